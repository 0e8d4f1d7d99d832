// Stand-in for Minecraft's ChunkSectionLayer (host game; plain stand-in): the chunk render layers and their buffer sizes.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID(786432);

    private final int bufferSize;

    ChunkSectionLayer(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int bufferSize() {
        return bufferSize;
    }
}

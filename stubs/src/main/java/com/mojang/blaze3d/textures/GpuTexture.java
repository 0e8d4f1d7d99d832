// Stand-in for Mojang's blaze3d GpuTexture (host game; plain stand-in): a labelled texture with no pixels, which can be closed.
package com.mojang.blaze3d.textures;

public class GpuTexture {
    private final String label;
    private boolean closed;

    public GpuTexture(String label, int width, int height) {
        this.label = label;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public String getLabel() {
        return label;
    }
}

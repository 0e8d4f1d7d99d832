// Stand-in for Mojang's blaze3d GpuTexture (host game; plain stand-in): a texture's label and size, no pixels, until it is closed.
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

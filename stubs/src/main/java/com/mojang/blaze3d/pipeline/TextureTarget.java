// Stand-in for Mojang's blaze3d TextureTarget (host game; plain stand-in): an off-screen framebuffer.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(String label, int width, int height, boolean useDepth) {
        super(label, width, height, useDepth);
    }
}

// Stand-in for Mojang's blaze3d RenderTarget (host game; plain stand-in): a framebuffer with colour and depth textures.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

/**
 * destroyBuffers here only marks the textures closed and keeps the fields, unlike Minecraft's,
 * which closes the views and textures and nulls them.
 */
public abstract class RenderTarget {
    public final int width;
    public final int height;
    private final GpuTextureView color;
    private final GpuTextureView depth;

    protected RenderTarget(String label, int width, int height, boolean useDepth) {
        this.width = width;
        this.height = height;
        color = new GpuTextureView(new GpuTexture(label + " / Color", width, height));
        depth = useDepth ? new GpuTextureView(new GpuTexture(label + " / Depth", width, height)) : null;
    }

    public GpuTexture getColorTexture() { return color.texture(); }

    public GpuTexture getDepthTexture() { return depth == null ? null : depth.texture(); }

    public GpuTextureView getColorTextureView() { return color; }

    public GpuTextureView getDepthTextureView() { return depth; }

    public void destroyBuffers() {
        color.texture().close();
        if (depth != null) depth.texture().close();
    }
}

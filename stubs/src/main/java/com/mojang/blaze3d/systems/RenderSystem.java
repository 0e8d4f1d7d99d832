// Stand-in for Mojang's blaze3d RenderSystem (host game; plain stand-in): the device, output overrides and projection.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

public final class RenderSystem {
    public static final int PROJECTION_MATRIX_UBO_SIZE = 64;
    public static GpuTextureView outputColorTextureOverride;
    public static GpuTextureView outputDepthTextureOverride;

    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLERS = new SamplerCache();

    private RenderSystem() {
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }

    /**
     * These three do nothing in this stub, unlike Minecraft's RenderSystem, which stores, backs up
     * and restores the projection.
     */
    public static void setProjectionMatrix(GpuBufferSlice buffer, ProjectionType type) {
    }

    public static void backupProjectionMatrix() {
    }

    public static void restoreProjectionMatrix() {
    }
}

// Stand-in for Mojang's blaze3d RenderSystem (host game; plain stand-in): the device, output overrides and projection, counting projection changes.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;

public final class RenderSystem {
    public static final int PROJECTION_MATRIX_UBO_SIZE = 64;
    public static GpuTextureView outputColorTextureOverride;
    public static GpuTextureView outputDepthTextureOverride;
    public static int projectionChanges;

    private static final GpuDevice DEVICE = new GpuDevice();
    private static final SamplerCache SAMPLERS = new SamplerCache();
    private static GpuBufferSlice projection, savedProjection;
    private static ProjectionType projectionType, savedProjectionType;

    private RenderSystem() {
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }

    public static void setProjectionMatrix(GpuBufferSlice buffer, ProjectionType type) {
        projection = buffer;
        projectionType = type;
        projectionChanges++;
    }

    public static GpuBufferSlice getProjectionMatrixBuffer() {
        return projection;
    }

    public static ProjectionType getProjectionType() {
        return projectionType;
    }

    public static void backupProjectionMatrix() {
        savedProjection = projection;
        savedProjectionType = projectionType;
    }

    public static void restoreProjectionMatrix() {
        projection = savedProjection;
        projectionType = savedProjectionType;
    }
}

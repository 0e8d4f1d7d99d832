/*
 * Draws a Renderable into the active framebuffer, or a given target, under an orthographic
 * projection. The dispatch sets output texture overrides, builds the model-view from the caller's
 * transformer plus the renderable's properties, and swaps in the projection. It then runs the
 * renderable's lighting, vertex emission, draw and cleanup in that order, and finally restores the
 * projection and the overrides. One static uniform buffer holds the projection matrix for every
 * call.
 */
package com.ixbetro.cloudmatica.gui.render;

import com.mojang.blaze3d.ProjectionType;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.buffers.Std140Builder;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.lwjgl.system.MemoryStack;

public class RenderableDispatcher {

    /**
     * Shared by every draw, so each write replaces the matrix seen by earlier slices.
     */
    private static GpuBuffer projectionBuffer;

    /**
     * Created lazily on first use with the projection-uniform size, flagged for uniform use and as
     * a copy destination.
     */
    private static GpuBuffer getProjectionBuffer() {
        if (projectionBuffer == null) {
            projectionBuffer = RenderSystem.getDevice().createBuffer(
                    () -> "isometric_projection",
                    GpuBuffer.USAGE_UNIFORM | GpuBuffer.USAGE_COPY_DST,
                    RenderSystem.PROJECTION_MATRIX_UBO_SIZE
            );
        }
        return projectionBuffer;
    }

    public static GpuBufferSlice writeProjectionMatrix(Matrix4f matrix) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Packs the matrix in std140 layout in stack memory, which is only valid inside this
            // try block, so the copy into the GPU buffer happens here.
            ByteBuffer buf = Std140Builder.onStack(stack, RenderSystem.PROJECTION_MATRIX_UBO_SIZE)
                    .putMat4f(matrix)
                    .get();
            RenderSystem.getDevice().createCommandEncoder().writeToBuffer(getProjectionBuffer().slice(), buf);
        }
        return getProjectionBuffer().slice();
    }

    public static void drawIntoActiveFramebuffer(Renderable<?> renderable, float aspectRatio, float tickDelta, Consumer<Matrix4fStack> transformer) {
        // A null override makes the draw target Minecraft's main render target.
        drawIntoActiveFramebuffer(renderable, aspectRatio, tickDelta, transformer, null);
    }

    public static void drawIntoActiveFramebuffer(Renderable<?> renderable, float aspectRatio, float tickDelta, Consumer<Matrix4fStack> transformer, RenderTarget targetOverride) {
        renderable.prepare();

        Minecraft minecraft = Minecraft.getInstance();
        RenderTarget target = targetOverride != null ? targetOverride : minecraft.getMainRenderTarget();

        // Previous overrides are saved so the caller's output targets return once drawing ends.
        GpuTextureView prevColorOverride = RenderSystem.outputColorTextureOverride;
        GpuTextureView prevDepthOverride = RenderSystem.outputDepthTextureOverride;
        RenderSystem.outputColorTextureOverride = target.getColorTextureView();
        RenderSystem.outputDepthTextureOverride = target.getDepthTextureView();

        // The caller's transform is applied to identity first, then the renderable's view
        // properties are multiplied onto it.
        Matrix4fStack isometricStack = new Matrix4fStack(4);
        isometricStack.identity();
        transformer.accept(isometricStack);
        renderable.properties().applyToViewMatrix(isometricStack);

        // A copy fixes one model-view for lighting, vertex emission and drawing.
        Matrix4f capturedModelView = new Matrix4f(isometricStack);

        // Switch to orthographic projection for isometric rendering
        RenderSystem.backupProjectionMatrix();
        // X spans plus and minus the aspect ratio while Y spans one unit each way; with aspect 1.5
        // the view is 3 units wide by 2 high, so units stay square. The depth range runs from
        // -1000 to 3000.
        Matrix4f projectionMatrix = new Matrix4f().setOrtho(-aspectRatio, aspectRatio, -1.0f, 1.0f, -1000.0f, 3000.0f);
        RenderSystem.setProjectionMatrix(
                RenderableDispatcher.writeProjectionMatrix(projectionMatrix),
                ProjectionType.ORTHOGRAPHIC
        );

        renderable.setupLighting(capturedModelView);

        // A camera at the origin means camera-relative offsets leave emitted positions unchanged.
        CameraRenderState cameraRenderState = new CameraRenderState();
        cameraRenderState.initialized = true;
        cameraRenderState.pos = new Vec3(0, 0, 0);
        cameraRenderState.blockPos = new BlockPos(0, 0, 0);

        // The byte buffer is sized by the solid layer and is released when this block ends.
        try (ByteBufferBuilder builder = new ByteBufferBuilder(ChunkSectionLayer.SOLID.bufferSize())) {
            MultiBufferSource.BufferSource bufferSource = MultiBufferSource.immediate(builder);

            PoseStack meshStack = new PoseStack();
            meshStack.mulPose(capturedModelView);

            renderable.emitVertices(meshStack, bufferSource, tickDelta, cameraRenderState, transformer);

            // Flushes the immediate batches before the builder backing them is closed.
            bufferSource.endBatch();

        }

        // The renderable's own drawing runs after the immediate vertices, using the same captured
        // model-view.
        renderable.draw(capturedModelView);
        renderable.cleanUp();

        // Restoration happens after cleanup, undoing the projection and overrides set above.
        RenderSystem.restoreProjectionMatrix();
        RenderSystem.outputColorTextureOverride = prevColorOverride;
        RenderSystem.outputDepthTextureOverride = prevDepthOverride;
    }
}

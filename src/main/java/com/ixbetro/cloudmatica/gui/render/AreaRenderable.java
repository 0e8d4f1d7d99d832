/*
 * Takes a map from block positions to states and finds the box enclosing them once, in the
 * constructor. Every block is then drawn shifted so that the box's centre sits at the origin. The
 * view scale comes from the box's largest side, so areas of any size fill about the same part of
 * the view. properties() returns one shared bundle whose view transform uses the extent worked out
 * here.
 */
package com.ixbetro.cloudmatica.gui.render;

import com.ixbetro.cloudmatica.gui.render.property.DefaultPropertyBundle;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4fStack;

/**
 * Draws an area of blocks, centred, scaled to fit the view and slowly turning.
 */
public class AreaRenderable implements Renderable<DefaultPropertyBundle> {
    private static final int FULL_BRIGHT = 0xF000F0;
    private static final int NO_OVERLAY = 0;

    private final Map<BlockPos, BlockState> mesh;
    /**
     * Centre of the enclosing box in block units, and its largest side, which is at least 1.
     */
    private final float centerX, centerY, centerZ, extent;

    private final DefaultPropertyBundle properties = new DefaultPropertyBundle() {
        @Override
        public void applyToViewMatrix(Matrix4fStack modelViewStack) {
            // The view runs from -1 to 1; the area's largest side takes most of it, seen from above
            modelViewStack.scale(this.scale * 1.2f / extent);
            // JOML multiplies each call on the right. A vertex therefore gets the rotation offset
            // first, then the 30 degree tilt about X, then the scale.
            modelViewStack.rotateX((float) Math.toRadians(30));
            this.updateAndApplyRotationOffset(modelViewStack);
        }
    };

    public AreaRenderable(Map<BlockPos, BlockState> mesh) {
        this.mesh = mesh;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos pos : mesh.keySet()) {
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());
            // Maxima are one past the last block, since a block at x 5 fills x 5 to 6. A single
            // block at the origin gives centre 0.5 and extent 1.
            maxX = Math.max(maxX, pos.getX() + 1);
            maxY = Math.max(maxY, pos.getY() + 1);
            maxZ = Math.max(maxZ, pos.getZ() + 1);
        }
        // With no blocks, the min and max values keep their extreme starting values. Zeroing them
        // gives centre 0 and, through Math.max, extent 1, so the view scale never divides by zero.
        if (mesh.isEmpty()) {
            minX = minY = minZ = maxX = maxY = maxZ = 0;
        }
        this.centerX = (minX + maxX) / 2f;
        this.centerY = (minY + maxY) / 2f;
        this.centerZ = (minZ + maxZ) / 2f;
        this.extent = Math.max(1, Math.max(maxX - minX, Math.max(maxY - minY, maxZ - minZ)));
    }

    @Override
    public DefaultPropertyBundle properties() {
        return this.properties;
    }

    @Override
    public void emitVertices(PoseStack poseStack, MultiBufferSource bufferSource, float tickDelta, CameraRenderState cameraRenderState, Consumer<Matrix4fStack> transformer) {
        BlockRenderDispatcher blockRenderer = Minecraft.getInstance().getBlockRenderer();
        for (Map.Entry<BlockPos, BlockState> block : this.mesh.entrySet()) {
            BlockPos pos = block.getKey();
            poseStack.pushPose();
            // Each block gets its own push and pop so the offsets don't add up across blocks.
            // Subtracting the centre puts the box's middle at the origin.
            poseStack.translate(pos.getX() - this.centerX, pos.getY() - this.centerY, pos.getZ() - this.centerZ);
            // Every block gets the same fixed light and overlay values, not values read from a
            // level.
            blockRenderer.renderSingleBlock(block.getValue(), poseStack, bufferSource, FULL_BRIGHT, NO_OVERLAY);
            poseStack.popPose();
        }
    }
}

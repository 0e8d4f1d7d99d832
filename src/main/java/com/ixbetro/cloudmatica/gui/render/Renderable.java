package com.ixbetro.cloudmatica.gui.render;

import com.ixbetro.cloudmatica.gui.render.property.PropertyBundle;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * Something RenderableDispatcher can draw: it is prepared, lit, emits its vertices, is drawn and
 * cleaned up, in that order, with its properties applied to the view matrix.
 */
public interface Renderable<P extends PropertyBundle> {
    /**
     * Every step except properties and emitVertices does nothing by default, so a renderable
     * overrides only the steps it uses.
     */
    default void prepare() {
    }

    /**
     * AreaRenderable returns the same bundle on every call, so its turning carries over between
     * frames.
     */
    P properties();

    default void setupLighting(Matrix4f modelView) {
    }

    void emitVertices(PoseStack poseStack, MultiBufferSource bufferSource, float tickDelta, CameraRenderState cameraRenderState, Consumer<Matrix4fStack> transformer);

    default void draw(Matrix4f modelView) {
    }

    default void cleanUp() {
    }
}

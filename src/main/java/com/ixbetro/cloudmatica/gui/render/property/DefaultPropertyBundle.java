/*
 * Supplies one shared property bundle whose interface methods do nothing. It also has a helper
 * that spins the model-view matrix about the vertical axis by an angle that grows with real time.
 */
package com.ixbetro.cloudmatica.gui.render.property;

import com.ixbetro.cloudmatica.gui.render.Renderable;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;

import org.joml.Matrix4fStack;

public class DefaultPropertyBundle implements PropertyBundle {
    private static final DefaultPropertyBundle INSTANCE = new DefaultPropertyBundle();

    public float scale = 1.0F;

    protected float rotationOffset = 0;
    /**
     * Accumulated spin angle in degrees. It advances at most once between resetOffset calls, so
     * several render passes in one frame share one angle.
     */
    protected boolean rotationOffsetUpdated = false;

    @Override
    public void buildGuiControls(Renderable<?> target) {

    }

    @Override
    public void applyToViewMatrix(Matrix4fStack modelViewStack) {
    }

    public float rotationOffset() {
        return this.rotationOffset;
    }

    public void resetOffset() {
        this.rotationOffsetUpdated = false;
    }

    protected void updateAndApplyRotationOffset(Matrix4fStack modelViewStack) {
        if (!rotationOffsetUpdated) {
            // Example: 2 real-time delta ticks add 2 * 5 * 0.1 = 1 degree.
            rotationOffset += Minecraft.getInstance().getDeltaTracker().getRealtimeDeltaTicks() * 5.f * 0.1f;
            rotationOffsetUpdated = true;
        }
        modelViewStack.rotate(Axis.YP.rotationDegrees(rotationOffset));
    }

    public static DefaultPropertyBundle get() {
        return INSTANCE;
    }
}

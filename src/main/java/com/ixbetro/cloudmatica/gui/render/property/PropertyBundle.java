/*
 * Contract for render properties: add GUI controls for a Renderable target and adjust the
 * model-view matrix stack before drawing.
 */
package com.ixbetro.cloudmatica.gui.render.property;

import com.ixbetro.cloudmatica.gui.render.Renderable;

import org.joml.Matrix4fStack;

public interface PropertyBundle {
    void buildGuiControls(Renderable<?> target);

    void applyToViewMatrix(Matrix4fStack modelViewStack);
}

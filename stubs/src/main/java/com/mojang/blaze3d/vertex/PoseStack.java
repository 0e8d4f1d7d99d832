// Stand-in for Mojang's blaze3d PoseStack (host game; plain stand-in): a stack of model matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Matrix4f());
    }

    public Matrix4f last() {
        return stack.peek();
    }

    public void pushPose() {
        stack.push(new Matrix4f(last()));
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        last().translate(x, y, z);
    }

    public void mulPose(Matrix4f matrix) {
        last().mul(matrix);
    }
}

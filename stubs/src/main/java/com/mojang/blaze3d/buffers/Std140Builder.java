// Stand-in for Mojang's blaze3d Std140Builder (host game; plain stand-in): packs values in std140 layout into a buffer.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import org.joml.Matrix4fc;
import org.lwjgl.system.MemoryStack;

public class Std140Builder {
    private final ByteBuffer buffer;

    private Std140Builder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static Std140Builder onStack(MemoryStack stack, int size) {
        return new Std140Builder(stack.calloc(size));
    }

    public Std140Builder putMat4f(Matrix4fc matrix) {
        buffer.position((buffer.position() + 15) & ~15);
        matrix.get(buffer.position(), buffer);
        buffer.position(buffer.position() + 64);
        return this;
    }

    /** The packed bytes, from the start to what was written. */
    public ByteBuffer get() {
        return buffer.flip();
    }
}

// Stand-in for Mojang's blaze3d CommandEncoder (host game; plain stand-in): copies buffer writes and clears nothing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTexture;
import java.nio.ByteBuffer;

public class CommandEncoder {
    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer source) {
        ByteBuffer target = slice.buffer().data.duplicate();
        target.position(slice.offset());
        target.put(source.duplicate());
    }

    /** Like the real device, refuses a texture that was closed. */
    public void clearColorAndDepthTextures(GpuTexture color, int clearColor, GpuTexture depth, double clearDepth) {
        // Unlike the game's encoder, nothing is cleared.
        if (color.isClosed() || depth.isClosed()) throw new IllegalStateException("Texture is closed: " + color.getLabel());
    }
}

// Stand-in for Mojang's blaze3d GpuBuffer (host game; plain stand-in): a buffer kept in memory.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GpuBuffer {
    public static final int USAGE_COPY_DST = 8;
    public static final int USAGE_UNIFORM = 128;

    /** What was last written into it. */
    public final ByteBuffer data;

    public GpuBuffer(int size) {
        this.data = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    public int size() {
        return data.capacity();
    }

    public GpuBufferSlice slice() {
        return new GpuBufferSlice(this, 0, size());
    }
}

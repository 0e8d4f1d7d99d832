// Stand-in for Mojang's blaze3d GpuBufferSlice (host game; plain stand-in): a range of a buffer.
package com.mojang.blaze3d.buffers;

public record GpuBufferSlice(GpuBuffer buffer, int offset, int length) {
}

// Stand-in for Mojang's blaze3d ByteBufferBuilder (host game; plain stand-in): a vertex memory block (none is allocated).
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder implements AutoCloseable {
    public ByteBufferBuilder(int capacity) {
    }

    @Override
    public void close() {
    }
}

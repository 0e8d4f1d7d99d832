// Stand-in for Minecraft's MultiBufferSource (host game; plain stand-in): where geometry is sent; counts batches ended.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

public interface MultiBufferSource {
    static BufferSource immediate(ByteBufferBuilder builder) {
        return new BufferSource(builder);
    }

    class BufferSource implements MultiBufferSource {
        public static int batchesEnded;
        public final ByteBufferBuilder builder;

        public BufferSource(ByteBufferBuilder builder) {
            this.builder = builder;
        }

        public void endBatch() {
            batchesEnded++;
        }
    }
}

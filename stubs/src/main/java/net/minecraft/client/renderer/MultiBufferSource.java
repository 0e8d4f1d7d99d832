// Stand-in for Minecraft's MultiBufferSource (host game; plain stand-in): where geometry is sent.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;

public interface MultiBufferSource {
    static BufferSource immediate(ByteBufferBuilder builder) {
        // The builder is ignored and nothing is drawn, unlike Minecraft.
        return new BufferSource();
    }

    class BufferSource implements MultiBufferSource {
        /**
         * Draws nothing here; Minecraft draws the batched geometry.
         */
        public void endBatch() {
        }
    }
}

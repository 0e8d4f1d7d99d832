// Stand-in for Minecraft's BlockRenderDispatcher (host game; plain stand-in): counts the blocks it is asked to draw.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public int blocksRendered;

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // Only counts; Minecraft draws the block.
        blocksRendered++;
    }
}

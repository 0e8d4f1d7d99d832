/*
 * Mixin accessor that exposes the level renderer's levelRenderState field as a getter, reached by
 * casting a LevelRenderer to this interface.
 */
package com.ixbetro.cloudmatica.mixin.accesss;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LevelRenderer.class)
public interface LevelRendererAccessor {
    @Accessor("levelRenderState")
    LevelRenderState isometric$getLevelRenderState();
}

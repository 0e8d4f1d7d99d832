// Stand-in for Minecraft's LevelRenderer (host game; plain stand-in): holds the level render state (read through a mixin accessor).
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.state.level.LevelRenderState;

public class LevelRenderer {
    private final LevelRenderState levelRenderState = new LevelRenderState();
}

// Stand-in for Minecraft's LevelRenderState (host game; plain stand-in): the state of a level frame.
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
}

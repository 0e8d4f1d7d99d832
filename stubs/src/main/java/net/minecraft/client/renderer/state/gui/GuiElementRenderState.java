// Stand-in for Minecraft's GuiElementRenderState (host game; plain stand-in): something queued for the GUI pass.
package net.minecraft.client.renderer.state.gui;

public interface GuiElementRenderState {
}

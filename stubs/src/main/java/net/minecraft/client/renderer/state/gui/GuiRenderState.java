// Stand-in for Minecraft's GuiRenderState (host game; plain stand-in): takes the GUI elements it is handed.
package net.minecraft.client.renderer.state.gui;


public class GuiRenderState {
    /**
     * Drops the element; Minecraft keeps it to draw.
     */
    public void addGuiElement(GuiElementRenderState element) {
    }
}

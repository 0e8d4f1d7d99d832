// Stand-in for Minecraft's GuiRenderState (host game; plain stand-in): keeps the GUI elements it is handed.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiRenderState {
    public final List<GuiElementRenderState> elements = new ArrayList<>();

    public void addGuiElement(GuiElementRenderState element) {
        elements.add(element);
    }
}

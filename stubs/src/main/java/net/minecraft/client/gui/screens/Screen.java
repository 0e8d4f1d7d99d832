// Stand-in for Minecraft's Screen (host game; plain stand-in): a GUI screen with a size and input hooks that do nothing.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public class Screen {
    public int width;
    public int height;

    protected Screen() {
    }

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    /** Called when another screen (or none) replaces this one. */
    public void removed() {
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }

    public boolean mouseReleased(MouseButtonEvent event) { return false; }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    /**
     * Always false here; Minecraft's Screen closes itself on Escape when shouldCloseOnEsc allows.
     */
    public boolean keyPressed(KeyEvent event) { return false; }

    public boolean charTyped(CharacterEvent event) { return false; }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }

    public Font getFont() {
        return Minecraft.getInstance().font;
    }
}

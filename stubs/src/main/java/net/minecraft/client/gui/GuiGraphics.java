// Stand-in for Minecraft's GuiGraphics (host game; plain stand-in): records the text and items drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;

public class GuiGraphics {
    public final GuiRenderState guiRenderState = new GuiRenderState();
    public final ScissorStack scissorStack = new ScissorStack();
    public final List<String> drawnText = new ArrayList<>();
    public final List<ItemStack> drawnItems = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * Only the text is kept; font, position and colour are dropped.
     */
    public void drawString(Font font, String text, int x, int y, int color) {
        drawnText.add(text);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawnItems.add(stack);
    }

    /**
     * Draws and records nothing, whereas the game fills the rectangle.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public static class ScissorStack {
        /** The innermost area, or null when none. */
        public ScreenRectangle peek() {
            // Always null, even after a scissor area has been pushed.
            return null;
        }
    }
}

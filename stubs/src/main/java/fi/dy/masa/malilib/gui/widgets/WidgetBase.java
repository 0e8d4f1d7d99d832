// Small working replacement for malilib's WidgetBase: a rectangle on a screen that draws itself and takes input.
package fi.dy.masa.malilib.gui.widgets;

import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.util.StringUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class WidgetBase {
    protected final Minecraft mc = Minecraft.getInstance();
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected int fontHeight;
    /** The context of the frame that drew this widget last. */
    public GuiContext guiContext;

    public WidgetBase(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.fontHeight = StringUtils.getFontHeight();
    }

    public int getX() { return this.x; }
    public int getY() { return this.y; }
    public int getWidth() { return this.width; }
    public int getHeight() { return this.height; }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isMouseOver(int mouseX, int mouseY) {
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + this.height;
    }

    public boolean onMouseClicked(MouseButtonEvent click, boolean doubleClick) {
        return this.isMouseOver((int) click.x(), (int) click.y()) && this.onMouseClickedImpl(click, doubleClick);
    }

    protected boolean onMouseClickedImpl(MouseButtonEvent click, boolean doubleClick) {
        return false;
    }

    public void onMouseReleased(MouseButtonEvent click) {
    }

    public boolean onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean onKeyTyped(KeyEvent input) {
        return false;
    }

    public boolean onCharTyped(CharacterEvent input) {
        return false;
    }

    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
    }

    public int getStringWidth(String text) {
        return StringUtils.getStringWidth(text);
    }

    public void drawString(GuiContext ctx, int x, int y, int color, String text) {
        ctx.drawString(ctx.fontRenderer(), text, x, y, color);
    }
}

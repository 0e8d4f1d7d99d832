// Small working replacement for malilib's GuiScrollBar: a value from 0 to a maximum, drawn as a bar and dragged with the mouse.
package fi.dy.masa.malilib.gui;

import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;

public class GuiScrollBar {
    protected int value;
    protected int maxValue = 100;
    protected boolean dragging;
    protected boolean mouseOver;

    public int getValue() {
        return this.value;
    }

    /** The value is clamped to 0..maxValue. */
    public void setValue(int value) {
        this.value = Math.clamp(value, 0, this.maxValue);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = Math.max(0, maxValue);
        this.setValue(this.value);
    }

    public void setIsDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /** Whether the mouse was over the bar in the last render. */
    public boolean wasMouseOver() {
        return this.mouseOver;
    }

    /** Draws the bar; while dragging, the mouse's y on the bar sets the value. */
    public void render(GuiContext ctx, int mouseX, int mouseY, float partialTicks, int x, int y, int width, int height, int totalHeight) {
        this.mouseOver = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        if (this.dragging && height > 0) {
            this.setValue((int) Math.round((double) (mouseY - y) * this.maxValue / height));
        }
        RenderUtils.drawRect(ctx, x, y, width, height, 0x44FFFFFF);
        if (totalHeight > height && this.maxValue > 0) {
            int handleHeight = Math.max(8, height * height / totalHeight);
            int handleY = y + (height - handleHeight) * this.value / this.maxValue;
            RenderUtils.drawRect(ctx, x + 1, handleY, width - 2, handleHeight, 0xFFC0C0C0);
        }
    }
}

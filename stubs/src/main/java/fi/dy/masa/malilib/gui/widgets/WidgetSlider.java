// Small working replacement for malilib's WidgetSlider: a bar whose click position sets the callback's relative value.
package fi.dy.masa.malilib.gui.widgets;

import fi.dy.masa.malilib.gui.interfaces.ISliderCallback;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;

import net.minecraft.client.input.MouseButtonEvent;

public class WidgetSlider extends WidgetBase {
    protected final ISliderCallback callback;

    public WidgetSlider(int x, int y, int width, int height, ISliderCallback callback) {
        super(x, y, width, height);
        this.callback = callback;
    }

    @Override
    protected boolean onMouseClickedImpl(MouseButtonEvent click, boolean doubleClick) {
        // The handle's centre follows the pointer, so both ends of the bar can be reached
        this.callback.setValueRelative(Math.clamp((click.x() - this.x - 3) / (this.width - 6), 0.0, 1.0));
        return true;
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        RenderUtils.drawRect(ctx, this.x, this.y, this.width, this.height, 0xFF202020);
        RenderUtils.drawOutline(ctx, this.x, this.y, this.width, this.height, 0xFFA0A0A0);
        int handleX = this.x + (int) ((this.width - 6) * Math.clamp(this.callback.getValueRelative(), 0.0, 1.0));
        RenderUtils.drawRect(ctx, handleX, this.y + 1, 6, this.height - 2, 0xFFC0C0C0);
        String text = this.callback.getFormattedDisplayValue();
        this.drawString(ctx, this.x + (this.width - this.getStringWidth(text)) / 2, this.y + (this.height - this.fontHeight) / 2 + 1, 0xFFFFFFFF, text);
    }
}

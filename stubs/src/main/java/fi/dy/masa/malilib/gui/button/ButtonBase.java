// Small working replacement for malilib's ButtonBase: a clickable labelled widget that calls its listener.
package fi.dy.masa.malilib.gui.button;

import fi.dy.masa.malilib.gui.widgets.WidgetBase;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

public abstract class ButtonBase extends WidgetBase {
    protected String displayString;
    protected final List<String> hoverStrings;
    protected boolean enabled = true;
    protected @Nullable IButtonActionListener actionListener;

    public ButtonBase(int x, int y, int width, int height, String text, String... hoverStrings) {
        super(x, y, width, height);
        this.displayString = text;
        this.hoverStrings = List.of(hoverStrings);
    }

    public String getDisplayString() {
        return this.displayString;
    }

    public List<String> getHoverStrings() {
        return this.hoverStrings;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActionListener(@Nullable IButtonActionListener listener) {
        this.actionListener = listener;
    }

    /** An enabled button calls its listener with the mouse button; a disabled one lets the click pass. */
    @Override
    protected boolean onMouseClickedImpl(MouseButtonEvent click, boolean doubleClick) {
        if (!this.enabled) return false;
        // No sound plays here; malilib's button plays the vanilla button click before it calls the
        // listener.
        if (this.actionListener != null) this.actionListener.actionPerformedWithButton(this, click.input());
        return true;
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        boolean hovered = this.enabled && this.isMouseOver(mouseX, mouseY);
        RenderUtils.drawRect(ctx, this.x, this.y, this.width, this.height, this.enabled ? (hovered ? 0xFF7080C0 : 0xFF606060) : 0xFF303030);
        RenderUtils.drawOutline(ctx, this.x, this.y, this.width, this.height, 0xFF000000);
        int textX = this.x + (this.width - this.getStringWidth(this.displayString)) / 2;
        this.drawString(ctx, textX, this.y + (this.height - this.fontHeight) / 2 + 1, this.enabled ? 0xFFE0E0E0 : 0xFFA0A0A0, this.displayString);
    }
}

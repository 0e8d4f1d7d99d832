// Small working replacement for malilib's ButtonGeneric: a button with a label and an optional icon.
package fi.dy.masa.malilib.gui.button;

import fi.dy.masa.malilib.gui.interfaces.IGuiIcon;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.util.StringUtils;

import org.jspecify.annotations.Nullable;

public class ButtonGeneric extends ButtonBase {
    protected final @Nullable IGuiIcon icon;

    public ButtonGeneric(int x, int y, int width, int height, String text, String... hoverStrings) {
        this(x, y, width, height, text, null, hoverStrings);
    }

    /** A negative width fits the button to its label and icon. */
    public ButtonGeneric(int x, int y, int width, int height, String text, @Nullable IGuiIcon icon, String... hoverStrings) {
        super(x, y, width, height, text, hoverStrings);
        this.icon = icon;
        if (width < 0) {
            this.width = StringUtils.getStringWidth(text) + 10 + (icon != null ? icon.getWidth() + 4 : 0);
        }
    }

    public @Nullable IGuiIcon getIcon() {
        return this.icon;
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        super.render(ctx, mouseX, mouseY, selected);
        if (this.icon != null) {
            this.icon.renderAt(ctx, this.x + 4, this.y + (this.height - this.icon.getHeight()) / 2, 0, this.enabled, this.isMouseOver(mouseX, mouseY));
        }
    }
}

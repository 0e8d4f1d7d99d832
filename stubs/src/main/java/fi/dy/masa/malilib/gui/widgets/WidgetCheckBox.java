// Small working replacement for malilib's WidgetCheckBox: an icon and a label that toggle on a click.
package fi.dy.masa.malilib.gui.widgets;

import fi.dy.masa.malilib.gui.interfaces.IGuiIcon;
import fi.dy.masa.malilib.render.GuiContext;

import net.minecraft.client.input.MouseButtonEvent;

public class WidgetCheckBox extends WidgetBase {
    protected final IGuiIcon iconUnchecked;
    protected final IGuiIcon iconChecked;
    protected final String text;
    protected boolean checked;

    public WidgetCheckBox(int x, int y, IGuiIcon iconUnchecked, IGuiIcon iconChecked, String text) {
        super(x, y, 0, 0);
        this.iconUnchecked = iconUnchecked;
        this.iconChecked = iconChecked;
        this.text = text;
        this.width = iconUnchecked.getWidth() + 3 + this.getStringWidth(text);
        this.height = Math.max(iconUnchecked.getHeight(), this.fontHeight);
    }

    public boolean isChecked() {
        return this.checked;
    }

    @Override
    protected boolean onMouseClickedImpl(MouseButtonEvent click, boolean doubleClick) {
        // Toggling tells no one here; malilib's check box notifies its listener when the checked
        // state changes.
        this.checked = !this.checked;
        return true;
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        IGuiIcon icon = this.checked ? this.iconChecked : this.iconUnchecked;
        icon.renderAt(ctx, this.x, this.y, 0, true, this.isMouseOver(mouseX, mouseY));
        this.drawString(ctx, this.x + icon.getWidth() + 3, this.y + 1, 0xFFFFFFFF, this.text);
    }
}

// Small working replacement for malilib's WidgetListEntryBase: one entry of a list widget, with its own buttons and sub-widgets.
package fi.dy.masa.malilib.gui.widgets;

import fi.dy.masa.malilib.gui.button.ButtonBase;
import fi.dy.masa.malilib.gui.button.IButtonActionListener;
import fi.dy.masa.malilib.render.GuiContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

public abstract class WidgetListEntryBase<TYPE> extends WidgetBase {
    protected final @Nullable TYPE entry;
    protected final List<WidgetBase> subWidgets = new ArrayList<>();

    /**
     * listIndex is ignored in this stub; malilib keeps it on the entry.
     */
    public WidgetListEntryBase(int x, int y, int width, int height, @Nullable TYPE entry, int listIndex) {
        super(x, y, width, height);
        this.entry = entry;
    }

    public @Nullable TYPE getEntry() {
        return this.entry;
    }

    /** The buttons and widgets of this entry, in the order added (stand-in accessor for runs). */
    public List<WidgetBase> getSubWidgets() {
        return this.subWidgets;
    }

    public <T extends ButtonBase> T addButton(T button, @Nullable IButtonActionListener listener) {
        button.setActionListener(listener);
        this.subWidgets.add(button);
        return button;
    }

    public <T extends WidgetBase> T addWidget(T widget) {
        this.subWidgets.add(widget);
        return widget;
    }

    @Override
    protected boolean onMouseClickedImpl(MouseButtonEvent click, boolean doubleClick) {
        for (WidgetBase widget : new ArrayList<>(this.subWidgets)) {
            if (widget.onMouseClicked(click, doubleClick)) return true;
        }
        return false;
    }

    @Override
    public void onMouseReleased(MouseButtonEvent click) {
        this.subWidgets.forEach(widget -> widget.onMouseReleased(click));
    }

    protected void drawSubWidgets(GuiContext ctx, int mouseX, int mouseY) {
        for (WidgetBase widget : this.subWidgets) {
            widget.guiContext = ctx;
            widget.render(ctx, mouseX, mouseY, false);
        }
    }
}

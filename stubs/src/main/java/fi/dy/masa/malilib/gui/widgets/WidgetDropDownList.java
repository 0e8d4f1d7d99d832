// Small working replacement for malilib's WidgetDropDownList: a box that opens on a click and selects the clicked entry.
package fi.dy.masa.malilib.gui.widgets;

import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

public class WidgetDropDownList<T> extends WidgetBase {
    protected final List<T> entries;
    protected final int maxHeight;
    protected final int maxVisibleEntries;
    protected boolean isOpen;
    protected @Nullable T selectedEntry;
    /** Index of the first entry shown while open. */
    protected int scrollIndex;

    /** The open list shows min(maxVisibleEntries, maxHeight / height) rows below the box. */
    public WidgetDropDownList(int x, int y, int width, int height, int maxHeight, int maxVisibleEntries, List<T> entries) {
        super(x, y, width, height);
        this.entries = entries;
        this.maxHeight = maxHeight;
        this.maxVisibleEntries = maxVisibleEntries;
    }

    public @Nullable T getSelectedEntry() {
        return this.selectedEntry;
    }

    public void setSelectedEntry(@Nullable T entry) {
        this.selectedEntry = entry;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    protected int getVisibleRows() {
        return Math.min(this.entries.size(), Math.max(1, Math.min(this.maxVisibleEntries, this.maxHeight / this.height)));
    }

    protected String getDisplayString(@Nullable T entry) {
        return entry == null ? "-" : String.valueOf(entry);
    }

    @Override
    public boolean isMouseOver(int mouseX, int mouseY) {
        int totalHeight = this.height * (this.isOpen ? 1 + this.getVisibleRows() : 1);
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < this.y + totalHeight;
    }

    /** A click outside an open list closes it and passes on. */
    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubleClick) {
        if (this.isMouseOver((int) click.x(), (int) click.y())) return this.onMouseClickedImpl(click, doubleClick);
        this.isOpen = false;
        return false;
    }

    @Override
    protected boolean onMouseClickedImpl(MouseButtonEvent click, boolean doubleClick) {
        int row = ((int) click.y() - this.y) / this.height - 1;
        if (this.isOpen && row >= 0 && this.scrollIndex + row < this.entries.size()) {
            this.setSelectedEntry(this.entries.get(this.scrollIndex + row));
        }
        this.isOpen = !this.isOpen;
        return true;
    }

    @Override
    public boolean onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!this.isOpen || !this.isMouseOver((int) mouseX, (int) mouseY)) return false;
        this.scrollIndex = Math.clamp(this.scrollIndex - (int) Math.signum(verticalAmount), 0, Math.max(0, this.entries.size() - this.getVisibleRows()));
        return true;
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        RenderUtils.drawRect(ctx, this.x, this.y, this.width, this.height, 0xFF202020);
        RenderUtils.drawOutline(ctx, this.x, this.y, this.width, this.height, 0xFFC0C0C0);
        this.drawString(ctx, this.x + 4, this.y + (this.height - this.fontHeight) / 2 + 1, 0xFFE0E0E0, this.getDisplayString(this.selectedEntry));
        // While open, this only draws the rows and takes no typed text; malilib's drop-down also
        // has a search field that filters the entries and a scroll bar beside the rows.
        if (!this.isOpen) return;
        int rowY = this.y + this.height;
        for (int i = this.scrollIndex; i < this.scrollIndex + this.getVisibleRows() && i < this.entries.size(); i++, rowY += this.height) {
            T entry = this.entries.get(i);
            RenderUtils.drawRect(ctx, this.x, rowY, this.width, this.height, entry == this.selectedEntry ? 0xFF405070 : 0xFF101010);
            this.drawString(ctx, this.x + 4, rowY + (this.height - this.fontHeight) / 2 + 1, 0xFFE0E0E0, this.getDisplayString(entry));
        }
    }
}

/*
 * Keeps one selection from a list and draws it as a header row. While open, up to
 * maxVisibleEntries option rows of the same height are stacked below the header. Row 0 is always
 * the header, and option rows map to entries starting at scrollIndex. Scrolling moves that start
 * and clicking reads it, so isMouseOver, the click handler and render must all agree on this
 * layout. select is the only path that reaches the listener. Subclasses change the behaviour by
 * overriding select, isSelected and getHeaderText.
 */
package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.malilib.gui.widgets.WidgetBase;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;

/**
 * A dropdown that selects one entry. A click opens or closes it; a click on an option selects it
 * and tells the change listener. Without a renderer an option shows its toString().
 */
public class WidgetCustomDropdown<T> extends WidgetBase {
    /**
     * Null until an entry is chosen; the header then shows the label, or "-" when there is no
     * label.
     */
    public T selectedEntry;
    public boolean isOpen;
    public int maxHeight;
    public int maxVisibleEntries;

    protected final List<T> entries;
    protected final ISelectOptionRenderer<T> renderer;
    protected final String label;
    protected final IChangeListener<T> listener;
    protected float scale = 1f;
    /**
     * Index of the entry in the first option row. onMouseScrolled keeps it between 0 and
     * entries.size() minus the visible rows.
     */
    protected int scrollIndex;

    public WidgetCustomDropdown(int x, int y, int width, int height, int maxHeight, int maxVisibleEntries, List<T> entries) {
        this(x, y, width, height, maxHeight, maxVisibleEntries, entries, null, null, null);
    }

    public WidgetCustomDropdown(int x, int y, int width, int height, int maxHeight, int maxVisibleEntries, List<T> entries,
                                ISelectOptionRenderer<T> renderer, String label, IChangeListener<T> listener) {
        super(x, y, width, height);
        this.maxHeight = maxHeight;
        this.maxVisibleEntries = maxVisibleEntries;
        this.entries = entries;
        this.renderer = renderer;
        this.label = label;
        this.listener = listener;
    }

    public T getSelectedEntry() {
        return this.selectedEntry;
    }

    /**
     * Selects an entry without telling the listener.
     */
    public void setSelectedEntry(T entry) {
        this.selectedEntry = entry;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public void close() {
        this.isOpen = false;
    }

    /**
     * An empty list gives 0, so an open dropdown then shows only its header.
     */
    protected int visibleRows() {
        return Math.min(this.maxVisibleEntries, this.entries.size());
    }

    /**
     * Compares by identity, not equals, so an equal but distinct object is not highlighted.
     */
    protected boolean isSelected(T entry) {
        return entry == this.selectedEntry;
    }

    /**
     * The dropdown is closed before the listener runs, so the listener already sees it closed. The
     * listener gets the old entry, which is null on the first choice, and it is called even when
     * the same entry is picked again.
     */
    protected void select(T entry) {
        T old = this.selectedEntry;
        this.selectedEntry = entry;
        this.isOpen = false;
        if (this.listener != null) {
            this.listener.onChange(old, entry);
        }
    }

    protected String getHeaderText() {
        return this.selectedEntry != null ? this.getText(this.selectedEntry) : this.label != null ? this.label : "-";
    }

    protected String getText(T entry) {
        return this.renderer != null ? this.renderer.getStringValue(entry) : String.valueOf(entry);
    }

    @Override
    public boolean isMouseOver(int mouseX, int mouseY) {
        // When open, the area grows by one row per visible option: height 20 with 3 visible rows
        // puts the bottom 80 pixels below y.
        int bottom = this.y + this.height * (this.isOpen ? 1 + this.visibleRows() : 1);
        return mouseX >= this.x && mouseX < this.x + this.width && mouseY >= this.y && mouseY < bottom;
    }

    @Override
    protected boolean onMouseClickedImpl(MouseButtonEvent click, boolean doubleClick) {
        // Integer division turns the click into a row. With height 20, a click 45 pixels below y
        // is row 2, which selects entry scrollIndex + 1. Row 0, or a row past the end of the list,
        // toggles open instead.
        int row = ((int) click.y() - this.y) / this.height;
        if (this.isOpen && row > 0 && this.scrollIndex + row - 1 < this.entries.size()) {
            this.select(this.entries.get(this.scrollIndex + row - 1));
        } else {
            this.isOpen = !this.isOpen;
        }
        // Returns true in every case, so the click is taken even when it only toggled.
        return true;
    }

    @Override
    public boolean onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!this.isOpen || !this.isMouseOver((int) mouseX, (int) mouseY)) {
            return false;
        }
        // Only the sign of the amount counts, so each scroll event moves one row, and scrolling up
        // (a positive amount) lowers the index. With 10 entries and 4 visible rows the index stays
        // between 0 and 6.
        this.scrollIndex = Math.clamp(this.scrollIndex - (int) Math.signum(verticalAmount), 0, Math.max(0, this.entries.size() - this.visibleRows()));
        return true;
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        // The header is drawn first: a dark fill, an outline that turns white under the mouse,
        // then the text centred vertically with an arrow for open or closed.
        RenderUtils.drawRect(ctx, this.x, this.y, this.width, this.height, 0xFF202020);
        RenderUtils.drawOutline(ctx, this.x, this.y, this.width, this.height, this.isMouseOver(mouseX, mouseY) ? 0xFFFFFFFF : 0xFF808080);
        this.drawScaledString(ctx, this.getHeaderText() + (this.isOpen ? " ▲" : " ▼"), this.x + 4, this.y + (this.height - this.fontHeight) / 2);

        if (this.isOpen) {
            for (int row = 0; row < this.visibleRows(); row++) {
                T entry = this.entries.get(this.scrollIndex + row);
                int rowY = this.y + this.height * (row + 1);
                // Option rows start one height below y. A selected entry gets the lighter fill
                // before its text is drawn over it.
                RenderUtils.drawRect(ctx, this.x, rowY, this.width, this.height, this.isSelected(entry) ? 0xFF404060 : 0xFF101010);
                this.drawOption(ctx, entry, this.x, rowY);
            }
        }
    }

    protected void drawOption(GuiContext ctx, T entry, int x, int y) {
        // A renderer is given the row's corner and a text start at the same x, so any inset is up
        // to the renderer. Without a renderer the text sits 4 pixels in.
        int txtY = y + (this.height - this.fontHeight) / 2;
        if (this.renderer != null) {
            this.renderer.drawOption(ctx, entry, x, y, x, txtY, this.isSelected(entry));
        } else {
            this.drawScaledString(ctx, this.getText(entry), x + 4, txtY);
        }
    }

    protected void drawScaledString(GuiContext ctx, String text, int x, int y) {
        // The coordinates are divided by the scale because the matrix multiplies them back. At
        // scale 0.5, x 100 is drawn at 200 in scaled space and lands at 100 on screen. Push and
        // pop keep the scale from reaching later drawing.
        ctx.pose().pushMatrix();
        ctx.pose().scale(this.scale, this.scale);
        this.drawString(ctx, (int) (x / this.scale), (int) (y / this.scale), 0xFFE0E0E0, text);
        ctx.pose().popMatrix();
    }
}

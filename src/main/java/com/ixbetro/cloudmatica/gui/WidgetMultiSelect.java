/*
 * Keeps a list of chosen entries instead of one. select toggles an entry's membership and neither
 * closes the dropdown nor calls a listener, while isSelected and the header follow the list. The
 * parent's click, scroll and row drawing therefore work unchanged.
 */
package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.malilib.render.GuiContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A dropdown in which a click on an option toggles it; while closed, the selected entries show
 * beneath it, 15 pixels each.
 */
public class WidgetMultiSelect<T> extends WidgetCustomDropdown<T> {
    /**
     * Entries are kept in the order they were toggled on. getSelectedEntries returns this same
     * list, so changes made through it show up in the header and in rendering.
     */
    public List<T> selectedEntries = new ArrayList<>();

    public WidgetMultiSelect(int x, int y, int width, int height, int maxHeight, int maxVisibleEntries, List<T> entries) {
        this(x, y, width, height, maxHeight, maxVisibleEntries, entries, null, null);
    }

    public WidgetMultiSelect(int x, int y, int width, int height, int maxHeight, int maxVisibleEntries, List<T> entries,
                             ISelectOptionRenderer<T> renderer, String label) {
        super(x, y, width, height, maxHeight, maxVisibleEntries, entries, renderer, label, null);
    }

    public List<T> getSelectedEntries() {
        return this.selectedEntries;
    }

    @Override
    protected boolean isSelected(T entry) {
        return this.selectedEntries.contains(entry);
    }

    @Override
    protected void select(T entry) {
        // List.remove uses equals and drops only the first match. When nothing was removed the
        // entry is added, so a second click undoes the first.
        if (!this.selectedEntries.remove(entry)) {
            this.selectedEntries.add(entry);
        }
    }

    @Override
    protected String getHeaderText() {
        // Shows only the count, never the entries: label Blocks with two picks gives "Blocks (2)".
        return (this.label != null ? this.label : "Select") + " (" + this.selectedEntries.size() + ")";
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        super.render(ctx, mouseX, mouseY, selected);
        if (!this.isOpen) {
            for (int i = 0; i < this.selectedEntries.size(); i++) {
                // These rows lie below the area isMouseOver covers, which ends at the header while
                // closed, so they take no clicks.
                this.drawOption(ctx, this.selectedEntries.get(i), this.x, this.y + this.height + i * 15);
            }
        }
    }
}

// Small working replacement for malilib's WidgetListBase: a scrolling list of entry widgets with a search bar, filter and sort.
package fi.dy.masa.malilib.gui.widgets;

import fi.dy.masa.malilib.gui.GuiScrollBar;
import fi.dy.masa.malilib.gui.interfaces.ISelectionListener;
import fi.dy.masa.malilib.render.GuiContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

public abstract class WidgetListBase<TYPE, WIDGET extends WidgetListEntryBase<TYPE>> {
    protected final List<TYPE> listContents = new ArrayList<>();
    protected final List<WIDGET> listWidgets = new ArrayList<>();
    protected final GuiScrollBar scrollBar = new GuiScrollBar();
    protected final @Nullable ISelectionListener<TYPE> selectionListener;
    protected @Nullable WidgetSearchBar widgetSearchBar;
    protected @Nullable TYPE lastSelectedEntry;
    protected int posX;
    protected int posY;
    protected int browserWidth;
    protected int browserHeight;
    protected int browserEntryWidth;
    protected int browserEntryHeight = 14;
    protected int browserEntriesOffsetY;
    protected int browserPaddingY = 4;
    protected int maxVisibleBrowserEntries;
    protected boolean shouldSortList;

    public WidgetListBase(int x, int y, int width, int height, @Nullable ISelectionListener<TYPE> selectionListener) {
        this.posX = x;
        this.posY = y;
        this.selectionListener = selectionListener;
        this.setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.browserWidth = width;
        this.browserHeight = height;
        this.browserEntryWidth = width - 14;
    }

    public abstract Collection<TYPE> getAllEntries();

    protected abstract WIDGET createListEntryWidget(int x, int y, int listIndex, boolean isOdd, TYPE entry);

    /** The entry widgets on screen (stand-in accessor for runs). */
    public List<WIDGET> getListWidgets() {
        return this.listWidgets;
    }

    public @Nullable Comparator<TYPE> getComparator() {
        return null;
    }

    public void setLastSelectedEntry(@Nullable TYPE entry) {
        this.lastSelectedEntry = entry;
        if (this.selectionListener != null) this.selectionListener.onSelectionChange(entry);
    }

    public void clearSelection() {
        this.setLastSelectedEntry(null);
    }

    public void resetScrollbarPosition() {
        this.scrollBar.setValue(0);
    }

    public void refreshEntries() {
        this.refreshBrowserEntries();
    }

    /** Fetches all entries, filters them when there is a filter, sorts them when asked, and recreates the widgets. */
    public void refreshBrowserEntries() {
        this.listContents.clear();
        Collection<TYPE> entries = this.getAllEntries();
        if (this.hasFilter()) {
            this.addFilteredContents(entries);
        } else {
            this.listContents.addAll(entries);
        }
        Comparator<TYPE> comparator = this.getComparator();
        if (this.shouldSortList && comparator != null) {
            this.listContents.sort(comparator);
        }
        this.reCreateListEntryWidgets();
    }

    protected boolean hasFilter() {
        return !this.getFilterText().isEmpty();
    }

    protected String getFilterText() {
        return this.widgetSearchBar != null ? this.widgetSearchBar.getFilter().toLowerCase() : "";
    }

    protected void addFilteredContents(Collection<TYPE> entries) {
        String filterText = this.getFilterText();
        for (TYPE entry : entries) {
            if (this.entryMatchesFilter(entry, filterText)) this.listContents.add(entry);
        }
    }

    protected boolean entryMatchesFilter(TYPE entry, String filterText) {
        return filterText.isEmpty() || this.getEntryStringsForFilter(entry).stream().anyMatch(s -> s.contains(filterText));
    }

    protected List<String> getEntryStringsForFilter(TYPE entry) {
        return List.of(String.valueOf(entry).toLowerCase());
    }

    /** Lays out the entries from the scroll position down, as many as fit. */
    protected void reCreateListEntryWidgets() {
        this.listWidgets.clear();
        this.maxVisibleBrowserEntries = 0;
        int usableHeight = this.browserHeight - this.browserPaddingY - this.browserEntriesOffsetY;
        int usedHeight = 0;
        int x = this.posX + 2;
        int y = this.posY + 4 + this.browserEntriesOffsetY;
        int index = this.scrollBar.getValue();
        WIDGET widget = this.createHeaderWidget(x, y, index, usableHeight, usedHeight);
        if (widget != null) {
            this.listWidgets.add(widget);
            usedHeight += widget.getHeight();
            y += widget.getHeight();
        }
        for (; index < this.listContents.size(); index++) {
            widget = this.createListEntryWidgetIfSpace(x, y, index, usableHeight, usedHeight);
            if (widget == null) break;
            this.listWidgets.add(widget);
            this.maxVisibleBrowserEntries++;
            usedHeight += widget.getHeight();
            y += widget.getHeight();
        }
        this.scrollBar.setMaxValue(this.listContents.size() - this.maxVisibleBrowserEntries);
    }

    protected @Nullable WIDGET createHeaderWidget(int x, int y, int listIndexStart, int usableHeight, int usedHeight) {
        return null;
    }

    protected @Nullable WIDGET createListEntryWidgetIfSpace(int x, int y, int listIndex, int usableHeight, int usedHeight) {
        TYPE entry = this.listContents.get(listIndex);
        WIDGET widget = this.createListEntryWidget(x, y, listIndex, (listIndex & 1) != 0, entry);
        return usedHeight + widget.getHeight() > usableHeight ? null : widget;
    }

    /** The search bar, then the scroll bar, then the entry under the pointer (its buttons, else it is selected). */
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubleClick) {
        if (this.widgetSearchBar != null && this.widgetSearchBar.onMouseClicked(click, doubleClick)) return true;
        if (click.input() == 0 && this.scrollBar.wasMouseOver()) {
            this.scrollBar.setIsDragging(true);
            return true;
        }
        for (WIDGET widget : new ArrayList<>(this.listWidgets)) {
            if (widget.isMouseOver((int) click.x(), (int) click.y())) {
                if (!widget.onMouseClicked(click, doubleClick)) this.setLastSelectedEntry(widget.getEntry());
                return true;
            }
        }
        return false;
    }

    public boolean onMouseReleased(MouseButtonEvent click) {
        if (click.input() == 0) this.scrollBar.setIsDragging(false);
        this.listWidgets.forEach(widget -> widget.onMouseReleased(click));
        return false;
    }

    /** One wheel notch over the list moves it by one entry. */
    public boolean onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (mouseX < this.posX || mouseX >= this.posX + this.browserWidth || mouseY < this.posY || mouseY >= this.posY + this.browserHeight) return false;
        this.scrollBar.setValue(this.scrollBar.getValue() - (int) Math.signum(verticalAmount));
        this.reCreateListEntryWidgets();
        return true;
    }

    public boolean onKeyTyped(KeyEvent input) {
        // Only the search bar takes keys here; malilib's list also moves the selection or the
        // scroll position with the arrow, page, home and end keys.
        return this.widgetSearchBar != null && this.onKeyTypedSearchBar(input);
    }

    public boolean onCharTyped(CharacterEvent input) {
        return this.widgetSearchBar != null && this.onCharTypedSearchBar(input);
    }

    protected boolean onKeyTypedSearchBar(KeyEvent input) {
        if (!this.widgetSearchBar.onKeyTyped(input)) return false;
        this.refreshEntries();
        return true;
    }

    protected boolean onCharTypedSearchBar(CharacterEvent input) {
        if (!this.widgetSearchBar.onCharTyped(input)) return false;
        this.refreshEntries();
        return true;
    }

    /** Draws the search bar, each entry widget and the scroll bar (a dragged scroll bar re-lays the entries). */
    public void drawContents(GuiContext ctx, int mouseX, int mouseY, float partialTicks) {
        if (this.widgetSearchBar != null) {
            this.widgetSearchBar.guiContext = ctx;
            this.widgetSearchBar.render(ctx, mouseX, mouseY, false);
        }
        for (WIDGET widget : new ArrayList<>(this.listWidgets)) {
            widget.guiContext = ctx;
            widget.render(ctx, mouseX, mouseY, widget.getEntry() != null && widget.getEntry() == this.lastSelectedEntry);
        }
        int top = this.posY + this.browserEntriesOffsetY;
        int totalHeight = Math.max(1, this.listContents.size()) * this.browserEntryHeight;
        int value = this.scrollBar.getValue();
        this.scrollBar.render(ctx, mouseX, mouseY, partialTicks, this.posX + this.browserWidth - 9, top, 8, this.browserHeight - this.browserEntriesOffsetY, totalHeight);
        if (this.scrollBar.getValue() != value) this.reCreateListEntryWidgets();
    }
}

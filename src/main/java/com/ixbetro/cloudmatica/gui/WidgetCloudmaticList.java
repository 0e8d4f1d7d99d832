/*
 * Shows cloud search results as a scrollable grid of cards under a search bar, fetching one page
 * at a time from CloudmaticResult.getResults with the current filter, sort order, page number and
 * search text. getAllEntries keeps the fetched page in storedPage and fetches again only when that
 * cache is empty or filter.updated is set. Pressing Enter in the open search bar, or emptying it,
 * sets that flag before refreshing. reCreateListEntryWidgets then places cards NUM_COL to a row
 * from the scrollbar's entry index, freeing the old cards' frame buffers first, and the chosen
 * SORT_METHODS constant supplies the comparator.
 */
package com.ixbetro.cloudmatica.gui;

import com.ixbetro.cloudmatica.Cloudmatica;
import com.ixbetro.cloudmatica.util.CloudmaticResult;

import fi.dy.masa.litematica.gui.Icons;
import fi.dy.masa.malilib.gui.LeftRight;
import fi.dy.masa.malilib.gui.Message;
import fi.dy.masa.malilib.gui.interfaces.ISelectionListener;
import fi.dy.masa.malilib.gui.widgets.WidgetListBase;
import fi.dy.masa.malilib.gui.widgets.WidgetSearchBar;
import fi.dy.masa.malilib.util.InfoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class WidgetCloudmaticList extends WidgetListBase<CloudmaticResult, WidgetCloudmaticListEntry> {

    private final int infoWidth;
    private final int infoHeight;
    private static int NUM_COL = 3;
    /**
     * Horizontal space between cards in a row, added to each x step after a non-final column.
     */
    public static int GAP_X = 8;
    /**
     * Vertical space between rows; it moves y down but is not added to usedHeight.
     */
    public static int GAP_Y = 4;

    public WidgetCloudmaticList(int x, int y, int width, int height, @Nullable ISelectionListener<CloudmaticResult> selectionListener) {
        super(x, y, width, height, selectionListener);
        this.browserEntryHeight = 22;

        this.infoWidth = 170;
        this.infoHeight = 290;

        this.widgetSearchBar = new WidgetSearchBar(x + 2, y + 4, 2 * width/3, 14, 0, Icons.FILE_ICON_SEARCH, LeftRight.LEFT);
        // Cards start just below the search bar, 3 pixels beyond its height.
        this.browserEntriesOffsetY = this.widgetSearchBar.getHeight() + 3;

        this.setSize(width, height);
        this.reCreateListEntryWidgets();

        // Set after the first layout, so that initial build runs unsorted.
        this.shouldSortList = true;
    }

    @Override
    protected WidgetCloudmaticListEntry createListEntryWidget(int x, int y, int listIndex, boolean isOdd, CloudmaticResult entry) {
        // Card size comes from the list size, for example a 360-wide list gives 5*360/6/3 = 100
        // per card, and a 100-high list gives 9*100/10 = 90, clamped up to 140.
        return new WidgetCloudmaticListEntry(x, y, 5 * this.browserEntryWidth / 6 / NUM_COL , Math.clamp(9 * this.browserHeight / 10, 140, 200), entry, listIndex);
    }

    public class CloudmaticFilter {
        public CloudmaticResult.CATEGORY category;
        public List<CloudmaticResult.Tag> tags = new ArrayList<>();
        public List<String> farmOutputs = new ArrayList<>();
        public double difficulty = -1;
        public String dimension;
        public String biome;
        public String minMcVersion;
        public String maxMcVersion;
        public boolean updated;

        /**
         * All set criteria must pass; unset ones (null, empty list, difficulty -1) are skipped.
         */
        public boolean filter(CloudmaticResult entry) {
            List<String> mcVersions = GuiSearch.getMcVersions();

            if (category != null && category != entry.category) return false;
            // Tags and farm outputs match when the entry has at least one of the chosen values,
            // not all of them.
            if (!tags.isEmpty() && tags.stream().noneMatch(t -> Arrays.asList(entry.tags).contains(t))) return false;
            if (!farmOutputs.isEmpty() && farmOutputs.stream().noneMatch(t -> Arrays.asList(entry.farmRates).stream().map(farmRate -> farmRate.item).toList().contains(t))) return false;
            // Keeps only entries at least as hard as the chosen difficulty.
            if (difficulty != -1 && difficulty > entry.difficulty) return false;
            // Dimension and biome match if any one file of the entry has that value, compared
            // against the lowercased filter text.
            if (dimension != null && Arrays.stream(entry.files).noneMatch(f -> Objects.equals(f.dimension, dimension.toLowerCase()))) return false;
            if (biome != null && Arrays.stream(entry.files).noneMatch(f -> Objects.equals(f.biome, biome.toLowerCase()))) return false;
            // Version bounds compare positions in GuiSearch.getMcVersions, so a version missing
            // from that list counts as index -1.
            if (minMcVersion != null && mcVersions.indexOf(minMcVersion) < mcVersions.indexOf(entry.minVersion)) return false;
            if (maxMcVersion != null && mcVersions.indexOf(maxMcVersion) > mcVersions.indexOf(entry.maxVersion)) return false;

            return true;
        }

        public boolean hasFilter() {
            // Only category, tags, outputs, difficulty, dimension and biome count here; the
            // version bounds and updated do not.
            return !(category == null && tags.isEmpty() && farmOutputs.isEmpty() && difficulty == -1 && dimension == null && biome == null);
        }
    }

    public CloudmaticFilter filter = new CloudmaticFilter();

    public enum SORT_METHODS {

        MOST_DOWNLOADS((o1, o2) -> {
            if (o1.downloads == o2.downloads) return 0;
            // Compares by sign rather than returning the difference, giving most downloads first.
            return o2.downloads - o1.downloads > 0 ? 1 : -1;
        }, "Downloads"),

        HARDEST((o1, o2) -> o2.difficulty - o1.difficulty, "Hardest"),
        EASIEST(Comparator.comparingInt((o) -> o.difficulty), "Easiest"),

        /**
         * Size is the sum of x*y*z over all files, for example 2x3x4 plus 1x1x1 gives 25, largest
         * first.
         */
        BIGGEST((o1, o2) -> Arrays.stream(o2.files).mapToInt(f -> f.size.getX() * f.size.getY() * f.size.getZ()).sum() -
                                                                 Arrays.stream(o1.files).mapToInt(f -> f.size.getX() * f.size.getY() * f.size.getZ()).sum(), "Biggest"),

        /**
         * BIGGEST must be declared above this constant, since its comparator is read while this
         * constant is built.
         */
        SMALLEST(BIGGEST.comparator.reversed(), "Smallest"),

        BLOCKS((o1, o2) -> Arrays.stream(o2.files).mapToInt(f -> f.numberOfBlocks).sum() -
                Arrays.stream(o1.files).mapToInt(f -> f.numberOfBlocks).sum(), "Blocks (Most)"),

        BLOCKS_SMALL(BLOCKS.comparator.reversed(), "Blocks (Least)"),

        /**
         * Sums the rate of every farm output, highest total first.
         */
        RATES((o1, o2) -> Arrays.stream(o2.farmRates).mapToInt(f -> f.rate).sum() -
                Arrays.stream(o1.farmRates).mapToInt(f -> f.rate).sum(), "Rates (Most)")
        ;

        Comparator<CloudmaticResult> comparator;
        String name;

        SORT_METHODS(Comparator<CloudmaticResult> comparator, String name) {
            this.comparator = comparator;
            this.name = name;
        }

        @Override
        public String toString() {
            // The label, not the constant name, is what string conversion shows.
            return name;
        }
    }

    public SORT_METHODS sort = SORT_METHODS.MOST_DOWNLOADS;
    public int page = 0;

    /**
     * The last fetched page; changing page or sort alone does not replace it until it is null or
     * filter.updated is set.
     */
    List<CloudmaticResult> storedPage;

    public Collection<CloudmaticResult> getAllEntries() {
        try {
            if (this.storedPage == null || filter.updated) {
                // The flag is cleared before the fetch, so a failed fetch leaves the previous page
                // to be returned on the next call.
                filter.updated = false;
                return this.storedPage = CloudmaticResult.getResults(this.filter, this.sort, this.page, this.getFilterText());
            }

            return this.storedPage;
        } catch (IOException | InterruptedException e) {
            // A failed fetch shows an error and an empty list instead of escaping the list refresh.
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            InfoUtils.showGuiOrInGameMessage(Message.MessageType.ERROR, "Could not load the schematics");
            // The empty list is not stored, so a cache that was still null triggers a new fetch
            // next time.
            return List.of();
        }
    }

    public boolean onMouseReleased(MouseButtonEvent click) {
        if (click.input() == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // A left release ends scrollbar dragging before every card is also given the release;
            // the event is never reported as consumed.
            this.scrollBar.setIsDragging(false);
        }
        Cloudmatica.LOGGER.info("HANDLING RELEASE");
        for (int i = 0; i < this.listWidgets.size(); i++) {
            Cloudmatica.LOGGER.info("HANDLING RELEASE " + i);
            this.listWidgets.get(i).onMouseReleased(click);
        }
        return false;
    }

    /**
     * Releases the cards' render targets, before the cards are rebuilt or when the screen goes; a
     * card drawn again makes a new one.
     */
    public void releaseFrameBuffers() {
        for (WidgetCloudmaticListEntry widget : this.listWidgets) {
            if (widget.frameBuffer != null) widget.frameBuffer.destroyBuffers();
            widget.frameBuffer = null;
        }
    }

    // Lays out the visible entries as a grid of NUM_COL columns
    protected void reCreateListEntryWidgets() {
        // Buffers are freed before the clear, because the cleared cards would no longer be
        // reachable to free them.
        this.releaseFrameBuffers();
        this.listWidgets.clear();
        this.maxVisibleBrowserEntries = 0;
        int numEntries = this.listContents.size();
        // Height left for cards after the padding and the search bar offset.
        int usableHeight = this.browserHeight - this.browserPaddingY - this.browserEntriesOffsetY;
        int usedHeight = 0;
        int x = this.posX + 2;
        int y = this.posY + 4 + this.browserEntriesOffsetY;
        WidgetCloudmaticListEntry widget;
        // The scrollbar value counts entries, not rows, so the grid starts at that entry.
        int index = this.scrollBar.getValue();

        widget = this.createHeaderWidget(x, y, index, usableHeight, usedHeight);

        if (widget != null) {
            this.listWidgets.add(widget);
            usedHeight += widget.getHeight();
            y += widget.getHeight();
        }

        while (index < numEntries) {
            widget = this.createListEntryWidgetIfSpace(x, y, index, usableHeight, usedHeight);

            // A null card means the next one no longer fits, which ends the layout.
            if (widget == null) {
                break;
            }
            this.listWidgets.add(widget);
            this.maxVisibleBrowserEntries++;

            // Height and y advance only after the last column of a row, so the space check sees
            // one row's height rather than one per card. Columns count from the first card shown.
            if ((index - this.scrollBar.getValue()) % NUM_COL == NUM_COL - 1) {
                usedHeight += widget.getHeight();
                x = this.posX + 2;
                y += widget.getHeight() + GAP_Y;
            } else {
                // Steps right by one card width plus GAP_X, the same width createListEntryWidget
                // uses.
                x = x + 5 * this.browserEntryWidth / 6 / NUM_COL + GAP_X;
            }

            ++index;
        }

        // Lets the scrollbar reach the point where the last entry is visible, for example 20
        // entries with 9 shown gives a maximum of 11.
        this.scrollBar.setMaxValue(this.listContents.size() - this.maxVisibleBrowserEntries);
    }

    protected boolean onKeyTypedSearchBar(KeyEvent input) {
        Cloudmatica.LOGGER.info(input.key() + " 257");
        // The key goes to the search bar first, so a key that empties the box is seen by the check
        // below.
        this.widgetSearchBar.onKeyTyped(input);

        // Enter or an emptied search box forces a new fetch with the current search text.
        if (this.widgetSearchBar.isSearchOpen() && (input.key() == GLFW.GLFW_KEY_ENTER || Objects.equals(this.getFilterText(), ""))) {
            // Set before the refresh so the refresh fetches instead of reusing storedPage.
            filter.updated = true;
            this.clearSelection();
            this.refreshBrowserEntries();
            this.resetScrollbarPosition();
            return true;
        }

        return false;
    }

    protected boolean onCharTypedSearchBar(CharacterEvent input) {
        return this.widgetSearchBar.onCharTyped(input);
    }

    @Override
    protected boolean hasFilter() {
        // Either search text or any counted filter field makes the list take the filtered path.
        return super.hasFilter() || this.filter.hasFilter();
    }

    @Override
    protected List<String> getEntryStringsForFilter(CloudmaticResult entry) {
        // Title and owner are lowercased for matching against the search text.
        return List.of(entry.title.toLowerCase(), entry.owner.toLowerCase());
    }

    // Adds every entry; the filter match is only logged
    protected void addFilteredContents(Collection<CloudmaticResult> entries) {
        String filterText = this.getFilterText();

        for (CloudmaticResult entry : entries) {
            Cloudmatica.LOGGER.info(this.getEntryStringsForFilter(entry).toString());
            Cloudmatica.LOGGER.info("SORTED: " + entry.title + " " + entryMatchesFilter(entry, filterText));

            this.listContents.add(entry);
        }
    }

    public boolean onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Wheel input is never consumed here.
        return false;
    }

    public Comparator<CloudmaticResult> getComparator() {
        // The comparator follows whatever sort is set when sorting runs.
        return this.sort.comparator;
    }
}

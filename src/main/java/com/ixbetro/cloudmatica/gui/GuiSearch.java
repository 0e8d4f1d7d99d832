/*
 * Search screen with a filter column on the left and a paged list of results on the right. initGui
 * builds the filter widgets and buttons. drawContents then lays the column out again each frame,
 * shifted by yOffset, and copies every changed selection into the list widget's filter before
 * refreshing the list. Back, Next and Reset go through ButtonListener, whose actions either change
 * the list's page or clear the widgets so the next frame picks up the change. Release versions for
 * the version dropdowns are fetched once over HTTP and kept in a static cache.
 */
package com.ixbetro.cloudmatica.gui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixbetro.cloudmatica.util.CloudmaticResult;

import fi.dy.masa.malilib.gui.GuiListBase;
import fi.dy.masa.malilib.gui.button.ButtonBase;
import fi.dy.masa.malilib.gui.button.ButtonGeneric;
import fi.dy.masa.malilib.gui.button.IButtonActionListener;
import fi.dy.masa.malilib.gui.interfaces.ISliderCallback;
import fi.dy.masa.malilib.gui.widgets.WidgetSlider;
import fi.dy.masa.malilib.render.GuiContext;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class GuiSearch extends GuiListBase<CloudmaticResult, WidgetCloudmaticListEntry, WidgetCloudmaticList> {

    /** Categories */
    WidgetCustomDropdown<CloudmaticResult.CATEGORY> categoryWidget;
    /** Tags */
    WidgetMultiSelect<CloudmaticResult.Tag> tagsWidget;
    /** Farm Output*/
    WidgetMultiSelect<Item> farmOutputWidget;

    /** Difficulty */
    WidgetSlider difficultyWidget;
    /**
     * Slider position in thirds (0, 1/3, 2/3 or 1) as set by the slider callback. difficultyActive
     * stays false until the slider is first moved and is cleared again by Reset, so the filter can
     * tell an untouched slider from one set to zero.
     */
    double difficultyValue;
    boolean difficultyActive = false;
    /** Dimension */
    WidgetCustomDropdown<String> dimensionWidget;
    /** Primary Biome */
    WidgetCustomDropdown<String> biomeWidget;
    /** Min Minecraft Version */
    WidgetCustomDropdown<String> minMcVersion;
    /** Max Minecraft Version */
    WidgetCustomDropdown<String> maxMcVersion;

    ButtonGeneric backButton;
    ButtonGeneric nextButton;
    ButtonGeneric resetButton;

    /**
     * Release ids from the version manifest, shared by every instance; null until a fetch
     * succeeds.
     */
    public static List<String> mcVersions;

    /** Sort order */
    WidgetCustomDropdown<WidgetCloudmaticList.SORT_METHODS> sortWidget;

    /**
     * Upward shift of the filter column in pixels, kept between 0 and 140 by onMouseScrolled and
     * subtracted from the column's start in drawContents.
     */
    int yOffset  = 0;

    protected GuiSearch(int listX, int listY) {
        super(listX, listY);
        setTitle("Search");
    }

    /**
     * Returns the cached list when there is one. Otherwise it fetches the manifest, keeps only
     * entries whose type is release, and caches their ids in manifest order. The request blocks
     * the calling thread, and initGui calls this once per version dropdown, so an uncached failure
     * sends two requests.
     */
    public static List<String> getMcVersions() {
        if (mcVersions != null) return mcVersions;

        HttpRequest versionsRequest = HttpRequest.newBuilder()
                .uri(URI.create(System.getProperty("cloudmatica.versionManifestUrl", "https://launchermeta.mojang.com/mc/game/version_manifest.json")))
                .GET()
                .build();

        HttpResponse<String> versionsResponse;
        try {
            HttpClient client = HttpClient.newHttpClient();
            versionsResponse = client.send(versionsRequest, HttpResponse.BodyHandlers.ofString());

            JsonObject jsonFetched = JsonParser.parseString(versionsResponse.body()).getAsJsonObject();

            mcVersions = jsonFetched.get("versions")
                    .getAsJsonArray()
                    .asList()
                    .stream()
                    .filter((v)->v.getAsJsonObject().get("type").getAsString().equals("release"))
                    .map((v)->v.getAsJsonObject().get("id").getAsString())
                    .toList();
        } catch (IOException e) {
            // A failed fetch leaves mcVersions null, so the next call retries instead of caching a
            // failure; until then the version dropdowns are empty.
            return List.of();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets callers further up see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
            return List.of();
        }


        return mcVersions;
    }

    @Override
    public void initGui() {
        // The list sits to the right of the filter column, which is one sixth of the screen wide
        // plus a 10 pixel gap. The cards of an earlier list are released first.
        this.setListPosition(getScreenWidth()/6 + 10, 20);
        if (this.getListWidget() != null) this.getListWidget().releaseFrameBuffers();
        super.initGui();

        // y walks down the column as widgets are created; drawContents moves the column's widgets
        // every frame, so these starting positions only matter until the first draw.
        int y = 50;
        categoryWidget = new WidgetCustomDropdown<>(5,y, getScreenWidth()/6, 20, 100, 4, Arrays.asList(CloudmaticResult.CATEGORY.values()));
        categoryWidget.setScale(0.8f);
        y+=35;

        // Tags may not be loaded yet; while allTags is null the widget is created later, in
        // drawContents.
        if (CloudmaticResult.allTags != null) {
            tagsWidget = new WidgetMultiSelect<>(5,y, getScreenWidth()/6, 20, 100, 4, Arrays.asList(CloudmaticResult.allTags));
            tagsWidget.setScale(0.8f);
            y += 15 + (tagsWidget.maxHeight);
        }

        if (categoryWidget.getSelectedEntry() == null || categoryWidget.getSelectedEntry().equals("All") || categoryWidget.getSelectedEntry().equals("Farm")) {
            // The options are every static field of Items whose type is an Item, read by
            // reflection. A field that can't be read aborts initGui with a RuntimeException.
            farmOutputWidget = new WidgetMultiSelect<>(5,y, getScreenWidth()/6, 20, 100, 10,
                    Arrays.stream(Items.class.getDeclaredFields())
                            .filter(field -> Modifier.isStatic(field.getModifiers()))
                            .filter(field -> Item.class.isAssignableFrom(field.getType()))
                            .map(field -> {
                                try {
                                    return (Item) field.get(null);
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                }
                            })
                            .toList(), new ISelectOptionRenderer<>() {
                @Override
                public void drawOption(GuiContext ctx, Item entry, int x, int y, int txtX, int txtY, boolean selected) {
                    // The icon is drawn 5 pixels right and 2 down inside the option, and the name
                    // starts 20 pixels further right to clear it.
                    x += 5;
                    y += 2;
                    ctx.renderItem(entry.getDefaultInstance(), x, y);

                    txtX += 20;
                    int displayLength = 8;
                    // Names longer than 8 characters are cut to 8 and given an ellipsis, so
                    // "Diamond Sword" shows as "Diamond ...".
                    if (this.getStringValue(entry).length() > displayLength) {
                        ctx.drawString(getFont(), this.getStringValue(entry).substring(0, displayLength) + "...", txtX, txtY, 0xFFE0E0E0);
                    } else {
                        ctx.drawString(getFont(), this.getStringValue(entry), txtX, txtY, 0xFFE0E0E0);
                    }
                }

                @Override
                public String getStringValue(Item entry) {
                    // Each option is labelled by the display name of the item's default stack.
                    return entry.getDefaultInstance().getItemName().getString();
                }
            }, "Output Filter");
            farmOutputWidget.setScale(0.8f);
            addWidget(farmOutputWidget);
            y += 15;
        }

        difficultyWidget = new WidgetSlider(5, y, getScreenWidth()/6, 20,
                new ISliderCallback() {
                    @Override
                    public int getMaxSteps() {
                        return 3;
                    }

                    @Override
                    public double getValueRelative() {
                        return difficultyValue;
                    }

                    @Override
                    public void setValueRelative(double relativeValue) {
                        // Any movement activates the filter. The position is floored to a third:
                        // 0.5 gives floor(1.5) = 1, so 1/3, Easy; 0.9 gives 2/3, Moderate; only
                        // 1.0 reaches 1, Hard.
                        difficultyActive = true;
                        difficultyValue = Math.floor(relativeValue * 3) / 3.0;
                    }

                    @Override
                    public String getFormattedDisplayValue() {
                        // Multiplying by 3 turns the stored third back into a level. 1 is Easy, 2
                        // is Moderate, and any other active, non-zero value falls through to Hard.
                        if (!difficultyActive || difficultyValue == 0) {
                            return "None";
                        } else if (difficultyValue * 3 == 1.0) {
                            return "Easy";
                        } else if (difficultyValue * 3 == 2.0) {
                            return "Moderate";
                        }

                        return "Hard";
                    }


                });
        y+= 15;

        dimensionWidget = new WidgetCustomDropdown<>(5,y, getScreenWidth()/6, 20, 100, 5, List.of("Overworld", "Nether", "The End"));
        dimensionWidget.setScale(0.8f);

        biomeWidget = new WidgetCustomDropdown<>(5,y, getScreenWidth()/6, 20, 100, 5, List.of("Jungle", "Plains"));
        biomeWidget.setScale(0.8f);

        // Each version dropdown is half the column width minus a pixel, leaving a 2 pixel gap
        // between them. In drawContents the max dropdown keeps its x and only its y is moved.
        minMcVersion = new WidgetCustomDropdown<>(5,y, (getScreenWidth()/12) - 1, 20, 100, 5, getMcVersions());
        minMcVersion.setScale(0.8f);

        maxMcVersion = new WidgetCustomDropdown<>(5 + (getScreenWidth()/12) + 1,y, (getScreenWidth()/12) - 1, 20, 100, 5, getMcVersions());
        maxMcVersion.setScale(0.8f);

        // The sort dropdown sits above the right end of the list, and neither drawContents nor the
        // column scroll moves it.
        sortWidget = new WidgetCustomDropdown<>((5 * getScreenWidth()/6) + 4,19, (getScreenWidth()/6) - 16, 20, 100, 5, Arrays.asList(WidgetCloudmaticList.SORT_METHODS.values()));
        sortWidget.setScale(0.8f);

        addButton(resetButton = new ButtonGeneric(5, y, getScreenWidth()/6, 20, "Reset"), new ButtonListener(ButtonListener.Type.RESET, this));

        backButton = this.addButton(new ButtonGeneric(10 + getScreenWidth()/6, getScreenHeight() - 25, getScreenWidth()/4, 20, "Back"), new ButtonListener(ButtonListener.Type.BACK, this));
        // Back starts disabled; drawContents recomputes both page buttons from the list's page on
        // every frame.
        backButton.setEnabled(false);
        nextButton = this.addButton(new ButtonGeneric(getScreenWidth() - 10 - getScreenWidth()/4 , getScreenHeight() - 25, getScreenWidth()/4, 20, "Next"), new ButtonListener(ButtonListener.Type.NEXT, this));
        nextButton.setEnabled(this.getListWidget().page < CloudmaticResult.num_of_pages);

        // The other filter widgets are registered here; farmOutputWidget was already added when it
        // was built.
        this.addWidget(categoryWidget);
        if (tagsWidget != null) this.addWidget(tagsWidget);
        this.addWidget(difficultyWidget);
        this.addWidget(dimensionWidget);
        this.addWidget(biomeWidget);
        this.addWidget(minMcVersion);
        this.addWidget(maxMcVersion);
        this.addWidget(sortWidget);
    }

   @Override
    public void drawContents(GuiContext ctx, int mouseX, int mouseY, float partialTicks) {
           super.drawContents(ctx, mouseX, mouseY, partialTicks);

           // The column starts at 40 and moves up with yOffset, so after one 10 pixel scroll step
           // the Category label is drawn at 30.
           int y = 40 - yOffset;
           drawString(ctx, "Category:", 5, y, 0xFFFFFFFF);
           y += 10;
           categoryWidget.setPosition(5,y);
           // A closed dropdown takes 25 pixels; an open one reserves maxVisibleEntries rows of its
           // height, so the next section starts below its list.
           y += !categoryWidget.isOpen ? 25 : (categoryWidget.maxVisibleEntries * categoryWidget.getHeight());

           // Tags that arrive after initGui are picked up here, on the first frame where allTags
           // is set.
           if (tagsWidget == null && CloudmaticResult.allTags != null) {
               tagsWidget = new WidgetMultiSelect<>(5, y, getScreenWidth()/6, 20, 100, 4, Arrays.asList(CloudmaticResult.allTags));
               tagsWidget.setScale(0.8f);
               addWidget(tagsWidget);
           }

           drawString(ctx,"Tags:", 5, y, 0xFFFFFFFF);
           y += 10;
           if (tagsWidget != null) {
               tagsWidget.setPosition(5,y);
               // A closed multi-select still lists its chosen entries under the box, 15 pixels
               // each: three tags selected take 25 + 45 = 70 pixels.
               y += 25 + (!tagsWidget.isOpen ? (tagsWidget.getSelectedEntries().size() * 15) :
                       tagsWidget.maxVisibleEntries * tagsWidget.getHeight());
           }

           if (farmOutputWidget != null) {
               drawString(ctx, "Farm Output:", 5, y, 0xFFFFFFFF);
               y += 10;
               farmOutputWidget.setPosition(5,y);
               y += 25 + (!farmOutputWidget.isOpen ? (farmOutputWidget.getSelectedEntries().size() * 15) :
                       farmOutputWidget.maxVisibleEntries * farmOutputWidget.getHeight());
           }

           drawString(ctx,"Difficulty:", 5, y, 0xFFFFFFFF);
           y += 10;
           difficultyWidget.setPosition(5,y);
           y += 25;

           drawString(ctx,"Dimension:", 5,  y, 0xFFFFFFFF);
           y += 10;
           dimensionWidget.setPosition(5,y);
           y += !dimensionWidget.isOpen ? 25 : 25 + (dimensionWidget.maxVisibleEntries * dimensionWidget.getHeight());

           drawString(ctx,"Biome:",  5, y, 0xFFFFFFFF);
           y += 10;
           biomeWidget.setPosition(5,y);
           y += !biomeWidget.isOpen ? 25 : 25 + (biomeWidget.maxVisibleEntries * biomeWidget.getHeight());

           drawString(ctx,"MC Versions:",  5, y, 0xFFFFFFFF);
           y += 10;
           minMcVersion.setPosition(5,y);
           maxMcVersion.setPosition(maxMcVersion.getX(),y);
           // The two version dropdowns share a row, so the row grows by the min dropdown's open
           // height whenever either one is open.
           y += !minMcVersion.isOpen && !maxMcVersion.isOpen ? 25 : 25 + (minMcVersion.maxVisibleEntries * minMcVersion.getHeight());

           resetButton.setPosition(5,y);

           if (this.getListWidget() != null) {
               WidgetCloudmaticList list = this.getListWidget();

               // Each check below writes one filter field, sets updated and refreshes the list at
               // once, so changing several selections in one frame refreshes it several times.
               // Category is an enum, so a reference comparison detects a change.
               if (categoryWidget.getSelectedEntry() != list.filter.category ) {
                   list.filter.category = categoryWidget.getSelectedEntry();
                   list.filter.updated = true;
                   list.refreshEntries();
               }

               // Tags and farm outputs are compared as lists, so swapping one selection for another
               // is noticed too.
               if (tagsWidget != null && !tagsWidget.getSelectedEntries().equals(list.filter.tags)) {
                   // A copy is stored, so later changes to the widget's selection still differ
                   // from the filter and are caught on the next frame.
                   list.filter.tags = tagsWidget.getSelectedEntries().stream().toList();
                   list.filter.updated = true;
                   list.refreshEntries();
               }

               // Farm outputs are kept in the filter as registry ids in namespace:path form.
               List<String> farmOutputs = farmOutputWidget.getSelectedEntries().stream().map((item)->BuiltInRegistries.ITEM.getKey(item).toString()).toList();
               if (!farmOutputs.equals(list.filter.farmOutputs)) {
                   list.filter.farmOutputs = farmOutputs;
                   list.filter.updated = true;
                   list.refreshEntries();
               }

               // The difficulty is only pushed while the slider is active; after a reset the list
               // goes back to -1, no difficulty filter.
               if ((difficultyActive ? difficultyValue : -1) != list.filter.difficulty) {
                   list.filter.difficulty = difficultyActive ? difficultyValue : -1;
                   list.filter.updated = true;
                   list.refreshEntries();
               }

               // Objects.equals copes with the null selection of an untouched or reset dropdown.
               if (!Objects.equals(dimensionWidget.getSelectedEntry(), list.filter.dimension)) {
                   list.filter.dimension = dimensionWidget.getSelectedEntry();
                   list.filter.updated = true;
                   list.refreshEntries();
               }

               if (!Objects.equals(biomeWidget.getSelectedEntry(), list.filter.biome)) {
                   list.filter.biome = biomeWidget.getSelectedEntry();
                   list.filter.updated = true;
                   list.refreshEntries();
               }

               if (!Objects.equals(minMcVersion.getSelectedEntry(), list.filter.minMcVersion)) {
                   list.filter.minMcVersion = minMcVersion.getSelectedEntry();
                   list.filter.updated = true;
                   list.refreshEntries();
               }

               if (!Objects.equals(maxMcVersion.getSelectedEntry(), list.filter.maxMcVersion)) {
                   list.filter.maxMcVersion = maxMcVersion.getSelectedEntry();
                   list.filter.updated = true;
                   list.refreshEntries();
               }

               // An empty sort selection is ignored, so the list keeps its last sort order.
               if (sortWidget.getSelectedEntry() != null && sortWidget.getSelectedEntry() != list.sort) {
                   list.sort = sortWidget.getSelectedEntry();
                   list.filter.updated = true;
                   list.refreshEntries();
               }

               // Pages are zero-based. With 5 pages, Next is enabled up to page 3, where the label
               // reads "Page 4 of 5".
               backButton.setEnabled(list.page > 0);
               nextButton.setEnabled(list.page < CloudmaticResult.num_of_pages - 1);

               // The label is centred between Back's right edge and Next's left edge: the midpoint
               // of those two x values, less half the text width.
               int pageTextX = (backButton.getX() + backButton.getWidth() + nextButton.getX())/2 - getStringWidth("Page " + (list.page + 1) + " of " + CloudmaticResult.num_of_pages)/2;
               int pageTextY = backButton.getY() + backButton.getHeight()/2 - this.fontHeight/2;

               drawString(ctx, "Page " + (list.page + 1) + " of " + CloudmaticResult.num_of_pages, pageTextX, pageTextY, 0xFFFFFFFF);
           }
    }

    @Override
    protected WidgetCloudmaticList createListWidget(int listX, int listY) {
        // The list fills the space to the right of the filter column, sized by getBrowserWidth and
        // getBrowserHeight.
        return new WidgetCloudmaticList(listX, listY, this.getBrowserWidth(), this.getBrowserHeight(), null);
    }

    protected int getBrowserHeight() {
        return this.height - 68;
    }

    // From the list's x, one sixth of the width plus 10, to 10 pixels short of the right edge.
    protected int getBrowserWidth() {
        return this.width - getScreenWidth()/6 - 20;
    }

    /**
     * The cards' render targets are released when the screen goes; initGui builds new cards when
     * it is shown again.
     */
    @Override
    public void removed() {
        super.removed();
        if (this.getListWidget() != null) this.getListWidget().releaseFrameBuffers();
    }

    /**
     * Returns the list's height, 68 pixels less than the screen's.
     */
    public int getMaxInfoHeight() {
        return this.getBrowserHeight();
    }

    @Override
    public boolean onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {

        // Only wheel movement over the left column scrolls the filters. One step moves them 10
        // pixels, and scrolling up lowers the offset, stopping at 0 and at 140. The event is
        // passed to the base class in every case.
        if (mouseX < getScreenWidth()/6)
            yOffset = (int) Math.clamp(yOffset - verticalAmount*10, 0, 140);

        return super.onMouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Binds one button to one Type, whose onAction works on the screen the listener was created
     * with.
     */
    private static class ButtonListener implements IButtonActionListener {
        Type type;
        GuiSearch search;

        public ButtonListener(Type type, GuiSearch search) {
            this.type = type;
            this.search = search;
        }

        public enum Type {
            NEXT {
                @Override
                void onAction(GuiSearch search) {
                    // Each page change marks the filter updated before refreshing, as the filter
                    // checks in drawContents do.
                    search.getListWidget().page++;
                    search.getListWidget().filter.updated = true;
                    search.getListWidget().refreshEntries();
                }
            }, BACK {
                @Override
                void onAction(GuiSearch search) {
                    search.getListWidget().page--;
                    search.getListWidget().filter.updated = true;
                    search.getListWidget().refreshEntries();
                }
            }, RESET {
                @Override
                void onAction(GuiSearch search) {
                    // Reset only clears the widgets. The next drawContents sees them differ from
                    // the filter, pushes the cleared values into it and refreshes the list.
                    search.categoryWidget.selectedEntry = null;
                    // The tag list is only created once tags have been loaded
                    if (search.tagsWidget != null) search.tagsWidget.selectedEntries = new ArrayList<>();
                    search.farmOutputWidget.selectedEntries = new ArrayList<>();
                    search.difficultyActive = false;
                    search.difficultyValue = 0;
                    search.dimensionWidget.selectedEntry = null;
                    search.biomeWidget.selectedEntry = null;
                    search.minMcVersion.selectedEntry = null;
                    search.maxMcVersion.selectedEntry = null;
                    // The listener disabled this button before running the action, so it is turned
                    // back on here.
                    search.resetButton.setEnabled(true);
                }
            };

            abstract void onAction(GuiSearch search);
        }

        @Override
        public void actionPerformedWithButton(ButtonBase buttonBase, int mouseButton) {
            if (this.type == null) return;
            // The clicked button is disabled first. Back and Next get their state back from the
            // page check in drawContents, and Reset re-enables itself.
            buttonBase.setEnabled(false);
            this.type.onAction(this.search);
        }
    }
}

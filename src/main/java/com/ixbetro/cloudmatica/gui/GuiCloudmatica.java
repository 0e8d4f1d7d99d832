/*
 * Malilib screen for a schematic search menu whose widgets are each wrapped in a
 * WidgetFilterHolder tagged with a HOLDER_TYPE and kept in one list. initGui fills that list, then
 * updateFilter adds only the holders that match lastSchemType to the screen. On each frame,
 * drawContents works out the wanted type from the advanced checkbox and the schematic type
 * dropdown, and rebuilds the visible set only when that type changes. mouseClicked closes any open
 * multi-select whose area the click misses before normal click handling runs.
 */
package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.GuiTextFieldGeneric;
import fi.dy.masa.malilib.gui.MaLiLibIcons;
import fi.dy.masa.malilib.gui.button.ButtonGeneric;
import fi.dy.masa.malilib.gui.widgets.WidgetCheckBox;
import fi.dy.masa.malilib.gui.widgets.WidgetDropDownList;
import fi.dy.masa.malilib.gui.widgets.WidgetLabel;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.util.StringUtils;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class GuiCloudmatica extends GuiBase {
    GuiTextFieldGeneric searchField;
    WidgetDropDownList<String> schemType;
    WidgetCheckBox checkBox;
    /**
     * Starts as GENERIC, so the first updateFilter in initGui shows basic and generic holders. The
     * first frame with the checkbox unchecked then computes BASIC, and the type-specific holders
     * are hidden.
     */
    WidgetFilterHolder.HOLDER_TYPE lastSchemType = WidgetFilterHolder.HOLDER_TYPE.GENERIC;
    /**
     * Holds every filter holder the screen owns, shown or hidden. updateFilter picks from this
     * list.
     */
    List<WidgetFilterHolder> widgets;
    public GuiCloudmatica() {
        this.title = StringUtils.translate("cloudmatica.gui.title.main_menu");
        this.widgets = new ArrayList<>();
    }

    @Override
    public void initGui() {
        super.initGui();
        int x = 12;
        int y = 30;
        // Leaves a 12-pixel margin on each side, matching x = 12.
        int screenWidth = this.width - 24;
        // initGui can run more than once, and without this clear each run would append a second
        // copy of every holder.
        this.widgets.clear();
        this.widgets.add(new WidgetFilterHolder(addLabel(x, y, -1, 20, -1, List.of("Search")), WidgetFilterHolder.HOLDER_TYPE.BASIC));
        y += StringUtils.getFontHeight() + 10;
        this.searchField = new GuiTextFieldGeneric(x, y, screenWidth, 20, this.getFont());
        // The search field is not in widgets, so updateFilter's loop never re-adds it.
        this.addTextField(this.searchField, null);
        y += 25;
        this.widgets.add(new WidgetFilterHolder(this.checkBox = new WidgetCheckBox(x, y, MaLiLibIcons.PLUS, MaLiLibIcons.MINUS, "Advanced Settings"), WidgetFilterHolder.HOLDER_TYPE.BASIC));
        // Puts the button in the right half at the bottom. With width 400, screenWidth is 376, so
        // the button spans x from 206 to 388 (width minus 12) at y = height - 30.
        this.addButton(new ButtonGeneric(width - 12 - screenWidth/2 + 6, this.height - 10 - 20, screenWidth/2 - 6, 20, "Search"), new ButtonListener(MenuButtonType.SEARCH, this));
        y += 40;

        // The form uses two columns: the left one is screenWidth/2 - 6 wide at x, and the right
        // one starts at x + screenWidth/2 + 6, leaving a 12-pixel gap. Each label sits 2 pixels
        // plus one font height above its widget.
        this.widgets.add(new WidgetFilterHolder(new WidgetDropDownList<>(x, y, screenWidth/2 - 6, 20, 120, 5, List.of("1.12", "1.13", "1.14", "1.15", "1.16", "1.17", "1.18", "1.19", "1.20", "1.21", "26.1")), new WidgetLabel(x, y - 2 - fontHeight, -1, fontHeight, -1, "Min MC Version"), WidgetFilterHolder.HOLDER_TYPE.GENERIC));
        this.widgets.add(new WidgetFilterHolder(new WidgetDropDownList<>(x + screenWidth/2 + 6, y, screenWidth/2 - 6, 20, 120, 5, List.of("1.12", "1.13", "1.14", "1.15", "1.16", "1.17", "1.18", "1.19", "1.20", "1.21", "26.1")), new WidgetLabel(x+screenWidth/2 + 6, y - 2 - fontHeight, -1, fontHeight, -1, "Max MC Version"), WidgetFilterHolder.HOLDER_TYPE.GENERIC));
        y += 40;


        // drawContents compares these exact strings. Any entry other than "Farms" or "Redstone"
        // maps to DECO there.
        this.widgets.add(new WidgetFilterHolder(this.schemType = new WidgetDropDownList<>(x, y, screenWidth/2 - 6, 20, 120, 5, List.of("Decoration", "Redstone", "Farms")), new WidgetLabel(x, y - 2 - fontHeight, -1, fontHeight, -1, "Schematic Type"), WidgetFilterHolder.HOLDER_TYPE.GENERIC));

        // All three type-specific filters sit at the same spot right of schemType. Since each has
        // a distinct type, at most one of them is shown at a time.
        decoFilters(x, y, screenWidth);
        farmFilters(x, y, screenWidth);
        redstoneFilters(x, y, screenWidth);
        // Must run after every holder is added, because it only shows what is already in widgets.
        updateFilter();



    }

    public void decoFilters(int x, int y, int screenWidth) {
        // Reflection collects every static field of Items whose type is an Item, and reads each
        // value from the static field with a null receiver. An IllegalAccessException is rethrown
        // unchecked, which aborts building the menu. The list is rebuilt on every initGui.
        this.widgets.add(new WidgetFilterHolder(new WidgetMultiSelect<Item>(x + screenWidth/2 + 6, y, screenWidth/2 - 6, 20, 100, 10, Arrays.stream(Items.class.getDeclaredFields()).filter(field -> Modifier.isStatic(field.getModifiers())).filter(field -> Item.class.isAssignableFrom(field.getType())).map(field -> {
            try {
                return (Item) field.get(null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }).toList(), new ISelectOptionRenderer<Item>() {
            @Override
            public void drawOption(GuiContext ctx, Item entry, int x, int y, int txtX, int txtY, boolean selected) {
                // The item icon is drawn 5 pixels right of and 2 pixels below the row's corner.
                x += 5;
                y += 2;
                ctx.renderItem(entry.getDefaultInstance(), x, y);
                // Shifts the text 25 pixels right so it starts clear of the item icon.
                txtX += 25;
                ctx.drawString(GuiCloudmatica.this.getFont(), this.getStringValue(entry), txtX, txtY, 0xFFE0E0E0);
            }

            @Override
            public String getStringValue(Item entry) {
                // The item's name is read from its default stack, and drawOption uses the same
                // string for the row text.
                return entry.getDefaultInstance().getItemName().getString();
            }
        }, "Material Filter"), WidgetFilterHolder.HOLDER_TYPE.DECO));

    }

    public void redstoneFilters(int x, int y, int screenWidth) {
        // Tagged REDSTONE, so it only appears when "Redstone" is selected with advanced settings
        // on.
        this.widgets.add(new WidgetFilterHolder(new WidgetDropDownList<>(x + screenWidth/2 + 6, y, screenWidth/2 - 6, 20, 100, 4, List.of("Flying Machine", "Redstone Circuit", "Other")), WidgetFilterHolder.HOLDER_TYPE.REDSTONE));

    }

    public void farmFilters(int x, int y, int screenWidth) {
        // Builds the same reflected item list as decoFilters, but tagged FARMS and titled "Output
        // Filter".
        this.widgets.add(new WidgetFilterHolder(new WidgetMultiSelect<Item>(x + screenWidth/2 + 6, y, screenWidth/2 - 6, 20, 100, 10, Arrays.stream(Items.class.getDeclaredFields()).filter(field -> Modifier.isStatic(field.getModifiers())).filter(field -> Item.class.isAssignableFrom(field.getType())).map(field -> {
            try {
                return (Item) field.get(null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }).toList(), new ISelectOptionRenderer<Item>() {
            @Override
            public void drawOption(GuiContext ctx, Item entry, int x, int y, int txtX, int txtY, boolean selected) {
                x += 5;
                y += 2;
                ctx.renderItem(entry.getDefaultInstance(), x, y);
                txtX += 25;
                ctx.drawString(GuiCloudmatica.this.getFont(), this.getStringValue(entry), txtX, txtY, 0xFFE0E0E0);
            }

            @Override
            public String getStringValue(Item entry) {
                return entry.getDefaultInstance().getItemName().getString();
            }
        }, "Output Filter"), WidgetFilterHolder.HOLDER_TYPE.FARMS));

    }

    public void updateFilter() {
        // Removes everything currently added before re-adding the matching subset, so repeated
        // rebuilds do not stack duplicates.
        clearWidgets();

        // Basic widgets always show, generic ones only in advanced mode, the rest only for the selected type
        for(WidgetFilterHolder f : widgets) {
            // With lastSchemType FARMS, a DECO holder is skipped because it is neither BASIC nor
            // GENERIC nor FARMS. A GENERIC holder passes because the middle test is false. With
            // lastSchemType BASIC, every non-BASIC holder is skipped.
            if ((f.holderType != WidgetFilterHolder.HOLDER_TYPE.BASIC &&
                    (lastSchemType == WidgetFilterHolder.HOLDER_TYPE.BASIC || f.holderType != WidgetFilterHolder.HOLDER_TYPE.GENERIC)) &&
                    f.holderType != lastSchemType) continue;
            // Holders without a label add only their widget.
            if(f.label != null) this.addWidget(f.label);
            this.addWidget(f.widget);
        }
    }

    @Override
    public void drawContents(GuiContext ctx, int mouseX, int mouseY, float partialTicks) {
        super.drawContents(ctx, mouseX, mouseY, partialTicks);
        WidgetFilterHolder.HOLDER_TYPE curr_type;
        // If the checkbox is unchecked, the result is BASIC whatever the dropdown holds. If the
        // box is checked but nothing is selected, the result is GENERIC, which shows the version
        // and type filters but no type-specific one.
        if(!checkBox.isChecked()) curr_type = WidgetFilterHolder.HOLDER_TYPE.BASIC;
        else if (schemType.getSelectedEntry() == null) curr_type = WidgetFilterHolder.HOLDER_TYPE.GENERIC;
        else if (schemType.getSelectedEntry().equals("Farms")) curr_type = WidgetFilterHolder.HOLDER_TYPE.FARMS;
        else if (schemType.getSelectedEntry().equals("Redstone")) curr_type = WidgetFilterHolder.HOLDER_TYPE.REDSTONE;
        else curr_type = WidgetFilterHolder.HOLDER_TYPE.DECO;

        // Rebuilding only on a change avoids clearing and re-adding widgets every frame.
        if(curr_type != lastSchemType) {
            lastSchemType = curr_type;
            updateFilter();
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        // The loop walks hidden holders too. Click coordinates are truncated to int for the hit
        // test.
        for(WidgetFilterHolder widget : widgets) {
            if(widget.widget instanceof WidgetMultiSelect<?> multi)
              if(multi.isOpen() && !multi.isMouseOver((int) click.x(), (int) click.y()))
                  multi.close();
        }

        // The click is still passed on after any close, so it also reaches whatever widget lies
        // beneath it.
        return super.mouseClicked(click, doubleClick);
    }

}

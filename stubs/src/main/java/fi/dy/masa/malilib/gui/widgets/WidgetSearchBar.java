// Small working replacement for malilib's WidgetSearchBar: a search icon that opens a text field on a click or typed character.
package fi.dy.masa.malilib.gui.widgets;

import fi.dy.masa.malilib.gui.GuiTextFieldGeneric;
import fi.dy.masa.malilib.gui.LeftRight;
import fi.dy.masa.malilib.gui.interfaces.IGuiIcon;
import fi.dy.masa.malilib.render.GuiContext;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public class WidgetSearchBar extends WidgetBase {
    protected final GuiTextFieldGeneric searchBox;
    protected final IGuiIcon iconSearch;
    protected final LeftRight iconAlignment;
    protected boolean searchOpen;

    public WidgetSearchBar(int x, int y, int width, int height, int searchBarOffsetX, IGuiIcon iconSearch, LeftRight iconAlignment) {
        super(x, y, width, height);
        int iconWidth = iconSearch.getWidth() + 4;
        int boxX = iconAlignment == LeftRight.LEFT ? x + iconWidth + searchBarOffsetX : x;
        this.searchBox = new GuiTextFieldGeneric(boxX, y, width - iconWidth - searchBarOffsetX, height, this.mc.font);
        this.iconSearch = iconSearch;
        this.iconAlignment = iconAlignment;
    }

    public String getFilter() {
        return this.searchOpen ? this.searchBox.getText() : "";
    }

    public boolean isSearchOpen() {
        return this.searchOpen;
    }

    public void setSearchOpen(boolean open) {
        this.searchOpen = open;
        this.searchBox.setFocused(open);
    }

    @Override
    protected boolean onMouseClickedImpl(MouseButtonEvent click, boolean doubleClick) {
        this.setSearchOpen(true);
        return true;
    }

    /** Escape closes an open search; other keys edit its text. */
    @Override
    public boolean onKeyTyped(KeyEvent input) {
        if (!this.searchOpen) return false;
        if (input.key() == 256) {
            this.setSearchOpen(false);
            return true;
        }
        return this.searchBox.onKeyTyped(input);
    }

    @Override
    public boolean onCharTyped(CharacterEvent input) {
        if (!this.searchOpen && !Character.isISOControl(input.codepoint())) this.setSearchOpen(true);
        return this.searchBox.onCharTyped(input);
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        int iconX = this.iconAlignment == LeftRight.LEFT ? this.x + 2 : this.x + this.width - this.iconSearch.getWidth() - 2;
        this.iconSearch.renderAt(ctx, iconX, this.y + 1, 0, true, this.isMouseOver(mouseX, mouseY));
        if (this.searchOpen) this.searchBox.render(ctx, mouseX, mouseY, false);
    }
}

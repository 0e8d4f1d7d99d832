// Small working replacement for malilib's GuiListBase: a screen around one list widget, which it draws and routes input to.
package fi.dy.masa.malilib.gui;

import fi.dy.masa.malilib.gui.widgets.WidgetListBase;
import fi.dy.masa.malilib.gui.widgets.WidgetListEntryBase;
import fi.dy.masa.malilib.render.GuiContext;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

public abstract class GuiListBase<TYPE, WIDGET extends WidgetListEntryBase<TYPE>, WIDGETLIST extends WidgetListBase<TYPE, WIDGET>> extends GuiBase {
    private int listX;
    private int listY;
    private @Nullable WIDGETLIST listWidget;

    protected GuiListBase(int listX, int listY) {
        this.listX = listX;
        this.listY = listY;
    }

    protected abstract WIDGETLIST createListWidget(int listX, int listY);

    protected void setListPosition(int listX, int listY) {
        this.listX = listX;
        this.listY = listY;
    }

    public @Nullable WIDGETLIST getListWidget() {
        return this.listWidget;
    }

    /** Creates the list widget at the list position and fills it. */
    @Override
    public void initGui() {
        super.initGui();
        this.listWidget = this.createListWidget(this.listX, this.listY);
        this.listWidget.refreshEntries();
    }

    @Override
    public void drawContents(GuiContext ctx, int mouseX, int mouseY, float partialTicks) {
        if (this.listWidget != null) this.listWidget.drawContents(ctx, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubleClick) {
        return super.onMouseClicked(click, doubleClick) || (this.listWidget != null && this.listWidget.onMouseClicked(click, doubleClick));
    }

    @Override
    public boolean onMouseReleased(MouseButtonEvent click) {
        boolean handled = super.onMouseReleased(click);
        return (this.listWidget != null && this.listWidget.onMouseReleased(click)) || handled;
    }

    @Override
    public boolean onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return super.onMouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)
                || (this.listWidget != null && this.listWidget.onMouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount));
    }

    @Override
    public boolean onKeyTyped(KeyEvent input) {
        return super.onKeyTyped(input) || (this.listWidget != null && this.listWidget.onKeyTyped(input));
    }

    @Override
    public boolean onCharTyped(CharacterEvent input) {
        return super.onCharTyped(input) || (this.listWidget != null && this.listWidget.onCharTyped(input));
    }
}

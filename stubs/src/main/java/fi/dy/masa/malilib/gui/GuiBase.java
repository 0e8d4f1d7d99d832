// Small working replacement for malilib's GuiBase: a screen with buttons, widgets and text fields that routes input to them.
package fi.dy.masa.malilib.gui;

import fi.dy.masa.malilib.gui.button.ButtonBase;
import fi.dy.masa.malilib.gui.button.IButtonActionListener;
import fi.dy.masa.malilib.gui.widgets.WidgetBase;
import fi.dy.masa.malilib.gui.widgets.WidgetLabel;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

public class GuiBase extends Screen {
    public static final int KEY_ESCAPE = 256;
    private static boolean shiftDown;
    protected final Minecraft mc = Minecraft.getInstance();
    protected String title = "";
    protected int fontHeight = StringUtils.getFontHeight();
    private final List<ButtonBase> buttons = new ArrayList<>();
    private final List<WidgetBase> widgets = new ArrayList<>();
    private final List<GuiTextFieldGeneric> textFields = new ArrayList<>();
    private @Nullable Screen parent;

    public static void openGui(@Nullable Screen gui) {
        Minecraft.getInstance().setScreen(gui);
    }

    /**
     * Returns the flag from setShiftDown, not the live keyboard state that malilib reads.
     */
    public static boolean isShiftDown() {
        return shiftDown;
    }

    /** Stand-in setter: whether Shift counts as held. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }

    public void setParent(@Nullable Screen parent) {
        this.parent = parent;
    }

    public @Nullable Screen getParent() {
        return this.parent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void closeGui(boolean showParent) {
        openGui(showParent ? this.parent : null);
    }

    @Override
    public void onClose() {
        this.closeGui(true);
    }

    @Override
    protected void init() {
        this.initGui();
    }

    /** Builds the screen's content; this base clears the buttons, widgets and text fields. */
    public void initGui() {
        this.clearButtons();
        this.clearWidgets();
        this.textFields.clear();
    }

    public int getScreenWidth() {
        return this.width;
    }

    public int getScreenHeight() {
        return this.height;
    }

    public <T extends ButtonBase> T addButton(T button, @Nullable IButtonActionListener listener) {
        button.setActionListener(listener);
        this.buttons.add(button);
        return button;
    }

    public <T extends WidgetBase> T addWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    public GuiTextFieldGeneric addTextField(GuiTextFieldGeneric textField, @Nullable Consumer<String> listener) {
        textField.setListener(listener);
        this.textFields.add(textField);
        return textField;
    }

    public WidgetLabel addLabel(int x, int y, int width, int height, int textColor, List<String> lines) {
        return this.addWidget(new WidgetLabel(x, y, width, height, textColor, lines));
    }

    public void clearButtons() {
        this.buttons.clear();
    }

    public void clearWidgets() {
        this.widgets.clear();
    }

    /** Stand-in accessor so a run can find a button to click. */
    public List<ButtonBase> getButtons() {
        return this.buttons;
    }

    /** Stand-in accessor so a run can find a widget. */
    public List<WidgetBase> getWidgets() {
        return this.widgets;
    }

    public int getStringWidth(String text) {
        return StringUtils.getStringWidth(text);
    }

    public void drawString(GuiContext ctx, String text, int x, int y, int color) {
        ctx.drawString(ctx.fontRenderer(), text, x, y, color);
    }

    /** A frame: the title, drawContents, then the buttons, widgets and text fields. What a wrapped context records is copied to g. */
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        // No screen background or button hover text is drawn in this frame, unlike malilib's
        // GuiBase.
        GuiContext ctx = g instanceof GuiContext c ? c : new GuiContext();
        if (this.title != null && !this.title.isEmpty()) this.drawString(ctx, this.title, 20, 10, 0xFFFFFFFF);
        this.drawContents(ctx, mouseX, mouseY, partialTicks);
        List<WidgetBase> all = new ArrayList<>(this.buttons);
        all.addAll(this.widgets);
        all.addAll(this.textFields);
        for (WidgetBase widget : all) {
            widget.guiContext = ctx;
            widget.render(ctx, mouseX, mouseY, false);
        }
        if (ctx != g) {
            g.drawnText.addAll(ctx.drawnText);
            g.drawnItems.addAll(ctx.drawnItems);
        }
    }

    public void drawContents(GuiContext ctx, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        return this.onMouseClicked(click, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        return this.onMouseReleased(click);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return this.onMouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /** An Escape that nothing used closes the screen. */
    @Override
    public boolean keyPressed(KeyEvent input) {
        if (this.onKeyTyped(input)) return true;
        // Escape here always returns to the parent; malilib closes every screen when Shift is
        // held.
        if (input.key() != KEY_ESCAPE) return false;
        this.onClose();
        return true;
    }

    @Override
    public boolean charTyped(CharacterEvent input) {
        return this.onCharTyped(input);
    }

    /** Focuses the text field under the pointer (unfocusing the others), else the first button or widget under it takes the click. */
    public boolean onMouseClicked(MouseButtonEvent click, boolean doubleClick) {
        boolean handled = false;
        for (GuiTextFieldGeneric field : this.textFields) {
            field.setFocused(false);
            handled |= field.onMouseClicked(click, doubleClick);
        }
        if (handled) return true;
        for (ButtonBase button : new ArrayList<>(this.buttons)) {
            if (button.onMouseClicked(click, doubleClick)) return true;
        }
        for (WidgetBase widget : new ArrayList<>(this.widgets)) {
            if (widget.onMouseClicked(click, doubleClick)) return true;
        }
        return false;
    }

    public boolean onMouseReleased(MouseButtonEvent click) {
        new ArrayList<>(this.widgets).forEach(widget -> widget.onMouseReleased(click));
        return false;
    }

    public boolean onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (WidgetBase widget : new ArrayList<>(this.widgets)) {
            if (widget.onMouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        }
        return false;
    }

    /** The focused text field, then the widgets. */
    public boolean onKeyTyped(KeyEvent input) {
        List<WidgetBase> targets = new ArrayList<>(this.textFields);
        targets.addAll(this.widgets);
        for (WidgetBase widget : targets) {
            if (widget.onKeyTyped(input)) return true;
        }
        return false;
    }

    public boolean onCharTyped(CharacterEvent input) {
        List<WidgetBase> targets = new ArrayList<>(this.textFields);
        targets.addAll(this.widgets);
        for (WidgetBase widget : targets) {
            if (widget.onCharTyped(input)) return true;
        }
        return false;
    }
}

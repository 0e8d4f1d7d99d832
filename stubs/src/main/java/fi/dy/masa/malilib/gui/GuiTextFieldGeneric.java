// Small working replacement for malilib's GuiTextFieldGeneric: a one-line text box that edits while focused.
package fi.dy.masa.malilib.gui;

import fi.dy.masa.malilib.gui.widgets.WidgetBase;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

/**
 * The font argument is ignored here, and editing only appends typed characters and removes the
 * last one with backspace; malilib's field builds on the vanilla edit box, with a cursor,
 * selection and length limit.
 */
public class GuiTextFieldGeneric extends WidgetBase {
    public static final int KEY_BACKSPACE = 259;
    protected String text = "";
    protected boolean focused;
    protected @Nullable Consumer<String> listener;

    public GuiTextFieldGeneric(int x, int y, int width, int height, Font font) {
        super(x, y, width, height);
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
        if (this.listener != null) this.listener.accept(text);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** Called with the new text after every change. */
    public void setListener(@Nullable Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    protected boolean onMouseClickedImpl(MouseButtonEvent click, boolean doubleClick) {
        this.focused = true;
        return true;
    }

    /** Backspace deletes the last character of a focused field. */
    @Override
    public boolean onKeyTyped(KeyEvent input) {
        if (!this.focused || input.key() != KEY_BACKSPACE) return false;
        if (!this.text.isEmpty()) this.setText(this.text.substring(0, this.text.offsetByCodePoints(this.text.length(), -1)));
        return true;
    }

    /** A printable character is appended to a focused field. */
    @Override
    public boolean onCharTyped(CharacterEvent input) {
        if (!this.focused || Character.isISOControl(input.codepoint())) return false;
        this.setText(this.text + Character.toString(input.codepoint()));
        return true;
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        RenderUtils.drawRect(ctx, this.x, this.y, this.width, this.height, 0xFF000000);
        RenderUtils.drawOutline(ctx, this.x, this.y, this.width, this.height, this.focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        this.drawString(ctx, this.x + 4, this.y + (this.height - this.fontHeight) / 2 + 1, 0xFFE0E0E0, this.text + (this.focused ? "_" : ""));
    }
}

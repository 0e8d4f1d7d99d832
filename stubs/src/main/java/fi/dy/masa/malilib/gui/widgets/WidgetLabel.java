// Small working replacement for malilib's WidgetLabel: one or more lines of text.
package fi.dy.masa.malilib.gui.widgets;

import fi.dy.masa.malilib.render.GuiContext;

import java.util.List;

public class WidgetLabel extends WidgetBase {
    protected final List<String> labels;
    protected final int textColor;

    /** A negative width fits the widest line. */
    public WidgetLabel(int x, int y, int width, int height, int textColor, List<String> lines) {
        super(x, y, width, height);
        // Lines are stored as given here; malilib's label translates each line before storing it.
        this.labels = List.copyOf(lines);
        this.textColor = textColor;
        if (width < 0) {
            this.width = lines.stream().mapToInt(this::getStringWidth).max().orElse(0);
        }
    }

    public WidgetLabel(int x, int y, int width, int height, int textColor, String... lines) {
        this(x, y, width, height, textColor, List.of(lines));
    }

    @Override
    public void render(GuiContext ctx, int mouseX, int mouseY, boolean selected) {
        int lineY = this.y;
        for (String line : this.labels) {
            this.drawString(ctx, this.x, lineY, this.textColor, line);
            lineY += this.fontHeight + 1;
        }
    }
}

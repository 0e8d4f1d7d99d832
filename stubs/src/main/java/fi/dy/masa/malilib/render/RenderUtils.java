// Small working replacement for malilib's RenderUtils: rectangles, outlines and hover text.
package fi.dy.masa.malilib.render;

import java.util.List;

import net.minecraft.resources.Identifier;

public class RenderUtils {
    public static void drawRect(GuiContext ctx, int x, int y, int width, int height, int color) {
        ctx.fill(x, y, x + width, y + height, color);
    }

    public static void drawOutline(GuiContext ctx, int x, int y, int width, int height, int color) {
        drawRect(ctx, x, y, width, 1, color);
        drawRect(ctx, x, y + height - 1, width, 1, color);
        drawRect(ctx, x, y + 1, 1, height - 2, color);
        drawRect(ctx, x + width - 1, y + 1, 1, height - 2, color);
    }

    /** Stand-in: the texture is not drawn; the area is filled with a plain rectangle. */
    public static void drawTexturedRect(GuiContext ctx, Identifier texture, int x, int y, int u, int v, int width, int height) {
        drawRect(ctx, x, y, width, height, 0xFFA0A0A0);
    }

    public static void drawHoverText(GuiContext ctx, int x, int y, List<String> lines) {
        int width = lines.stream().mapToInt(ctx.fontRenderer()::width).max().orElse(0);
        int lineHeight = ctx.fontRenderer().lineHeight + 1;
        drawRect(ctx, x, y - 2, width + 6, lines.size() * lineHeight + 4, 0xF0100010);
        for (String line : lines) {
            ctx.drawString(ctx.fontRenderer(), line, x + 3, y, 0xFFFFFFFF);
            y += lineHeight;
        }
    }
}

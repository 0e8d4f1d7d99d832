// Small working replacement for malilib's IGuiIcon: an icon on a texture sheet.
package fi.dy.masa.malilib.gui.interfaces;

import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;

import net.minecraft.resources.Identifier;

public interface IGuiIcon {
    int getWidth();

    int getHeight();

    int getU();

    int getV();

    Identifier getTexture();

    default void renderAt(GuiContext ctx, int x, int y, float zLevel, boolean enabled, boolean selected) {
        RenderUtils.drawTexturedRect(ctx, getTexture(), x, y, getU(), getV(), getWidth(), getHeight());
    }
}

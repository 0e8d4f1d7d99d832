// Small working replacement for Litematica's Icons: the mod's widget icons.
package fi.dy.masa.litematica.gui;

import fi.dy.masa.malilib.gui.interfaces.IGuiIcon;

import net.minecraft.resources.Identifier;

/**
 * Only FILE_ICON_SEARCH is defined here, while Litematica's Icons enum holds many widget icons.
 */
public enum Icons implements IGuiIcon {
    FILE_ICON_SEARCH(161, 0, 12, 12);

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("litematica", "textures/gui/gui_widgets.png");
    private final int u;
    private final int v;
    private final int width;
    private final int height;

    Icons(int u, int v, int width, int height) {
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
    }

    @Override public int getWidth() { return this.width; }
    @Override public int getHeight() { return this.height; }
    @Override public int getU() { return this.u; }
    @Override public int getV() { return this.v; }
    @Override public Identifier getTexture() { return TEXTURE; }
}

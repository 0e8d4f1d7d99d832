// Small working replacement for malilib's MaLiLibIcons: the library's own widget icons.
package fi.dy.masa.malilib.gui;

import fi.dy.masa.malilib.gui.interfaces.IGuiIcon;

import net.minecraft.resources.Identifier;

public enum MaLiLibIcons implements IGuiIcon {
    /**
     * Only the plus and minus icons exist here, each fixed at 9 by 9; malilib's enum has many more
     * icons, each with its own size.
     */
    PLUS(0, 0), MINUS(9, 0);

    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("malilib", "textures/gui/gui_widgets.png");
    private final int u;
    private final int v;

    MaLiLibIcons(int u, int v) {
        this.u = u;
        this.v = v;
    }

    @Override public int getWidth() { return 9; }
    @Override public int getHeight() { return 9; }
    @Override public int getU() { return this.u; }
    @Override public int getV() { return this.v; }
    @Override public Identifier getTexture() { return TEXTURE; }
}

/*
 * Each constant holds one icon's rectangle in the mod's widget texture, and the icon is drawn by
 * copying that rectangle to the screen.
 */
package com.ixbetro.cloudmatica.gui;

import com.ixbetro.cloudmatica.Cloudmatica;

import fi.dy.masa.malilib.gui.interfaces.IGuiIcon;
import fi.dy.masa.malilib.render.GuiContext;
import fi.dy.masa.malilib.render.RenderUtils;

import net.minecraft.resources.Identifier;

/**
 * The mod's button icons, cut from its widget texture.
 */
public enum ButtonIcons implements IGuiIcon {
    /**
     * The numbers are u and v, which give the icon's top-left pixel in the texture, then its width
     * and height. So 0, 0, 16, 16 is the 16 by 16 square at the texture's top-left corner.
     */
    OPEN_CLOUDMATICA(0, 0, 16, 16);

    /**
     * Every constant draws from this one texture, because getTexture and renderAt both read it.
     */
    public static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(Cloudmatica.MOD_ID, "textures/gui/gui_widgets.png");

    private final int u;
    private final int v;
    private final int w;
    private final int h;

    ButtonIcons(int u, int v, int w, int h) {
        this.u = u;
        this.v = v;
        this.w = w;
        this.h = h;
    }

    @Override
    public int getWidth() {
        return this.w;
    }

    @Override
    public int getHeight() {
        return this.h;
    }

    @Override
    public int getU() {
        return this.u;
    }

    @Override
    public int getV() {
        return this.v;
    }

    @Override
    public Identifier getTexture() {
        return TEXTURE;
    }

    @Override
    public void renderAt(GuiContext ctx, int x, int y, float zLevel, boolean enabled, boolean selected) {
        // The rectangle is drawn at its own size with its corner at x, y. The icon looks the same
        // whatever enabled and selected are.
        RenderUtils.drawTexturedRect(ctx, TEXTURE, x, y, this.u, this.v, this.w, this.h);
    }
}

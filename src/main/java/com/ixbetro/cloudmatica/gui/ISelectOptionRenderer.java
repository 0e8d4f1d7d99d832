package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.malilib.render.GuiContext;

/**
 * Draws one option of a dropdown; x and y are the row's corner, txtX and txtY where its text starts.
 */
public interface ISelectOptionRenderer<T> {
    void drawOption(GuiContext ctx, T entry, int x, int y, int txtX, int txtY, boolean selected);

    /**
     * Also supplies the header text while this entry is the selected one.
     */
    String getStringValue(T entry);
}

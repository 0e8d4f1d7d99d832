/*
 * Malilib button action that opens a GuiSearch screen of size 80 by 20 when pressed, with the
 * given screen set as its parent. The OPEN_CLOUDMATICA and SEARCH cases build the same screen.
 */
package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.button.ButtonBase;
import fi.dy.masa.malilib.gui.button.IButtonActionListener;

import net.minecraft.client.gui.screens.Screen;

public class ButtonListener implements IButtonActionListener {

    private final MenuButtonType type;
    private final Screen parent;

    public ButtonListener(MenuButtonType type, Screen parent) {
        this.type = type;
        this.parent = parent;
    }

    @Override
    public void actionPerformedWithButton(ButtonBase button, int mouseButton) {
        GuiSearch search = null;
        switch (this.type) {
            case OPEN_CLOUDMATICA -> {
                search = new GuiSearch(80, 20);
            }
            case SEARCH -> {
                search = new GuiSearch(80, 20);
            }
        }
        // A type matched by neither case leaves search null, so nothing opens.
        if (search != null) {
            search.setParent(parent);
            GuiBase.openGui(search);
        }

    }
}

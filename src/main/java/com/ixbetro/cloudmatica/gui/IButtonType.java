package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.malilib.gui.button.IButtonActionListener;
import fi.dy.masa.malilib.gui.interfaces.IGuiIcon;

import java.util.List;

/**
 * A menu button: its label, icon, hover text, listener and whether it is active.
 */
public interface IButtonType {
    /**
     * The main menu hands this icon to ButtonGeneric together with the label.
     */
    IGuiIcon getIcon();

    String getTranslatedKey();

    List<String> getHoverStrings();

    IButtonActionListener getButtonListener();

    boolean isActive();
}

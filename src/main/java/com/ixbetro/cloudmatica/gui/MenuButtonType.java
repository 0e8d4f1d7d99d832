/*
 * Button kinds for the menu, each pairing a translation key with an optional icon. Labels are
 * translated on every call through StringUtils. Every constant has empty hover text, no listener,
 * and reports itself inactive.
 */
package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.malilib.gui.button.IButtonActionListener;
import fi.dy.masa.malilib.gui.interfaces.IGuiIcon;
import fi.dy.masa.malilib.util.StringUtils;

import java.util.List;

@SuppressWarnings("unused")
public enum MenuButtonType implements IButtonType {
    OPEN_CLOUDMATICA("cloudmatica.gui.button.search", ButtonIcons.OPEN_CLOUDMATICA),
    /**
     * SEARCH uses the same label key as OPEN_CLOUDMATICA and has no icon.
     */
    SEARCH("cloudmatica.gui.button.search", null);

    private final String labelKey;
    private final ButtonIcons icon;

    MenuButtonType(final String labelKey, final ButtonIcons icon) {
        this.labelKey = labelKey;
        this.icon = icon;
    }

    @Override
    public IGuiIcon getIcon() {
        return icon;
    }

    @Override
    public String getTranslatedKey() {
        return StringUtils.translate(labelKey);
    }

    @Override
    public List<String> getHoverStrings() {
        return List.of();
    }

    @Override
    public IButtonActionListener getButtonListener() {
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}

package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.litematica.gui.GuiMainMenu;
import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.button.ButtonGeneric;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

class StartTest extends GameTest {
    @Test
    void cloudmaticaButtonInLitematicaMenuOpensSearch() {
        GuiMainMenu menu = new GuiMainMenu();
        GuiBase.openGui(menu);

        ButtonGeneric button = (ButtonGeneric) button("Cloudmatica");
        assertSame(ButtonIcons.OPEN_CLOUDMATICA, button.getIcon());
        click(button);

        GuiSearch search = assertInstanceOf(GuiSearch.class, mc.screen);
        assertSame(menu, search.getParent());
        assertEquals(6, titles().size());
    }
}

/*
 * Drives the filter screen through its checkbox, schematic-type dropdown and Search button. After
 * each step it checks that the shown widgets are exactly those of the holders whose types are
 * enabled.
 */
package com.ixbetro.cloudmatica.gui;

import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.widgets.WidgetBase;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GuiCloudmaticaTest extends GameTest {
    /**
     * Builds the expected widgets in the screen's holder order, with each label directly before
     * its widget. A holder without a label adds only its widget.
     */
    static List<WidgetBase> shown(GuiCloudmatica gui, WidgetFilterHolder.HOLDER_TYPE... types) {
        return gui.widgets.stream().filter(h -> List.of(types).contains(h.holderType))
                .flatMap(h -> h.label == null ? java.util.stream.Stream.of(h.widget) : java.util.stream.Stream.of(h.label, h.widget)).toList();
    }

    @Test
    void filtersFollowTheSettingsAndSearchOpensTheBrowser() {
        GuiCloudmatica gui = new GuiCloudmatica();
        GuiBase.openGui(gui);
        frame();
        assertEquals(shown(gui, WidgetFilterHolder.HOLDER_TYPE.BASIC), gui.getWidgets());
        // A resize builds the screen again, with each widget once
        int shownBefore = gui.getWidgets().size();
        gui.init(gui.width, gui.height);
        assertEquals(shownBefore, gui.getWidgets().size());

        click(gui.checkBox.getX() + 1, gui.checkBox.getY() + 1);
        assertEquals(shown(gui, WidgetFilterHolder.HOLDER_TYPE.BASIC, WidgetFilterHolder.HOLDER_TYPE.GENERIC), gui.getWidgets());

        // Option row 2 of the type dropdown is the one that brings in the FARMS holders; choose
        // clicks it while the list is unscrolled.
        choose(gui.schemType, 2);
        assertEquals(shown(gui, WidgetFilterHolder.HOLDER_TYPE.BASIC, WidgetFilterHolder.HOLDER_TYPE.GENERIC, WidgetFilterHolder.HOLDER_TYPE.FARMS), gui.getWidgets());

        // A click outside an open multi-select closes it
        WidgetMultiSelect<?> output = (WidgetMultiSelect<?>) shown(gui, WidgetFilterHolder.HOLDER_TYPE.FARMS).getFirst();
        click(output.getX() + 1, output.getY() + 1);
        assertTrue(output.isOpen());
        click(1, 1);
        assertFalse(output.isOpen());

        // Unticking the checkbox drops the FARMS holders as well as the GENERIC ones.
        click(gui.checkBox.getX() + 1, gui.checkBox.getY() + 1);
        assertEquals(shown(gui, WidgetFilterHolder.HOLDER_TYPE.BASIC), gui.getWidgets());

        click(button("Search"));
        // The search screen must keep the filter screen as its parent.
        assertSame(gui, assertInstanceOf(GuiSearch.class, mc.screen).getParent());
    }
}

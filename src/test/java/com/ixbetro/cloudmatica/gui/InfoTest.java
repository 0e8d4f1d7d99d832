package com.ixbetro.cloudmatica.gui;

import com.ixbetro.cloudmatica.util.SchematicCache;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InfoTest extends GameTest {
    static Block block(String id) {
        return BuiltInRegistries.BLOCK.get(Identifier.tryParse(id)).orElseThrow().value();
    }

    @Test
    void infoShowsTheMaterialsListByCount() throws Exception {
        GuiSearch search = openSearch();
        clickOnCard("Compact Iron Farm", "Info");
        assertSame(search, assertInstanceOf(GuiInfo.class, mc.screen).getParent());

        List<String> text = frame();
        assertTrue(text.contains("Total blocks: 87"));
        Map<String, Integer> counts = blockCounts("compact-iron-farm.litematic");
        List<String> expected = counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(e -> block(e.getKey()).getName().getString() + ": " + e.getValue()).toList();
        List<String> drawn = text.stream().filter(expected::contains).toList();
        assertEquals(expected.size(), drawn.size());
        assertEquals(counts.values().stream().sorted(java.util.Comparator.reverseOrder()).toList(), drawn.stream().map(s -> Integer.valueOf(s.substring(s.indexOf(": ") + 2))).toList());

        click(button("Back"));
        assertSame(search, mc.screen);
    }

    @Test
    void nextAndPreviousSwitchFiles() {
        openSearch();
        click(button("Next"));
        clickOnCard("Linked Nether Portals", "Info");
        assertTrue(frame().contains("Size: 4 x 5 x 1"));
        click(button("Next"));
        List<String> text = frame();
        assertTrue(text.contains("Size: 4 x 6 x 2"));
        assertTrue(text.contains("Dimension: Nether"));
        click(button("Previous"));
        assertTrue(frame().contains("Size: 4 x 5 x 1"));
    }

    @Test
    void substitutionLoadsAModifiedCopy() throws Exception {
        openSearch();
        clickOnCard("Kelp Farm", "Info");
        GuiInfo info = (GuiInfo) mc.screen;
        click(button("Substitute"));

        Block original = info.matList.entrySet().stream().max(Map.Entry.comparingByValue()).orElseThrow().getKey();
        WidgetCustomDropdown<Block> dropdown = info.matSubs.get(original);
        // The first block on offer that the schematic doesn't hold already
        int row = 1;
        while (info.matList.containsKey(dropdown.entries.get(row))) row++;
        Block substitute = dropdown.entries.get(row);
        choose(dropdown, row);
        assertSame(substitute, dropdown.getSelectedEntry());

        click(button("Load Modified"));
        Map<Block, Integer> modified = new com.ixbetro.cloudmatica.gui.render.SchematicLevel(
                LitematicaSchematic.createFromFile(gameDir.resolve("schematics/cloudmatics"), "kelp-farm_modified.litematic")).getMaterialsList();
        assertEquals(info.matList.get(original), modified.get(substitute));
        assertFalse(modified.containsKey(original));
        assertEquals(1, placements().size());
        // The downloaded NBT keeps the original block
        assertEquals(blockCounts("kelp-farm.litematic"), SaveLoadTest.countsOf(SchematicCache.getOrDownload("kelp-farm/kelp-farm.litematic")));

        click(button("Reset"));
        assertSame(original, dropdown.getSelectedEntry());
    }

    @Test
    void previewHandsEveryBlockToTheRenderer() {
        openSearch();
        int before = mc.getBlockRenderer().blocksRendered;
        frame();
        assertEquals(55 + 36 + 87 + 52 + 82 + 65, mc.getBlockRenderer().blocksRendered - before);

        clickOnCard("Compact Iron Farm", "Info");
        before = mc.getBlockRenderer().blocksRendered;
        frame();
        assertEquals(87, mc.getBlockRenderer().blocksRendered - before);
    }
}

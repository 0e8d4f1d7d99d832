/*
 * Checks the Info screen opened from a search card. It covers the materials list and totals,
 * paging between a schematic's files, block substitution written to a modified copy, and how many
 * blocks the previews hand to the renderer. Expected numbers come from the server's JSON through
 * blockCounts, or from the modified file read back with SchematicLevel.
 */
package com.ixbetro.cloudmatica.gui;

import com.ixbetro.cloudmatica.gui.render.SchematicLevel;
import com.ixbetro.cloudmatica.util.SchematicCache;
import com.mojang.blaze3d.pipeline.RenderTarget;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InfoTest extends GameTest {
    static Block block(String id) {
        // Throws if the id is unknown, so a wrong id fails the test at once.
        return BuiltInRegistries.BLOCK.get(Identifier.tryParse(id)).orElseThrow().value();
    }

    Map<Block, Integer> modifiedKelpFarm() {
        // Reads the modified copy from disk on every call, so each assertion sees the file as last
        // written.
        return new SchematicLevel(LitematicaSchematic.createFromFile(gameDir.resolve("schematics/cloudmatics"), "kelp-farm_modified.litematic")).getMaterialsList();
    }

    @Test
    void infoShowsTheMaterialsListByCount() throws Exception {
        GuiSearch search = openSearch();
        clickOnCard("Compact Iron Farm", "Info");
        assertSame(search, assertInstanceOf(GuiInfo.class, mc.screen).getParent());

        List<String> text = frame();
        // Kept so that, after Back, the test can check its colour texture was closed.
        RenderTarget preview = ((GuiInfo) mc.screen).frameBuffer;
        assertTrue(text.contains("Total blocks: 87"));
        Map<String, Integer> counts = blockCounts("compact-iron-farm.litematic");
        // Expected lines are display name, colon and count, ordered from highest count to lowest.
        List<String> expected = counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .map(e -> block(e.getKey()).getName().getString() + ": " + e.getValue()).toList();
        // Keeps the drawn lines in frame order. The next two asserts require every expected line
        // to appear and the counts to fall in descending order; blocks with equal counts may
        // appear in either order.
        List<String> drawn = text.stream().filter(expected::contains).toList();
        assertEquals(expected.size(), drawn.size());
        assertEquals(counts.values().stream().sorted(java.util.Comparator.reverseOrder()).toList(), drawn.stream().map(s -> Integer.valueOf(s.substring(s.indexOf(": ") + 2))).toList());

        click(button("Back"));
        assertSame(search, mc.screen);
        assertTrue(preview.getColorTexture().isClosed());
    }

    @Test
    void nextAndPreviousSwitchFiles() {
        openSearch();
        // Next on the search screen moves to the page holding the portal pair. Next on the Info
        // screen then moves to that schematic's second file, 4 x 6 x 2 in the Nether.
        click(button("Next"));
        clickOnCard("Linked Nether Portals", "Info");
        assertTrue(frame().contains("Size: 4 x 5 x 1"));
        click(button("Next"));
        List<String> text = frame();
        assertTrue(text.contains("Size: 4 x 6 x 2"));
        assertTrue(text.contains("Dimension: Nether"));
        assertTrue(text.contains(block("minecraft:soul_sand").getName().getString() + ": 4"));
        click(button("Previous"));
        assertTrue(frame().contains("Size: 4 x 5 x 1"));
    }

    @Test
    void substitutionLoadsAModifiedCopy() throws Exception {
        openSearch();
        clickOnCard("Kelp Farm", "Info");
        GuiInfo info = (GuiInfo) mc.screen;
        click(button("Substitute"));

        // The block with the highest count in the file.
        Block original = info.matList.entrySet().stream().max(Map.Entry.comparingByValue()).orElseThrow().getKey();
        WidgetCustomDropdown<Block> dropdown = info.matSubs.get(original);
        // The first block on offer that the schematic doesn't hold already
        int row = 1;
        while (info.matList.containsKey(dropdown.entries.get(row))) row++;
        Block substitute = dropdown.entries.get(row);
        // choose clicks by visible row, so row must be below the dropdown's number of visible
        // rows.
        choose(dropdown, row);
        assertSame(substitute, dropdown.getSelectedEntry());

        click(button("Load Modified"));
        Map<Block, Integer> modified = modifiedKelpFarm();
        // The substitute was absent before, so its count must equal the original's whole count,
        // with none of the original left.
        assertEquals(info.matList.get(original), modified.get(substitute));
        assertFalse(modified.containsKey(original));
        assertEquals(1, placements().size());
        // The downloaded NBT keeps the original block
        assertEquals(blockCounts("kelp-farm.litematic"), SaveLoadTest.countsOf(SchematicCache.getOrDownload("kelp-farm/kelp-farm.litematic")));

        click(button("Reset"));
        // Reset puts the dropdown back on the file's own block.
        assertSame(original, dropdown.getSelectedEntry());
    }

    @Test
    void substitutionsStartFromTheDownloadedBlocks() {
        openSearch();
        clickOnCard("Kelp Farm", "Info");
        GuiInfo info = (GuiInfo) mc.screen;
        click(button("Substitute"));
        WidgetCustomDropdown<Block> glass = info.matSubs.get(Blocks.GLASS);
        WidgetCustomDropdown<Block> stone = info.matSubs.get(Blocks.STONE);

        // Glass to stone, then to dirt: the farm's own stone stays stone
        choose(glass, glass.entries.indexOf(Blocks.STONE));
        choose(glass, glass.entries.indexOf(Blocks.DIRT));
        click(button("Load Modified"));
        // Only the last choice for glass applies, so glass's whole count is found under dirt.
        assertEquals(info.matList.get(Blocks.GLASS), modifiedKelpFarm().get(Blocks.DIRT));
        assertEquals(info.matList.get(Blocks.STONE), modifiedKelpFarm().get(Blocks.STONE));

        // After Reset only the next change counts
        click(button("Reset"));
        choose(stone, stone.entries.indexOf(Blocks.COBBLESTONE));
        click(button("Load Modified"));
        // After Reset, glass is back to its own count and stone's count now sits under
        // cobblestone.
        assertEquals(info.matList.get(Blocks.GLASS), modifiedKelpFarm().get(Blocks.GLASS));
        assertEquals(info.matList.get(Blocks.STONE), modifiedKelpFarm().get(Blocks.COBBLESTONE));
    }

    @Test
    void previewHandsEveryBlockToTheRenderer() {
        openSearch();
        int before = mc.getBlockRenderer().blocksRendered;
        frame();
        // The search frame draws 377 blocks, the six previews' block counts added together.
        assertEquals(55 + 36 + 87 + 52 + 82 + 65, mc.getBlockRenderer().blocksRendered - before);

        clickOnCard("Compact Iron Farm", "Info");
        before = mc.getBlockRenderer().blocksRendered;
        frame();
        // The Info screen draws only the compact iron farm's 87 blocks, the same number its Total
        // blocks line shows.
        assertEquals(87, mc.getBlockRenderer().blocksRendered - before);
    }
}

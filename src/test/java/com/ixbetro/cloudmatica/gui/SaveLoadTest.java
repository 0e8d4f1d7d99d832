/*
 * Checks what Save and Load, on search cards and on the Info screen, do on disk, on the server's
 * download counter and in Litematica's placements. Files land in schematics/cloudmatics under the
 * per-test game folder. The checks also cover refused file names, dimension warnings, placement at
 * the player and chunk alignment.
 */
package com.ixbetro.cloudmatica.gui;

import com.ixbetro.cloudmatica.gui.render.SchematicLevel;
import com.ixbetro.cloudmatica.util.SchematicCache;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.util.InfoUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SaveLoadTest extends GameTest {
    Path folder() {
        // Resolved against the temporary folder, so it is new for every test.
        return gameDir.resolve("schematics/cloudmatics");
    }

    static Map<String, Integer> countsOf(LitematicaSchematic schematic) {
        // Turns Block keys into registry ids such as minecraft:stone, the form blockCounts uses,
        // so the two maps compare with equals.
        return new SchematicLevel(schematic).getMaterialsList().entrySet().stream()
                .collect(Collectors.toMap(e -> BuiltInRegistries.BLOCK.getKey(e.getKey()).toString(), Map.Entry::getValue));
    }

    @Test
    void saveFromCardWritesTheFileAndCountsTheDownload() throws Exception {
        openSearch();
        // Read before the save, so only the one download from this click is counted.
        int downloads = server.downloads("iron-farm");
        clickOnCard("Compact Iron Farm", "Save");

        LitematicaSchematic saved = LitematicaSchematic.createFromFile(folder(), "compact-iron-farm.litematic");
        assertEquals(blockCounts("compact-iron-farm.litematic"), countsOf(saved));
        assertEquals(downloads + 1, server.downloads("iron-farm"));
        // resetGame cleared the messages, so this must be the only one.
        assertEquals(List.of("Schematic saved to schematics/cloudmatics"), messages());
        // Each object is downloaded once and then kept
        assertSame(SchematicCache.getOrDownload("iron-farm/compact-iron-farm.litematic"), SchematicCache.getOrDownload("iron-farm/compact-iron-farm.litematic"));
    }

    @Test
    void cardSkipsAFileNameThatLeavesTheFolder() {
        openSearch();
        // Changes the card's entry in place; the test then requires that no file appears one level
        // above the folder.
        card("Kelp Farm").getEntry().files[0].fileName = "../kelp-farm.litematic";
        clickOnCard("Kelp Farm", "Save");
        assertFalse(Files.exists(gameDir.resolve("schematics/kelp-farm.litematic")));
    }

    @Test
    void loadFromCardPlacesAtThePlayer() {
        openSearch();
        // The origin takes the floor of each coordinate: 10.5 gives 10, 70 stays 70, and -3.5
        // gives -4.
        mc.player.setPos(10.5, 70, -3.5);
        clickOnCard("Kelp Farm", "Load");
        assertEquals(new BlockPos(10, 70, -4), placements().getFirst().getOrigin());
        assertTrue(Files.exists(folder().resolve("kelp-farm.litematic")));
    }

    @Test
    void loadFromCardShiftsForChunkAlignment() {
        openSearch();
        click(button("Next"));
        // Alignment x 2, y 64, z 5: x 37 is 5 in its chunk, so the origin moves back 3 to x 34
        mc.player.setPos(37.5, 70, 20.5);
        clickOnCard("Slime Chunk Farm", "Load");
        // On z, 20 is 4 in its chunk and 5 is wanted, so the origin moves forward 1 to 21. y is
        // set to 64 whatever the player's height.
        assertEquals(new BlockPos(34, 64, 21), placements().getFirst().getOrigin());

        // A modified copy is aligned the same way
        clickOnCard("Slime Chunk Farm", "Info");
        GuiInfo info = (GuiInfo) mc.screen;
        click(button("Substitute"));
        choose(info.matSubs.get(Blocks.STONE_BRICKS), 1);
        click(button("Load Modified"));
        // This is the second placement, since the one from the first Load is still kept.
        assertEquals(new BlockPos(34, 64, 21), placements().get(1).getOrigin());
    }

    @Test
    void unknownObjectIsNotDownloaded() {
        // An unknown key gives null rather than an exception.
        assertNull(SchematicCache.getOrDownload("no-such/object.litematic"));
    }

    @Test
    void wrongDimensionWarnsUnlessShiftIsHeld() {
        openSearch();
        clickOnCard("Nether Gold Farm", "Load");
        // resetGame left the player in the overworld with Shift up, so the Nether farm is refused
        // and nothing is placed.
        assertEquals(List.of("This schematic is built for another dimension; hold Shift to load it anyway"), messages());
        assertTrue(placements().isEmpty());

        GuiBase.setShiftDown(true);
        openSearch();
        clickOnCard("Nether Gold Farm", "Load");
        assertEquals(1, placements().size());

        mc.player.setDimension(Level.NETHER);
        GuiBase.setShiftDown(false);
        openSearch();
        clickOnCard("Nether Gold Farm", "Load");
        // In the Nether no Shift is needed, which gives a second placement.
        assertEquals(2, placements().size());
    }

    @Test
    void infoScreenLoadsTheCurrentFile() {
        openSearch();
        click(button("Next"));
        clickOnCard("Linked Nether Portals", "Info");
        click(button("Next"));
        click(button("Load"));
        // Info's Load takes the file being shown, here the pair's Nether half, so the overworld
        // player is warned.
        assertEquals(List.of("This schematic is built for another dimension; hold Shift to load it anyway"), messages());

        mc.player.setDimension(Level.NETHER);
        click(button("Load"));
        assertTrue(Files.exists(folder().resolve("portal-nether.litematic")));
        // The origin is resetGame's player block, 0, 64, 0, and Load has also written the file to
        // the folder.
        assertEquals(new BlockPos(0, 64, 0), placements().getFirst().getOrigin());
    }

    @Test
    void infoScreenSavesEveryFileAndRefusesABadName() {
        openSearch();
        click(button("Next"));
        clickOnCard("Linked Nether Portals", "Info");
        click(button("Save"));
        assertTrue(Files.exists(folder().resolve("portal-overworld.litematic")));
        assertTrue(Files.exists(folder().resolve("portal-nether.litematic")));

        GuiInfo info = (GuiInfo) mc.screen;
        // Only the second file's name is bad; both files were already saved by the first Save.
        info.result.files[1].fileName = "../portal-nether.litematic";
        int downloads = server.downloads("portal-pair");
        // Cleared so the message list holds only what this Save reports.
        InfoUtils.MESSAGES.clear();
        click(button("Save"));
        assertEquals(List.of("Invalid schematic file name"), messages());
        // No new download is counted, and nothing is written outside the folder.
        assertEquals(downloads, server.downloads("portal-pair"));
        assertFalse(Files.exists(gameDir.resolve("schematics/portal-nether.litematic")));
    }
}

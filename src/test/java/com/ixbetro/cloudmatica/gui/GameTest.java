/*
 * Shared base for the GUI tests. One server on port 3000 serves the whole run. Each test gets a
 * fresh temporary game folder and a reset player, with Shift, messages and placements reset too.
 * Helpers find widgets by their shown text and press them by screen coordinates, and each
 * interaction helper ends by drawing a frame whose strings the tests read as visible text.
 * blockCounts reads expected numbers straight from the JSON resource, without using the mod's
 * code.
 */
package com.ixbetro.cloudmatica.gui;

import backend.CloudmaticaServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.gui.GuiMainMenu;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.button.ButtonBase;
import fi.dy.masa.malilib.gui.widgets.WidgetBase;
import fi.dy.masa.malilib.util.InfoUtils;

import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the game as a player would: the web server stand-in on localhost:3000, screens opened from
 * Litematica's main menu and driven by clicks and typed keys, frames drawn and read back.
 */
abstract class GameTest {
    static final Minecraft mc = Minecraft.getInstance();
    static CloudmaticaServer server;

    @TempDir
    Path gameDir;

    @BeforeAll
    static void startServer() {
        if (server == null) server = CloudmaticaServer.start(3000);
    }

    @BeforeEach
    void resetGame() {
        // Each test points the game at its own temporary folder, so files saved by one test are
        // not seen by the next.
        mc.gameDirectory = gameDir.toFile();
        // Puts the player in block 0, 64, 0 of the overworld, which is where the tests' dimension
        // checks and placement origins start from.
        mc.player.setPos(0.5, 64, 0.5);
        mc.player.setDimension(Level.OVERWORLD);
        GuiBase.setShiftDown(false);
        InfoUtils.MESSAGES.clear();
        // Messages and placements are emptied so each test can compare exact lists and counts.
        placements().clear();
    }

    static GuiSearch openSearch() {
        GuiBase.openGui(new GuiMainMenu());
        click(button("Cloudmatica"));
        // The cast fails with ClassCastException if the Cloudmatica button opened some other
        // screen.
        return (GuiSearch) mc.screen;
    }

    static List<String> frame() {
        GuiGraphics graphics = new GuiGraphics();
        // Drawn with the mouse at 0, 0 and partial tick 0. The returned list holds every string
        // drawn during that frame.
        mc.screen.render(graphics, 0, 0, 0f);
        return graphics.drawnText;
    }

    /** A click, then the next frame, as in the game's loop. */
    static void click(int x, int y) {
        mc.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
        frame();
    }

    static void click(ButtonBase button) {
        // One pixel in from the corner, so the point falls inside the button rather than on its
        // edge.
        click(button.getX() + 1, button.getY() + 1);
    }

    /** Opens a dropdown, then clicks its option in the given row. */
    static void choose(WidgetBase dropdown, int row) {
        click(dropdown.getX() + 2, dropdown.getY() + 2);
        // Row 0 is the first option, one widget height below the header; with height 20, row 2 is
        // clicked at y + 62. The row matches the entry index only while the list is not scrolled.
        click(dropdown.getX() + 2, dropdown.getY() + dropdown.getHeight() * (row + 1) + 2);
    }

    static void type(String text) {
        // Characters go in as one event each, then the key press follows them and a frame is
        // drawn.
        text.chars().forEach(c -> mc.screen.charTyped(new CharacterEvent(c, 0)));
        mc.screen.keyPressed(new KeyEvent(257, 0, 0));
        frame();
    }

    static ButtonBase button(String label) {
        // Matches the displayed string exactly and takes the first match; no match throws
        // NoSuchElementException.
        return ((GuiBase) mc.screen).getButtons().stream().filter(b -> b.getDisplayString().equals(label)).findFirst().orElseThrow();
    }

    static WidgetCloudmaticListEntry card(String title) {
        return ((GuiSearch) mc.screen).getListWidget().getListWidgets().stream().filter(w -> w.getEntry().title.equals(title)).findFirst().orElseThrow();
    }

    static void clickOnCard(String title, String label) {
        // Each sub-widget is cast as it is reached, so any non-button met before the match throws.
        click(card(title).getSubWidgets().stream().map(w -> (ButtonBase) w).filter(b -> b.getDisplayString().equals(label)).findFirst().orElseThrow());
    }

    static List<String> titles() {
        return ((GuiSearch) mc.screen).getListWidget().getListWidgets().stream().map(w -> w.getEntry().title).toList();
    }

    static List<String> messages() {
        return InfoUtils.MESSAGES.stream().map(m -> m.getMessage()).toList();
    }

    static List<SchematicPlacement> placements() {
        return DataManager.getSchematicPlacementManager().getAllSchematicsPlacements();
    }

    /** Counts the blocks of a file, by block id, from the server's readable data. */
    static Map<String, Integer> blockCounts(String fileName) throws Exception {
        JsonObject data;
        // Reads the data file from the classpath beside the server class, not through the server.
        try (var reader = new InputStreamReader(CloudmaticaServer.class.getResourceAsStream("/backend/schematics.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement schematic : data.getAsJsonArray("schematics")) {
            for (JsonElement file : schematic.getAsJsonObject().getAsJsonArray("files")) {
                // Every file with this name, under any schematic, adds to the same counts.
                if (!file.getAsJsonObject().get("fileName").getAsString().equals(fileName)) continue;
                JsonObject palette = file.getAsJsonObject().getAsJsonObject("palette");
                for (JsonElement layer : file.getAsJsonObject().getAsJsonArray("layers")) {
                    for (JsonElement row : layer.getAsJsonArray()) {
                        // Each row is a string of palette keys, with '.' meaning no block. For
                        // example, row "ss.g" with s as stone and g as glass adds minecraft:stone
                        // 2 and minecraft:glass 1. A key missing from the palette throws.
                        row.getAsString().chars().filter(c -> c != '.').forEach(c ->
                                counts.merge("minecraft:" + palette.get(Character.toString(c)).getAsString(), 1, Integer::sum));
                    }
                }
            }
        }
        return counts;
    }
}

package com.ixbetro.cloudmatica.gui;

import backend.CloudmaticaServer;
import com.google.gson.JsonParser;
import com.ixbetro.cloudmatica.util.CloudmaticResult;
import com.ixbetro.cloudmatica.util.CloudmaticaAuth;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SearchTest extends GameTest {
    static final List<String> PAGE_ONE = List.of("Bamboo and Sugar Cane Farm", "Kelp Farm", "Compact Iron Farm",
            "Enderman Farm", "Nether Gold Farm", "Jungle Treehouse");

    @Test
    void browsePagesOfCards() {
        openSearch();
        assertEquals(PAGE_ONE, titles());
        assertTrue(frame().contains("Page 1 of 2"));
        // The second row's previews are as tall as the first's
        assertEquals(card(PAGE_ONE.get(0)).contentHeight, card(PAGE_ONE.get(3)).contentHeight);

        RenderTarget preview = card("Kelp Farm").frameBuffer;
        click(button("Next"));
        assertTrue(preview.getColorTexture().isClosed());
        assertEquals(List.of("2x2 Piston Door", "Slime Chunk Farm", "Dark Room Mob Grinder", "Linked Nether Portals", "Purpur Fountain"), titles());
        assertTrue(frame().contains("Page 2 of 2"));

        click(button("Back"));
        assertEquals(PAGE_ONE, titles());
    }

    @Test
    void searchTextNarrowsTheList() {
        openSearch();
        type("iron");
        assertEquals(List.of("Compact Iron Farm"), titles());
    }

    @Test
    void filtersNarrowAndResetClearsThem() {
        GuiSearch search = openSearch();
        assertEquals(1, Collections.frequency(frame(), "Select (0) ▼"));

        choose(search.categoryWidget, 2);
        assertEquals(List.of("2x2 Piston Door"), titles());
        click(button("Reset"));
        assertEquals(PAGE_ONE, titles());

        choose(search.tagsWidget, 1);
        assertEquals(List.of("Compact Iron Farm", "Enderman Farm", "Slime Chunk Farm"), titles());
        // AFK swapped for Beginner between two frames
        mc.screen.mouseClicked(new MouseButtonEvent(search.tagsWidget.getX() + 2, search.tagsWidget.getY() + 42, 0), false);
        click(search.tagsWidget.getX() + 2, search.tagsWidget.getY() + 62);
        assertEquals(List.of("Bamboo and Sugar Cane Farm", "Kelp Farm", "Linked Nether Portals"), titles());
        click(button("Reset"));

        choose(search.dimensionWidget, 1);
        assertEquals(List.of("Nether Gold Farm", "Linked Nether Portals"), titles());
        click(button("Reset"));

        // The difficulty slider's top third is Hard: ratings of 3 only
        click(search.difficultyWidget.getX() + search.difficultyWidget.getWidth() - 1, search.difficultyWidget.getY() + 2);
        assertEquals(List.of("Enderman Farm", "Nether Gold Farm", "2x2 Piston Door"), titles());
        click(button("Reset"));
        assertEquals(PAGE_ONE, titles());
    }

    @Test
    void sortOrderChangesTheCards() {
        GuiSearch search = openSearch();
        choose(search.sortWidget, 2);
        assertEquals(List.of(1, 1, 1, 1, 2, 2), search.getListWidget().getListWidgets().stream().map(w -> w.getEntry().difficulty).toList());
    }

    @Test
    void smallScreenScrollsToTheSecondRow() {
        openSearch();
        mc.screen.init(640, 360);
        frame();
        assertEquals(PAGE_ONE.subList(0, 3), titles());
        // The scroll bar is at the list's right edge, 10 pixels inside the screen's
        mc.screen.render(new GuiGraphics(), 625, 100, 0f);
        mc.screen.mouseClicked(new MouseButtonEvent(625, 100, 0), false);
        mc.screen.render(new GuiGraphics(), 625, 359, 0f);
        assertEquals(PAGE_ONE.subList(3, 6), titles());
    }

    @Test
    void serverDownGivesAnErrorAndEmptyLists() {
        server.stop();
        GuiSearch.mcVersions = null;
        try {
            GuiSearch search = openSearch();
            assertEquals(List.of("Could not load the schematics"), messages());
            assertEquals(List.of(), titles());
            assertEquals(List.of(), search.minMcVersion.entries);
        } finally {
            server = CloudmaticaServer.start(3000);
            GuiSearch.mcVersions = null;
            CloudmaticaAuth.sessionKey = null;
        }
    }

    @Test
    void unknownFarmItemStillGivesAResult() {
        CloudmaticResult result = new CloudmaticResult("new-farm", JsonParser.parseString("""
                {"title": "New Farm", "ownerName": "Someone", "createdAt": "2026-01-02T00:00:00Z", "rating": 1, "version": "26.1",
                 "description": "", "category": "farm", "farmRates": [{"item": "not_an_item_here", "rate": 500}], "files": []}
                """).getAsJsonObject());
        assertEquals(500, result.farmRates[0].rate);
        assertEquals(Items.AIR, result.farmRates[0].item);
    }

    @Test
    void rejectedSessionKeyGivesAnEmptyList() {
        CloudmaticaAuth.sessionKey = "not-issued";
        try {
            openSearch();
            assertEquals(List.of(), titles());
        } finally {
            CloudmaticaAuth.sessionKey = null;
        }
    }
}

package com.ixbetro.cloudmatica.gui;

import com.ixbetro.cloudmatica.util.CloudmaticaAuth;

import java.util.List;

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

        click(button("Next"));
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

        choose(search.categoryWidget, 2);
        assertEquals(List.of("2x2 Piston Door"), titles());
        click(button("Reset"));
        assertEquals(PAGE_ONE, titles());

        choose(search.tagsWidget, 1);
        assertEquals(List.of("Compact Iron Farm", "Enderman Farm", "Slime Chunk Farm"), titles());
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

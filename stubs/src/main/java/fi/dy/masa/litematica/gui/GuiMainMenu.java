// Small working replacement for Litematica's GuiMainMenu: the main menu screen with its column of buttons (which do nothing here).
package fi.dy.masa.litematica.gui;

import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.button.ButtonGeneric;

import java.util.List;

public class GuiMainMenu extends GuiBase {
    public static final List<String> BUTTON_LABELS = List.of("Load Schematics", "Loaded Schematics", "Schematic Placements", "Schematic Manager");

    public GuiMainMenu() {
        this.title = "Litematica main menu";
    }

    @Override
    public void initGui() {
        super.initGui();
        int y = 30;
        for (String label : BUTTON_LABELS) {
            this.addButton(new ButtonGeneric(12, y, 200, 20, label), null);
            y += 22;
        }
    }
}

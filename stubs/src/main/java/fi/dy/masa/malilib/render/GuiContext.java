// Small working replacement for malilib's GuiContext: the GuiGraphics a malilib frame draws with (it records what is drawn).
package fi.dy.masa.malilib.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class GuiContext extends GuiGraphics {
    public Minecraft mc() {
        return Minecraft.getInstance();
    }

    public Font fontRenderer() {
        return mc().font;
    }
}

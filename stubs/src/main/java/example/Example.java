// The example run (the host's part only): sets up the stand-in game, opens Litematica's main menu,
// clicks the Cloudmatica button where it is drawn, draws one frame of the screen that opens and
// prints the text that frame drew. Start it with the Fabric Loader stand-in's agent (see README).
package example;

import fi.dy.masa.litematica.gui.GuiMainMenu;
import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.gui.button.ButtonBase;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.MouseButtonEvent;

public class Example {
    public static void main(String[] args) {
        Minecraft mc = Minecraft.getInstance();
        mc.gameDirectory = new File("run");
        GuiBase.openGui(new GuiMainMenu());
        System.out.println("Litematica main menu: " + ((GuiBase) mc.screen).getButtons().stream().map(ButtonBase::getDisplayString).toList());

        ButtonBase button = ((GuiBase) mc.screen).getButtons().stream()
                .filter(b -> b.getDisplayString().equals("Cloudmatica")).findFirst().orElseThrow();
        mc.screen.mouseClicked(new MouseButtonEvent(button.getX() + 2, button.getY() + 2, 0), false);
        System.out.println("Clicked \"Cloudmatica\"; open screen: " + mc.screen.getClass().getSimpleName());

        GuiGraphics frame = new GuiGraphics();
        mc.screen.render(frame, 0, 0, 0f);
        frame.drawnText.forEach(System.out::println);
        System.exit(0);
    }
}

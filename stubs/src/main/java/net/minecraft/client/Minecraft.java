// Stand-in for Minecraft's Minecraft client (host game; plain stand-in): the singleton holding the screen, window, player and user.
package net.minecraft.client;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.Services;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public File gameDirectory = new File("run");
    /**
     * A player always exists here; in the game this field is null while no world is loaded.
     */
    public LocalPlayer player = new LocalPlayer();
    public final Font font = new Font();
    private final Window window = new Window(1920, 1080, 2.0);
    /**
     * A fixed offline account, where the game takes name, UUID and token from its launch.
     */
    private final User user = new User("Player", UUID.nameUUIDFromBytes("Player".getBytes()), "stand-in-access-token");
    private final Services services = new Services(new MinecraftSessionService());
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final RenderTarget mainRenderTarget = new TextureTarget("Main", 1920, 1080, true);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Shows a screen (null for none), sized to the GUI-scaled window; the screen it replaces is told first. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        // Null just leaves no screen; the game opens its title screen instead when no world is
        // loaded.
        if (screen != null) {
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public Window getWindow() { return window; }

    public User getUser() { return user; }

    public Services services() { return services; }

    public DeltaTracker getDeltaTracker() { return deltaTracker; }

    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
}

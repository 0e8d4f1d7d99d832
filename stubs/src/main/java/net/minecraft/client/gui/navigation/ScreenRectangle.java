// Stand-in for Minecraft's ScreenRectangle (host game; plain stand-in): a GUI rectangle.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int left, int top, int width, int height) {
}

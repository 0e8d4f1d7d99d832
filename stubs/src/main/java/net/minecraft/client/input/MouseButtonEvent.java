// Stand-in for Minecraft's MouseButtonEvent (host game; plain stand-in): an input event.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int input) {
}

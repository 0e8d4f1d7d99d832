// Stand-in for Minecraft's KeyEvent (host game; plain stand-in): an input event.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}

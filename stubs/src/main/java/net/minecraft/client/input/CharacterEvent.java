// Stand-in for Minecraft's CharacterEvent (host game; plain stand-in): an input event.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}

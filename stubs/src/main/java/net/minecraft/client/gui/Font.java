// Stand-in for Minecraft's Font (host game; plain stand-in): fixed-width text metrics, 6 px a character.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : 6 * text.codePointCount(0, text.length());
    }
}

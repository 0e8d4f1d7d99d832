// Stand-in for Minecraft's Component (host game; plain stand-in): a piece of text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return new Literal(text);
    }

    static Component empty() {
        return literal("");
    }

    record Literal(String getString) implements Component {
    }
}

// Stand-in for Minecraft's ShortTag (host game; plain stand-in): an NBT short value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ShortTag(short value) implements Tag {
    public static ShortTag valueOf(short value) {
        return new ShortTag(value);
    }

    public byte getId() {
        return 2;
    }

    public void write(DataOutput out) throws IOException {
        out.writeShort(value);
    }
}

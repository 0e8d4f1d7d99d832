// Stand-in for Minecraft's LongTag (host game; plain stand-in): an NBT long value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements Tag {
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    public byte getId() {
        return 4;
    }

    public void write(DataOutput out) throws IOException {
        out.writeLong(value);
    }
}

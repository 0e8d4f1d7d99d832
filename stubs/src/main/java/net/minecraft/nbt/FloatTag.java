// Stand-in for Minecraft's FloatTag (host game; plain stand-in): an NBT float value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record FloatTag(float value) implements Tag {
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    public byte getId() {
        return 5;
    }

    public void write(DataOutput out) throws IOException {
        out.writeFloat(value);
    }
}

// Stand-in for Minecraft's ByteArrayTag (host game; plain stand-in): an NBT byte array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    public byte[] getAsArray() {
        return data;
    }

    public byte getId() {
        return 7;
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }

    @Override
    public ByteArrayTag copy() {
        return new ByteArrayTag(data.clone());
    }
}

// Stand-in for Minecraft's LongArrayTag (host game; plain stand-in): an NBT long array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public long[] getAsArray() {
        return data;
    }

    public byte getId() {
        return 12;
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }

    @Override
    public LongArrayTag copy() {
        return new LongArrayTag(data.clone());
    }
}

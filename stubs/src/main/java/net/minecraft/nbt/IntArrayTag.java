// Stand-in for Minecraft's IntArrayTag (host game; plain stand-in): an NBT int array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public int[] getAsArray() {
        return data;
    }

    public byte getId() {
        return 11;
    }

    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }

    @Override
    public IntArrayTag copy() {
        return new IntArrayTag(data.clone());
    }
}

// Stand-in for Minecraft's NBT Tag (host game; plain stand-in): the common type of the NBT tags, with their binary reading.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public interface Tag {
    byte getId();

    /** Writes the payload (no id, no name). */
    void write(DataOutput out) throws IOException;

    default Tag copy() {
        return this;
    }

    default Optional<CompoundTag> asCompound() {
        return this instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    default Optional<ListTag> asList() {
        return this instanceof ListTag l ? Optional.of(l) : Optional.empty();
    }

    default Optional<String> asString() {
        return this instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }

    /** Reads the payload of a tag of the given id. */
    static Tag read(byte id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT too deep");
        return switch (id) {
            case 1 -> new ByteTag(in.readByte());
            case 2 -> new ShortTag(in.readShort());
            case 3 -> new IntTag(in.readInt());
            case 4 -> new LongTag(in.readLong());
            case 5 -> new FloatTag(in.readFloat());
            case 6 -> new DoubleTag(in.readDouble());
            case 7 -> {
                byte[] a = new byte[length(in)];
                in.readFully(a);
                yield new ByteArrayTag(a);
            }
            case 8 -> new StringTag(in.readUTF());
            case 9 -> {
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int i = length(in); i > 0; i--) list.add(read(type, in, depth + 1));
                yield list;
            }
            case 10 -> {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String name = in.readUTF();
                    c.put(name, read(t, in, depth + 1));
                }
                yield c;
            }
            case 11 -> {
                int[] a = new int[length(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new IntArrayTag(a);
            }
            case 12 -> {
                long[] a = new long[length(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                yield new LongArrayTag(a);
            }
            default -> throw new IOException("Bad NBT tag id " + id);
        };
    }

    private static int length(DataInput in) throws IOException {
        int n = in.readInt();
        if (n < 0) throw new IOException("Negative NBT length " + n);
        return n;
    }
}

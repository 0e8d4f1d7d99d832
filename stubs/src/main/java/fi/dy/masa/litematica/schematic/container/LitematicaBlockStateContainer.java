// Small working replacement for Litematica's LitematicaBlockStateContainer: a region's blocks as a palette and Litematica's packed long array.
package fi.dy.masa.litematica.schematic.container;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LitematicaBlockStateContainer {
    private final Vec3i size;
    private final int[] paletteIds;
    private final List<BlockState> palette = new ArrayList<>();

    /** All air; air is palette entry 0. */
    public LitematicaBlockStateContainer(int sizeX, int sizeY, int sizeZ) {
        this.size = new Vec3i(sizeX, sizeY, sizeZ);
        this.paletteIds = new int[sizeX * sizeY * sizeZ];
        this.palette.add(Blocks.AIR.defaultBlockState());
    }

    public Vec3i getSize() {
        return this.size;
    }

    private int index(int x, int y, int z) {
        return (y * this.size.getZ() + z) * this.size.getX() + x;
    }

    public BlockState get(int x, int y, int z) {
        return this.palette.get(this.paletteIds[this.index(x, y, z)]);
    }

    public void set(int x, int y, int z, BlockState state) {
        int id = 0;
        while (id < this.palette.size() && this.palette.get(id).getBlock() != state.getBlock()) id++;
        if (id == this.palette.size()) this.palette.add(state);
        this.paletteIds[this.index(x, y, z)] = id;
    }

    /** Palette entries {Name:"minecraft:stone"} in palette order. */
    public ListTag getPaletteNbt() {
        ListTag list = new ListTag();
        for (BlockState state : this.palette) {
            CompoundTag tag = new CompoundTag();
            // Only Name is written, never Properties, unlike Litematica, which writes each entry's
            // full block state.
            tag.put("Name", StringTag.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()));
            list.add(tag);
        }
        return list;
    }

    private static int bitsFor(int paletteSize) {
        return Math.max(2, 32 - Integer.numberOfLeadingZeros(paletteSize - 1));
    }

    /** Packs the palette ids with max(2, ceil(log2(palette size))) bits each; a value may span two longs. */
    public long[] getBackingLongArray() {
        int bits = bitsFor(this.palette.size());
        long[] longs = new long[(int) (((long) this.paletteIds.length * bits + 63) / 64)];
        for (int i = 0; i < this.paletteIds.length; i++) {
            long bitIndex = (long) i * bits;
            int start = (int) (bitIndex >> 6);
            int end = (int) ((bitIndex + bits - 1) >> 6);
            int offset = (int) (bitIndex & 63);
            long value = this.paletteIds[i];
            longs[start] |= value << offset;
            if (end != start) longs[end] |= value >>> (64 - offset);
        }
        return longs;
    }

    /** Reads a palette of {Name, Properties?} (unknown names become air; properties are ignored) and the packed states. */
    public static LitematicaBlockStateContainer fromNbt(ListTag paletteTag, long[] states, Vec3i size) {
        LitematicaBlockStateContainer container = new LitematicaBlockStateContainer(size.getX(), size.getY(), size.getZ());
        container.palette.clear();
        for (int i = 0; i < paletteTag.size(); i++) {
            String name = paletteTag.get(i).asCompound().map(tag -> tag.getStringOr("Name", "")).orElse("");
            Identifier id = Identifier.tryParse(name);
            container.palette.add((id == null ? Blocks.AIR : BuiltInRegistries.BLOCK.get(id).map(ref -> ref.value()).orElse(Blocks.AIR)).defaultBlockState());
        }
        if (container.palette.isEmpty()) container.palette.add(Blocks.AIR.defaultBlockState());
        int bits = bitsFor(container.palette.size());
        long mask = (1L << bits) - 1;
        for (int i = 0; i < container.paletteIds.length; i++) {
            long bitIndex = (long) i * bits;
            int start = (int) (bitIndex >> 6);
            int end = (int) ((bitIndex + bits - 1) >> 6);
            int offset = (int) (bitIndex & 63);
            if (end >= states.length) break;
            long value = states[start] >>> offset;
            if (end != start) value |= states[end] << (64 - offset);
            int id = (int) (value & mask);
            container.paletteIds[i] = id < container.palette.size() ? id : 0;
        }
        return container;
    }
}

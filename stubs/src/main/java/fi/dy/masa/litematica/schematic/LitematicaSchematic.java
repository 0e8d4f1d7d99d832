// Small working replacement for Litematica's LitematicaSchematic: reads and writes Litematica's NBT layout and answers the blocks of each region.
package fi.dy.masa.litematica.schematic;

import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.util.FileType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;

import org.jspecify.annotations.Nullable;

public class LitematicaSchematic {
    public static final String FILE_EXTENSION = ".litematic";
    private final @Nullable Path schematicFile;
    /** The root tag read last (Version, Metadata, ...), written back around the regions. */
    private CompoundTag root = new CompoundTag();
    private final Map<String, BlockPos> subRegionPositions = new LinkedHashMap<>();
    private final Map<String, BlockPos> subRegionSizes = new LinkedHashMap<>();
    private final Map<String, LitematicaBlockStateContainer> blockContainers = new LinkedHashMap<>();
    /** Each region's own tag (TileEntities, Entities, ...), written back with the current blocks. */
    private final Map<String, CompoundTag> regionTags = new LinkedHashMap<>();

    /**
     * The file type argument is ignored in this stub.
     */
    private LitematicaSchematic(@Nullable Path file, FileType type) {
        this.schematicFile = file;
        this.root.put("Version", IntTag.valueOf(6));
    }

    public @Nullable Path getFile() {
        return this.schematicFile;
    }

    public Map<String, BlockPos> getAreaPositions() {
        return this.subRegionPositions;
    }

    public Map<String, BlockPos> getAreaSizes() {
        return this.subRegionSizes;
    }

    public @Nullable LitematicaBlockStateContainer getSubRegionContainer(String region) {
        return this.blockContainers.get(region);
    }

    /** Reads {Version, Metadata, Regions{name: {Position, Size, BlockStatePalette, BlockStates, ...}}}. */
    protected boolean readFromNBT(CompoundTag nbt) {
        // Only the Regions tag is required here; unlike Litematica, no Version range is checked,
        // so a file of any version is read.
        if (!nbt.contains("Regions")) return false;
        this.root = nbt.copy();
        this.subRegionPositions.clear();
        this.subRegionSizes.clear();
        this.blockContainers.clear();
        this.regionTags.clear();
        CompoundTag regions = nbt.getCompoundOrEmpty("Regions");
        for (String name : regions.keySet()) {
            CompoundTag region = regions.getCompoundOrEmpty(name);
            BlockPos size = readPos(region.getCompoundOrEmpty("Size"));
            this.subRegionPositions.put(name, readPos(region.getCompoundOrEmpty("Position")));
            this.subRegionSizes.put(name, size);
            Vec3i absSize = new Vec3i(Math.abs(size.getX()), Math.abs(size.getY()), Math.abs(size.getZ()));
            long[] states = region.getLongArray("BlockStates").orElse(new long[0]);
            this.blockContainers.put(name, LitematicaBlockStateContainer.fromNbt(region.getListOrEmpty("BlockStatePalette"), states, absSize));
            // TileEntities, Entities and the other region tags are kept only as raw copies and
            // written back unchanged, unlike Litematica, which parses them.
            this.regionTags.put(name, region.copy());
        }
        return true;
    }

    private static BlockPos readPos(CompoundTag tag) {
        return new BlockPos(tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0));
    }

    private static CompoundTag writePos(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        return tag;
    }

    /**
     * Metadata goes back out exactly as it was read, with no recounted volume or new modified
     * time, unlike Litematica.
     */
    public CompoundTag writeToNBT() {
        CompoundTag nbt = this.root.copy();
        CompoundTag regions = new CompoundTag();
        for (String name : this.blockContainers.keySet()) {
            CompoundTag region = this.regionTags.getOrDefault(name, new CompoundTag()).copy();
            region.put("Position", writePos(this.subRegionPositions.get(name)));
            region.put("Size", writePos(this.subRegionSizes.get(name)));
            region.put("BlockStatePalette", this.blockContainers.get(name).getPaletteNbt());
            region.put("BlockStates", new LongArrayTag(this.blockContainers.get(name).getBackingLongArray()));
            regions.put(name, region);
        }
        nbt.put("Regions", regions);
        return nbt;
    }

    private static Path resolve(Path dir, String fileName) {
        return dir.resolve(fileName.endsWith(FILE_EXTENSION) ? fileName : fileName + FILE_EXTENSION);
    }

    /** Writes gzip NBT to dir/fileName (".litematic" added if missing), creating dir; an existing file is kept unless override. */
    public boolean writeToFile(Path dir, String fileName, boolean override) {
        Path file = resolve(dir, fileName);
        try {
            if (Files.exists(file) && !override) return false;
            Files.createDirectories(dir);
            NbtIo.writeCompressed(this.writeToNBT(), file);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads dir/fileName (".litematic" added if missing); null if it is missing or unreadable. */
    public static @Nullable LitematicaSchematic createFromFile(Path dir, String fileName) {
        Path file = resolve(dir, fileName);
        try {
            LitematicaSchematic schematic = new LitematicaSchematic(file, FileType.LITEMATICA_SCHEMATIC);
            return schematic.readFromNBT(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap())) ? schematic : null;
        } catch (Exception e) {
            return null;
        }
    }
}

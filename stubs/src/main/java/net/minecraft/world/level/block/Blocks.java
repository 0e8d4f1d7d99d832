// Stand-in for Minecraft's Blocks (host game; plain stand-in): a small set of real blocks, registered.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block DIRT = register("dirt");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block SAND = register("sand");
    public static final Block GRAVEL = register("gravel");
    public static final Block GLASS = register("glass");
    public static final Block OAK_PLANKS = register("oak_planks");
    public static final Block OAK_LOG = register("oak_log");
    public static final Block STONE_BRICKS = register("stone_bricks");
    public static final Block BRICKS = register("bricks");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block GOLD_BLOCK = register("gold_block");
    public static final Block DIAMOND_BLOCK = register("diamond_block");
    public static final Block EMERALD_BLOCK = register("emerald_block");
    public static final Block REDSTONE_BLOCK = register("redstone_block");
    public static final Block HOPPER = register("hopper");
    public static final Block CHEST = register("chest");
    public static final Block OBSERVER = register("observer");
    public static final Block PISTON = register("piston");
    public static final Block STICKY_PISTON = register("sticky_piston");
    public static final Block REDSTONE_WIRE = register("redstone_wire");
    public static final Block REPEATER = register("repeater");
    public static final Block COMPARATOR = register("comparator");
    public static final Block REDSTONE_TORCH = register("redstone_torch");
    public static final Block LEVER = register("lever");
    public static final Block DROPPER = register("dropper");
    public static final Block DISPENSER = register("dispenser");
    public static final Block WATER = register("water");
    public static final Block LAVA = register("lava");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block MAGMA_BLOCK = register("magma_block");
    public static final Block SOUL_SAND = register("soul_sand");
    public static final Block END_STONE = register("end_stone");
    public static final Block PURPUR_BLOCK = register("purpur_block");
    public static final Block GLOWSTONE = register("glowstone");
    public static final Block SEA_LANTERN = register("sea_lantern");
    public static final Block QUARTZ_BLOCK = register("quartz_block");
    public static final Block WHITE_WOOL = register("white_wool");
    public static final Block COMPOSTER = register("composter");
    public static final Block KELP = register("kelp");
    public static final Block SUGAR_CANE = register("sugar_cane");
    public static final Block BAMBOO = register("bamboo");
    public static final Block SLIME_BLOCK = register("slime_block");
    public static final Block HONEY_BLOCK = register("honey_block");
    public static final Block CRAFTING_TABLE = register("crafting_table");
    public static final Block FURNACE = register("furnace");
    public static final Block TORCH = register("torch");
    public static final Block RAIL = register("rail");
    public static final Block POWERED_RAIL = register("powered_rail");

    private Blocks() {
    }

    private static Block register(String id) {
        // Each block here is a plain Block with a single state and no properties, where Minecraft
        // gives its blocks properties and several states for many of these, such as chest, piston
        // or repeater.
        return BuiltInRegistries.BLOCK.register(id, new Block(id));
    }

    /** Loads this class, so that its blocks are registered. */
    public static void bootstrap() {
    }
}

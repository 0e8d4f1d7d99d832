// Stand-in for Minecraft's Items (host game; plain stand-in): the block items (same ids as Blocks) and some more, registered.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item AIR = register("air");
    /**
     * Block ids are registered here as plain items, not as block items tied to their block as in
     * Minecraft, so placing or block lookups from these items do nothing here.
     */
    public static final Item STONE = register("stone");
    public static final Item COBBLESTONE = register("cobblestone");
    public static final Item DIRT = register("dirt");
    public static final Item GRASS_BLOCK = register("grass_block");
    public static final Item SAND = register("sand");
    public static final Item GRAVEL = register("gravel");
    public static final Item GLASS = register("glass");
    public static final Item OAK_PLANKS = register("oak_planks");
    public static final Item OAK_LOG = register("oak_log");
    public static final Item STONE_BRICKS = register("stone_bricks");
    public static final Item BRICKS = register("bricks");
    public static final Item IRON_BLOCK = register("iron_block");
    public static final Item GOLD_BLOCK = register("gold_block");
    public static final Item DIAMOND_BLOCK = register("diamond_block");
    public static final Item EMERALD_BLOCK = register("emerald_block");
    public static final Item REDSTONE_BLOCK = register("redstone_block");
    public static final Item HOPPER = register("hopper");
    public static final Item CHEST = register("chest");
    public static final Item OBSERVER = register("observer");
    public static final Item PISTON = register("piston");
    public static final Item STICKY_PISTON = register("sticky_piston");
    public static final Item REDSTONE_WIRE = register("redstone_wire");
    public static final Item REPEATER = register("repeater");
    public static final Item COMPARATOR = register("comparator");
    public static final Item REDSTONE_TORCH = register("redstone_torch");
    public static final Item LEVER = register("lever");
    public static final Item DROPPER = register("dropper");
    public static final Item DISPENSER = register("dispenser");
    /**
     * Minecraft has no water, lava or redstone_wire item, so there asItem on those blocks gives
     * air; here they are registered, and Block.asItem finds these same-id items instead.
     */
    public static final Item WATER = register("water");
    public static final Item LAVA = register("lava");
    public static final Item OBSIDIAN = register("obsidian");
    public static final Item NETHERRACK = register("netherrack");
    public static final Item MAGMA_BLOCK = register("magma_block");
    public static final Item SOUL_SAND = register("soul_sand");
    public static final Item END_STONE = register("end_stone");
    public static final Item PURPUR_BLOCK = register("purpur_block");
    public static final Item GLOWSTONE = register("glowstone");
    public static final Item SEA_LANTERN = register("sea_lantern");
    public static final Item QUARTZ_BLOCK = register("quartz_block");
    public static final Item WHITE_WOOL = register("white_wool");
    public static final Item COMPOSTER = register("composter");
    public static final Item KELP = register("kelp");
    public static final Item SUGAR_CANE = register("sugar_cane");
    public static final Item BAMBOO = register("bamboo");
    public static final Item SLIME_BLOCK = register("slime_block");
    public static final Item HONEY_BLOCK = register("honey_block");
    public static final Item CRAFTING_TABLE = register("crafting_table");
    public static final Item FURNACE = register("furnace");
    public static final Item TORCH = register("torch");
    public static final Item RAIL = register("rail");
    public static final Item POWERED_RAIL = register("powered_rail");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item GOLD_NUGGET = register("gold_nugget");
    public static final Item DIAMOND = register("diamond");
    public static final Item EMERALD = register("emerald");
    public static final Item BONE_MEAL = register("bone_meal");
    public static final Item BONE = register("bone");
    public static final Item STRING = register("string");
    public static final Item GUNPOWDER = register("gunpowder");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item ROTTEN_FLESH = register("rotten_flesh");
    public static final Item WHEAT = register("wheat");
    public static final Item ARROW = register("arrow");
    public static final Item BLAZE_ROD = register("blaze_rod");
    public static final Item SLIME_BALL = register("slime_ball");
    public static final Item REDSTONE = register("redstone");
    public static final Item EGG = register("egg");
    public static final Item FEATHER = register("feather");
    public static final Item LEATHER = register("leather");

    private Items() {
    }

    private static Item register(String id) {
        return BuiltInRegistries.ITEM.register(id, new Item(id));
    }

    /** Loads this class, so that its items are registered. */
    public static void bootstrap() {
    }
}

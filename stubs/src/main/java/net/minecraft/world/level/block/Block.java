// Stand-in for Minecraft's Block (host game; plain stand-in): a block type with one state, named from its id.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Component name;
    private final BlockState defaultState = new BlockState(this);

    public Block(String id) {
        // Built from the id; Minecraft uses a translation key.
        name = Component.literal(Item.displayName(id));
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** The item of the same id (AIR when none). */
    public Item asItem() {
        Item item = BuiltInRegistries.ITEM.getValue(BuiltInRegistries.BLOCK.getKey(this));
        return item != null ? item : Items.AIR;
    }

    public Component getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}

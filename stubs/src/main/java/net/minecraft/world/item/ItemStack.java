// Stand-in for Minecraft's ItemStack (host game; plain stand-in): an item.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Component getItemName() {
        return item.getName();
    }
}

// Stand-in for Minecraft's Item (host game; plain stand-in): an item type, named from its id.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Item {
    private final Component name;

    public Item(String id) {
        // Built from the id; Minecraft uses a translation key.
        name = Component.literal(displayName(id));
    }

    /** "iron_ingot" -> "Iron Ingot". */
    public static String displayName(String id) {
        return Arrays.stream(id.split("_"))
                .map(w -> w.isEmpty() ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1))
                .collect(Collectors.joining(" "));
    }

    public Component getName() {
        return name;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }
}

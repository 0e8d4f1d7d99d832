// Stand-in for Minecraft's ResourceKey (host game; plain stand-in): the id of a registry entry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
    public static <T> ResourceKey<T> create(Identifier id) {
        return new ResourceKey<>(id);
    }

    @Override
    public String toString() { return "ResourceKey[" + identifier + "]"; }
}

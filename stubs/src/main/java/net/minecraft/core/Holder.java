// Stand-in for Minecraft's Holder (host game; plain stand-in): a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    record Reference<T>(T value) implements Holder<T> {
    }
}

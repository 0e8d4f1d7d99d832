// Stand-in for Minecraft's NbtAccounter (host game; plain stand-in): the read size limit (only "unlimited" here).
package net.minecraft.nbt;

public final class NbtAccounter {
    private static final NbtAccounter UNLIMITED = new NbtAccounter();

    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return UNLIMITED;
    }
}

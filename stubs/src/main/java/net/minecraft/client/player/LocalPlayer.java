// Stand-in for Minecraft's LocalPlayer (host game; plain stand-in): the player's position and dimension.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class LocalPlayer {
    private double x, y, z;
    private Level level = new Level(Level.OVERWORLD);

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Level level() {
        return level;
    }

    /**
     * Stub-only setter: each call makes a new Level for the given dimension.
     */
    public void setDimension(ResourceKey<Level> dimension) {
        level = new Level(dimension);
    }
}

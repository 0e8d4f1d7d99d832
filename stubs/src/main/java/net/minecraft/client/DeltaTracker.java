// Stand-in for Minecraft's DeltaTracker (host game; plain stand-in): frame timing, fixed at one tick.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return 1.0f;
    }

    public float getRealtimeDeltaTicks() {
        return 1.0f;
    }
}

// Stand-in for Minecraft's CameraRenderState (host game; plain stand-in): the camera of a level frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public boolean initialized;
    public Vec3 pos;
    public BlockPos blockPos;
}

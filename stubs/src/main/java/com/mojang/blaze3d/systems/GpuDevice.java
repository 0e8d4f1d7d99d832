// Stand-in for Mojang's blaze3d GpuDevice (host game; plain stand-in): makes buffers and the one command encoder,.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import java.util.function.Supplier;

public class GpuDevice {
    private final CommandEncoder encoder = new CommandEncoder();

    public GpuBuffer createBuffer(Supplier<String> label, int usage, int size) {
        return new GpuBuffer(size);
    }

    public CommandEncoder createCommandEncoder() {
        return encoder;
    }
}

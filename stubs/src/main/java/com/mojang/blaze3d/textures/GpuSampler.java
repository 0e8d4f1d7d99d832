// Stand-in for Mojang's blaze3d GpuSampler (host game; plain stand-in): a texture sampler.
package com.mojang.blaze3d.textures;

public record GpuSampler(FilterMode filter, boolean clampToEdge) {
}

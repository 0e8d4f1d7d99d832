// Stand-in for Mojang's blaze3d GpuTextureView (host game; plain stand-in): a view of a texture.
package com.mojang.blaze3d.textures;

public record GpuTextureView(GpuTexture texture) {
}

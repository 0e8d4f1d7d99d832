// Stand-in for Mojang's blaze3d GpuTexture (host game; plain stand-in): a texture's label and size, no pixels.
package com.mojang.blaze3d.textures;

public record GpuTexture(String label, int width, int height) {
}

// Stand-in for Mojang's blaze3d FilterMode (host game; plain stand-in).
package com.mojang.blaze3d.textures;

public enum FilterMode {
    LINEAR
}

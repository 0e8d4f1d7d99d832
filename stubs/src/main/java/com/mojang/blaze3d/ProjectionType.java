// Stand-in for Mojang's blaze3d ProjectionType (host game; plain stand-in).
package com.mojang.blaze3d;

public enum ProjectionType {
    ORTHOGRAPHIC
}

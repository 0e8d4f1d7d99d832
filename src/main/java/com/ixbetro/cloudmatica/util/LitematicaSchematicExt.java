package com.ixbetro.cloudmatica.util;

import net.minecraft.nbt.CompoundTag;

/**
 * Lets a Litematica schematic be filled from already loaded NBT.
 */
public interface LitematicaSchematicExt {
    /**
     * The mixin on LitematicaSchematic implements this. Cast a schematic to this type to call it.
     */
    void cloudmatica$init(CompoundTag nbt);
}

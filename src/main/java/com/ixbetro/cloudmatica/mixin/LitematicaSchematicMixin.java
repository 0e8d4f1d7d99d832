/*
 * Mixes LitematicaSchematicExt into Litematica's schematic class, so an instance can be filled
 * from an already loaded NBT compound through the class's protected readFromNBT.
 */
package com.ixbetro.cloudmatica.mixin;

import com.ixbetro.cloudmatica.util.LitematicaSchematicExt;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(LitematicaSchematic.class)
public abstract class LitematicaSchematicMixin implements LitematicaSchematicExt {
    @Shadow
    protected abstract boolean readFromNBT(CompoundTag nbt);

    @Unique
    @Override
    public void cloudmatica$init(CompoundTag nbt) {
            this.readFromNBT(nbt);
    }
}

/*
 * Wraps a Litematica schematic as an area renderable, building a SchematicLevel from it and
 * passing that level's world mesh to AreaRenderable; the schematic and level stay available
 * through getters, and the static factory fetches the schematic by object name from the cache or
 * by download.
 */
package com.ixbetro.cloudmatica.gui.render;

import com.ixbetro.cloudmatica.util.SchematicCache;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;

public class LitematicRenderable extends AreaRenderable {

    LitematicaSchematic schematic;
    SchematicLevel level;

    public LitematicRenderable(LitematicaSchematic schematic) {
        // The level is built before the superclass call because its mesh is the superclass
        // argument, and the fields are assigned only afterwards.
        SchematicLevel level = new SchematicLevel(schematic);
        super(level.getWorldMesh());
        this.level = level;
        this.schematic = schematic;
    }

    public LitematicaSchematic getSchematic() {
        return this.schematic;
    }

    public SchematicLevel getLevel() {
        return this.level;
    }

    /// ### Arguments:
    /// objectName; name of the schematic object, taken from the cache or downloaded
    public static LitematicRenderable of(String objectName) {
        LitematicaSchematic schematic = SchematicCache.getOrDownload(objectName);
        return new LitematicRenderable(schematic);
    }
}

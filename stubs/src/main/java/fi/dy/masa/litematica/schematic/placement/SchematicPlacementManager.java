// Small working replacement for Litematica's SchematicPlacementManager: keeps the placements added.
package fi.dy.masa.litematica.schematic.placement;

import java.util.ArrayList;
import java.util.List;

public class SchematicPlacementManager {
    private final List<SchematicPlacement> placements = new ArrayList<>();

    public void addSchematicPlacement(SchematicPlacement placement, boolean printMessages) {
        this.placements.add(placement);
    }

    /** The live list, oldest first. */
    public List<SchematicPlacement> getAllSchematicsPlacements() {
        return this.placements;
    }
}

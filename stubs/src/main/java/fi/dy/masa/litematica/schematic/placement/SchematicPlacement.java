// Small working replacement for Litematica's SchematicPlacement: a schematic placed at an origin, with its sub-regions switched on or off.
package fi.dy.masa.litematica.schematic.placement;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

public class SchematicPlacement {
    private final @Nullable LitematicaSchematic schematic;
    private final BlockPos origin;
    private final String name;
    private final Map<String, Boolean> subRegionsEnabled = new LinkedHashMap<>();

    /**
     * The enabled and enableRender flags are dropped here; Litematica's placement stores them.
     */
    public SchematicPlacement(@Nullable LitematicaSchematic schematic, BlockPos origin, String name, boolean enabled, boolean enableRender) {
        this.schematic = schematic;
        this.origin = origin;
        this.name = name;
        this.resetAllSubRegionsToSchematicValues(null, false);
    }

    public @Nullable LitematicaSchematic getSchematic() { return this.schematic; }
    public BlockPos getOrigin() { return this.origin; }
    public String getName() { return this.name; }

    /** Flips a sub-region of the schematic on or off; an unknown name does nothing. The callback may be null. */
    public void toggleSubRegionEnabled(String regionName, @Nullable Runnable callback) {
        if (this.subRegionsEnabled.computeIfPresent(regionName, (key, on) -> !on) != null && callback != null) callback.run();
    }

    /** Switches every sub-region of the schematic back on. The callback may be null. */
    public void resetAllSubRegionsToSchematicValues(@Nullable Runnable callback, boolean updatePlacementManager) {
        this.subRegionsEnabled.clear();
        if (this.schematic != null) this.schematic.getAreaSizes().keySet().forEach(region -> this.subRegionsEnabled.put(region, true));
        if (callback != null) callback.run();
    }
}

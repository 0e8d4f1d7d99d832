/*
 * Flattens a schematic into one map from absolute position to block state. The constructor walks
 * every cell of each sub-region once and offsets it by that region's position. The material counts
 * and the mesh are both read from this map.
 */
package com.ixbetro.cloudmatica.gui.render;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The blocks of a schematic at their positions, every sub-region placed at its own position; air
 * is left out.
 */
public class SchematicLevel {
    private final Map<BlockPos, BlockState> states = new HashMap<>();

    public SchematicLevel(LitematicaSchematic schematic) {
        // Each region's container is looked up by the name that keys its position. Where two
        // regions cover the same position, the state from whichever region is visited later
        // replaces the earlier one.
        for (Map.Entry<String, BlockPos> area : schematic.getAreaPositions().entrySet()) {
            LitematicaBlockStateContainer container = schematic.getSubRegionContainer(area.getKey());
            Vec3i size = container.getSize();
            for (int y = 0; y < size.getY(); y++) {
                for (int z = 0; z < size.getZ(); z++) {
                    for (int x = 0; x < size.getX(); x++) {
                        BlockState state = container.get(x, y, z);
                        if (!state.isAir()) {
                            this.states.put(area.getValue().offset(x, y, z), state);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts the blocks of each kind.
     */
    public HashMap<Block, Integer> getMaterialsList() {
        HashMap<Block, Integer> materials = new HashMap<>();
        for (BlockState state : this.states.values()) {
            // merge starts each block at 1 and adds 1 for every further state, so three stone
            // states and two glass give stone 3 and glass 2. States of one block, such as
            // different facings, count together.
            materials.merge(state.getBlock(), 1, Integer::sum);
        }
        return materials;
    }

    public void clearStates() {
        this.states.clear();
    }

    /**
     * Returns the held map itself, so clearStates also empties what this returned.
     */
    public Map<BlockPos, BlockState> getWorldMesh() {
        return this.states;
    }
}

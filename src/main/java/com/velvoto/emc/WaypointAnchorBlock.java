/*
 * Declares a block type with no behaviour beyond the base Block's, built from the given
 * properties.
 */
package com.velvoto.emc;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class WaypointAnchorBlock extends Block {

    public WaypointAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}

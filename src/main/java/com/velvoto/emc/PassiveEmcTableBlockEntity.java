/*
 * Block entity tied to the type held in VelvotoEMC.PASSIVE_EMC_TABLE_BE, which the constructor
 * reads through get() on each creation.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class PassiveEmcTableBlockEntity extends BlockEntity {
    public PassiveEmcTableBlockEntity(BlockPos pos, BlockState state) {
        super(VelvotoEMC.PASSIVE_EMC_TABLE_BE.get(), pos, state);
    }

    /**
     * The body is empty, so each server tick leaves the entity and level unchanged.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, PassiveEmcTableBlockEntity entity) {
    }
}

/*
 * Resonant smoker block: fills the furnace base class's three hooks with the smoker block entity,
 * its registered type and its item, all read from VelvotoEMC registry entries.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ResonantSmokerBlock extends AbstractResonantFurnaceBlock {
    public ResonantSmokerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected AbstractResonantFurnaceBlockEntity createMachine(BlockPos pos, BlockState state) {
        // Must stay consistent with machineType, since ResonantSmokerBlockEntity builds itself
        // with RESONANT_SMOKER_BE.
        return new ResonantSmokerBlockEntity(pos, state);
    }

    @Override
    protected BlockEntityType<? extends AbstractResonantFurnaceBlockEntity> machineType() {
        return VelvotoEMC.RESONANT_SMOKER_BE.get();
    }

    @Override
    protected Item machineItem() {
        return VelvotoEMC.RESONANT_SMOKER_ITEM.get();
    }
}

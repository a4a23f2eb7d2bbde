/*
 * Blast-furnace variant of the resonant furnace block. Its three hooks give the parent a new
 * ResonantBlastFurnaceBlockEntity, the registered blast-furnace block entity type and the matching
 * item from VelvotoEMC.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ResonantBlastFurnaceBlock extends AbstractResonantFurnaceBlock {
    public ResonantBlastFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected AbstractResonantFurnaceBlockEntity createMachine(BlockPos pos, BlockState state) {
        // Each call builds a fresh entity for the given position and state.
        return new ResonantBlastFurnaceBlockEntity(pos, state);
    }

    @Override
    protected BlockEntityType<? extends AbstractResonantFurnaceBlockEntity> machineType() {
        // Must match the type that ResonantBlastFurnaceBlockEntity passes to its own super
        // constructor.
        return VelvotoEMC.RESONANT_BLAST_FURNACE_BE.get();
    }

    @Override
    protected Item machineItem() {
        return VelvotoEMC.RESONANT_BLAST_FURNACE_ITEM.get();
    }
}

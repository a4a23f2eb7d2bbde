/*
 * Furnace block entity tied to RecipeType.f_44109_ and Kind.BLAST_FURNACE, reading its registered
 * type from VelvotoEMC on each construction.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;

public class ResonantBlastFurnaceBlockEntity extends AbstractResonantFurnaceBlockEntity {
    public ResonantBlastFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(VelvotoEMC.RESONANT_BLAST_FURNACE_BE.get(), pos, state, RecipeType.f_44109_, Kind.BLAST_FURNACE);
    }
}

/*
 * Furnace block entity built with RecipeType.f_44108_ and Kind.FURNACE and the registered
 * RESONANT_FURNACE_BE type.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;

public class ResonantFurnaceBlockEntity extends AbstractResonantFurnaceBlockEntity {
    public ResonantFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(VelvotoEMC.RESONANT_FURNACE_BE.get(), pos, state, RecipeType.f_44108_, Kind.FURNACE);
    }
}

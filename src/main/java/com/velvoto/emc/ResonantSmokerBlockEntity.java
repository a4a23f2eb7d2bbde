/*
 * Smoker variant of the resonant furnace block entity, which binds the shared furnace logic to
 * RESONANT_SMOKER_BE, the RecipeType.f_44110_ recipes and Kind.SMOKER.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;

public class ResonantSmokerBlockEntity extends AbstractResonantFurnaceBlockEntity {
    public ResonantSmokerBlockEntity(BlockPos pos, BlockState state) {
        super(
                VelvotoEMC.RESONANT_SMOKER_BE.get(),
                pos,
                state,
                RecipeType.f_44110_,
                AbstractResonantFurnaceBlockEntity.Kind.SMOKER
        );
    }
}

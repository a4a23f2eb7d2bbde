// Stand-in for Minecraft's BlastFurnaceBlockEntity: the vanilla blast furnace, cooking by its recipe type.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;

public class BlastFurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public BlastFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58907_, pos, state, RecipeType.f_44109_);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.blast_furnace");
    }

    /** The stand-in has no vanilla furnace menu: nothing opens. */
    @Override
    protected AbstractContainerMenu m_6555_(int containerId, Inventory inventory) {
        return null;
    }

    /** Fuel burns twice as fast here as in a furnace. */
    @Override
    protected int m_7743_(ItemStack fuel) {
        return super.m_7743_(fuel) / 2;
    }
}

/*
 * Block item that returns true from m_5812_ for every stack and passes its display name through
 * TieredMachineName.
 */
package com.velvoto.emc;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class ResonantBlockItem extends BlockItem {
    public ResonantBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The parent's name is wrapped together with the stack, so the result can depend on the
        // stack's own data.
        return TieredMachineName.of(super.m_7626_(stack), stack);
    }
}

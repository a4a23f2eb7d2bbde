/*
 * Block item whose m_5812_ override returns true for every stack, whatever it holds; the
 * constructor passes straight to BlockItem.
 */
package com.velvoto.emc;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class GlintBlockItem extends BlockItem {

    public GlintBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}

/*
 * Wraps a Block as a BlockItem, passing the block and properties straight to the superclass, and
 * overrides m_5812_ so that it returns true for every stack.
 */
package com.velvoto.emc;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class PurificationGrindstoneItem extends BlockItem {
    public PurificationGrindstoneItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Always rendered with the enchantment glint.
        return true;
    }
}

/*
 * Places the hourglass block as an item; all behaviour comes from GlintBlockItem, and the class
 * also implements CoreIIntegratedItem.
 */
package com.velvoto.emc;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class AlchemicalHourglassItem extends GlintBlockItem implements CoreIIntegratedItem {
    public AlchemicalHourglassItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}

/*
 * Plain item whose m_5812_ override returns true for any stack; nothing else differs from Item.
 */
package com.velvoto.emc;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GlintItem extends Item {

    public GlintItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

}

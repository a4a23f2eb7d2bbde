package com.velvoto.emc;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A crafting table, stonecutter, loom or cartography table carried in the inventory.
 */
public class PortableWorkstationItem extends Item {
    public PortableWorkstationItem(Item.Properties properties) {
        super(properties);
    }

    public static boolean isPortableWorkstation(ItemStack stack) {
        return stack != null && stack.m_41720_() instanceof PortableWorkstationItem;
    }
}

/*
 * An item that carries a WirelessCoreTier fixed at construction.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.world.item.Item;

public class WirelessCoreItem extends Item {
    private final WirelessCoreTier tier;

    public WirelessCoreItem(Properties properties, WirelessCoreTier tier) {
        super(properties);
        // A null tier falls back to tier I, so tier() never returns null.
        this.tier = tier == null ? WirelessCoreTier.I : tier;
    }

    public WirelessCoreTier tier() {
        return tier;
    }
}

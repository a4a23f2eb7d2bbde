package com.velvoto.emc;

import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

/**
 * Storage contract behind a Deepbound storage menu.
 */
public interface DeepboundStorageAccess extends Container {
    WirelessCoreTier getCoreTier();
    int getAccessibleSlotCount();
    int clampPage(int page);
    boolean m_6542_(Player player);
    default void onMenuOpened(Player player) { m_5856_(player); }
    default void onMenuClosed(Player player) { m_5785_(player); }
    /** Returns the player-inventory slot that stays locked while the menu is open, or -1. */
    default int lockedPlayerSlot() { return -1; }
}

/*
 * Forwards an item-break event for one hand to the player by calling player.m_21190_(hand).
 */
package com.velvoto.emc;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;

public final class ItemBreakCompat {
    private ItemBreakCompat() {
    }

    public static void broadcast(ServerPlayer player, InteractionHand hand, Item brokenItem) {
        player.m_21190_(hand);
    }
}

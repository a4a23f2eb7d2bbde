/*
 * Reports a failed EMC spend to the player with a message naming the cost, plays a sound, and
 * passes the current balance to AdvancementHooks.onFailedSpend.
 */
package com.velvoto.emc;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class EmcFailureMessages {
    private static final String[] FLAVOR = {
            "Insufficient magical funding.",
            "Your EMC account declined the transaction.",
            "Power requires purchasing power.",
    };

    private EmcFailureMessages() {}

    public static void show(ServerPlayer player, long cost) {
        // When m_188503_(4) returns 0, one FLAVOR line is picked by index. Otherwise the plain
        // "Not enough EMC." text is used.
        String msg = player.m_217043_().m_188503_(4) == 0
                ? FLAVOR[player.m_217043_().m_188503_(FLAVOR.length)]
                : "Not enough EMC.";
        // The § prefixes are Minecraft formatting codes that colour the message, the "Need" label
        // and the cost.
        player.m_5661_(Component.m_237113_("§c" + msg + " §7Need §e" + cost + " EMC"), true);
        player.m_6330_(SoundEvents.f_11937_, SoundSource.PLAYERS, 0.8f, 1.2f);
        AdvancementHooks.onFailedSpend(player, EmcAccountUtil.get(player));
    }
}

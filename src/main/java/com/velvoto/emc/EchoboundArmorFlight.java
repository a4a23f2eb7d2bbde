/*
 * Sets and clears a server player's f_35936_ flag based on the Echobound full set. Its own grants
 * are recorded under a persistent-data key, so only flags it set itself are ever removed.
 */
package com.velvoto.emc;

import net.minecraft.server.level.ServerPlayer;

public final class EchoboundArmorFlight {
    private static final String GRANTED = "velvoto_emc:EchoboundFlightGranted";

    private EchoboundArmorFlight() {
    }

    public static void update(ServerPlayer player) {
        boolean fullSet = ResonantSetBonus.hasEchobound(player);
        boolean creative = player.m_7500_() || player.m_5833_();
        boolean granted = player.getPersistentData().m_128471_(GRANTED);
        // Grants only outside m_7500_ and m_5833_, and only when f_35936_ is not already set. A
        // flag that was already set stays unmarked and is never revoked here.
        if (fullSet && !creative && !player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = true;
            player.getPersistentData().m_128379_(GRANTED, true);
            player.m_6885_();
        } else if (granted && (!fullSet || creative)) {
            player.getPersistentData().m_128473_(GRANTED);
            // In m_7500_ or m_5833_, the key is cleared but both flags are left as they are.
            if (!creative) {
                player.m_150110_().f_35936_ = false;
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }
        }
    }
}

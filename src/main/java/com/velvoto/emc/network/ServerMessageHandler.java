package com.velvoto.emc.network;

import com.velvoto.emc.EMCRegistry;
import com.velvoto.emc.VelvotoEMC;

import net.minecraft.server.level.ServerPlayer;

public final class ServerMessageHandler {
    private ServerMessageHandler() {
    }

    /** An operator's new EMC settings: applied, saved, and sent to every player with a fresh player sync. */
    public static void handleUpdateEMC(RequestUpdateEMCMessage message, ServerPlayer player) {
        if (player == null || !player.m_20310_(2)) {
            return;
        }
        EMCRegistry.applyUpdate(message.getValueMode(), message.getOverrides(), message.getPolicyOverrides(),
                message.isReplaceAll());
        SyncCustomEMCMessage sync = EMCRegistry.syncMessage();
        for (ServerPlayer target : player.f_8924_.m_6846_().m_11314_()) {
            ModMessages.sendToPlayer(target, sync);
            VelvotoEMC.syncPlayerData(target);
        }
    }
}

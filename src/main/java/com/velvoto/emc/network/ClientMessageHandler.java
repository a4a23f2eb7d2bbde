package com.velvoto.emc.network;

import com.velvoto.emc.GameplayConfigManager;

public final class ClientMessageHandler {
    private ClientMessageHandler() {
    }

    public static void handleSyncGameplayConfig(SyncGameplayConfigMessage message) {
        GameplayConfigManager.applyClientJson(message.json());
    }
}

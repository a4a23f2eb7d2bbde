package com.velvoto.emc.network;

import com.velvoto.emc.ClientWorldProgress;
import com.velvoto.emc.EMCRegistry;
import com.velvoto.emc.GameplayConfigManager;
import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.EmcSourceMode;

import net.minecraft.client.Minecraft;

public final class ClientMessageHandler {
    private ClientMessageHandler() {
    }

    public static void handleSyncGameplayConfig(SyncGameplayConfigMessage message) {
        GameplayConfigManager.applyClientJson(message.json());
    }

    public static void handleSyncPlayerEMC(SyncPlayerEMCMessage msg) {
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(data -> {
                data.setEmc(msg.emc());
                data.setLearnedItems(msg.learned());
                data.setSourceMode(EmcSourceMode.byId(msg.sourceMode()));
                data.setSafetyThreshold(msg.safetyThreshold());
                data.setHudEnabled(msg.hudEnabled());
                data.setInventoryFuelBuffer(msg.inventoryFuelBuffer());
                data.setTransmutationState(msg.transmutationUsage(), msg.transmutationUsageDecayMillis(),
                        msg.transmutationTaxRemainder(), msg.totalMaterializedItems(), msg.totalMaterializationTaxPaid());
            });
        }
        ClientWorldProgress.install(msg.worldProgressCounts(), msg.worldProgressContributors());
    }

    public static void handleSyncCustomEMC(SyncCustomEMCMessage message) {
        EMCRegistry.installClientSettings(message.getValueMode(), message.getOverrides(), message.getPolicyOverrides());
    }
}

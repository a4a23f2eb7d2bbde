/*
 * Carries the hub settings a player chose to the server: a source mode id, a safety threshold and
 * a HUD toggle. The server stores them on the sender's EMC capability, then resyncs that player's
 * data back to the client.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.VelvotoEMC;
import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.EmcSourceMode;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UpdateHubSettingsMessage(int sourceMode, long safetyThreshold, boolean hudEnabled) {
    public static void encode(UpdateHubSettingsMessage msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.sourceMode());
        buf.writeLong(msg.safetyThreshold());
        buf.writeBoolean(msg.hudEnabled());
    }

    public static UpdateHubSettingsMessage decode(FriendlyByteBuf buf) {
        return new UpdateHubSettingsMessage(buf.m_130242_(), buf.readLong(), buf.readBoolean());
    }

    public static void handle(UpdateHubSettingsMessage msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // With no sending player there is nothing to update, so the work ends here.
            if (player == null) {
                return;
            }
            player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(data -> {
                data.setSourceMode(EmcSourceMode.byId(msg.sourceMode()));
                // Negative thresholds are clamped, so -5 is stored as 0. The mode id is mapped
                // through EmcSourceMode.byId.
                data.setSafetyThreshold(Math.max(0L, msg.safetyThreshold()));
                data.setHudEnabled(msg.hudEnabled());
            });
            // This runs after the setters, so the client receives the stored values, including the
            // clamped threshold. It is called even when the capability is absent and nothing was
            // set.
            VelvotoEMC.syncPlayerData(player);
        });
        context.setPacketHandled(true);
    }
}

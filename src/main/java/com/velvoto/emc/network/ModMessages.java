/*
 * Owns the mod's single network channel and its message table. register assigns ids 0 to 11 in
 * call order, and a message is identified by that id. Both sides must therefore register the same
 * sequence, and inserting a message in the middle shifts every later id. The send helpers route
 * messages to the server or to one given player through the same channel.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.VelvotoEMC;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModMessages {
    /**
     * The client and server acceptance checks both compare against this string, so a peer with any
     * other version is refused.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(VelvotoEMC.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private ModMessages() {
    }

    public static void register() {
        // Post-increment hands out ids starting at 0: SyncGameplayConfigMessage gets 0.
        int id = 0;
        CHANNEL.registerMessage(id++, SyncGameplayConfigMessage.class, SyncGameplayConfigMessage::encode,
                SyncGameplayConfigMessage::decode, SyncGameplayConfigMessage::handle);
        CHANNEL.registerMessage(id++, SyncPlayerEMCMessage.class, SyncPlayerEMCMessage::encode,
                SyncPlayerEMCMessage::decode, SyncPlayerEMCMessage::handle);
        CHANNEL.registerMessage(id++, UpdateHubSettingsMessage.class, UpdateHubSettingsMessage::encode,
                UpdateHubSettingsMessage::decode, UpdateHubSettingsMessage::handle);
        CHANNEL.registerMessage(id++, RequestUpdateEMCMessage.class, RequestUpdateEMCMessage::encode,
                RequestUpdateEMCMessage::decode, RequestUpdateEMCMessage::handle);
        CHANNEL.registerMessage(id++, SyncCustomEMCMessage.class, SyncCustomEMCMessage::encode,
                SyncCustomEMCMessage::decode, SyncCustomEMCMessage::handle);
        CHANNEL.registerMessage(id++, OpenInventoryItemUiMessage.class, OpenInventoryItemUiMessage::encode,
                OpenInventoryItemUiMessage::decode, OpenInventoryItemUiMessage::handle);
        CHANNEL.registerMessage(id++, JukeboxAudioMessage.class, JukeboxAudioMessage::encode,
                JukeboxAudioMessage::decode, JukeboxAudioMessage::handle);
        CHANNEL.registerMessage(id++, ChangeChargeMessage.class, ChangeChargeMessage::encode,
                ChangeChargeMessage::decode, ChangeChargeMessage::handle);
        CHANNEL.registerMessage(id++, ElytraBoostMessage.class, ElytraBoostMessage::encode,
                ElytraBoostMessage::decode, ElytraBoostMessage::handle);
        CHANNEL.registerMessage(id++, MiningUseStateMessage.class, MiningUseStateMessage::encode,
                MiningUseStateMessage::decode, MiningUseStateMessage::handle);
        CHANNEL.registerMessage(id++, RepairEquipmentMessage.class, RepairEquipmentMessage::encode,
                RepairEquipmentMessage::decode, RepairEquipmentMessage::handle);
        // AquaticBreathingMessage gets id 11, the last in the table.
        CHANNEL.registerMessage(id++, AquaticBreathingMessage.class, AquaticBreathingMessage::encode,
                AquaticBreathingMessage::decode, AquaticBreathingMessage::handle);
    }

    public static void sendToServer(Object message) {
        // Meant for client code; it goes to the connected server.
        CHANNEL.sendToServer(message);
    }

    public static void sendToPlayer(ServerPlayer player, Object message) {
        // The PLAYER distributor delivers to the given player only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}

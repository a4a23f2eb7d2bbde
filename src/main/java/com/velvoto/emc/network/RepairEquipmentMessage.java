/*
 * Client-to-server request carrying one flag. On receipt, the server calls
 * ManualRepairService.repair for the sender on the main thread and passes along whether to cover
 * all equipped items.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.ManualRepairService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** REPAIR_KEY: asks the server to repair the held Imbued item with EMC, or everything equipped. */
public record RepairEquipmentMessage(boolean allEquipped) {
    public static void encode(RepairEquipmentMessage message, FriendlyByteBuf buffer) {
        // The single boolean is the whole payload, and decode reads it back the same way.
        buffer.writeBoolean(message.allEquipped);
    }

    public static RepairEquipmentMessage decode(FriendlyByteBuf buffer) {
        return new RepairEquipmentMessage(buffer.readBoolean());
    }

    public static void handle(RepairEquipmentMessage message, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The repair is queued onto the server's main thread instead of running on the network
        // thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Packets without a sending player are ignored.
            if (player != null) {
                ManualRepairService.repair(player, message.allEquipped);
            }
        });
        context.setPacketHandled(true);
    }
}

/*
 * Asks the server to open the UI of the item in a player inventory slot chosen by the client. The
 * handler runs on the server thread and drops the request when there is no sender or the index is
 * out of range. It then opens the UI through InventoryUiFallback, but only if that stack passes
 * canOpen.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.InventoryUiFallback;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Asks the server to open the UI of the item in the given inventory slot. */
public record OpenInventoryItemUiMessage(int inventorySlot) {
    public static void encode(OpenInventoryItemUiMessage message,
                              FriendlyByteBuf buffer) {
        // The slot is written here and read back in decode by a matching pair of buffer calls,
        // which must stay paired.
        buffer.m_130130_(message.inventorySlot);
    }

    public static OpenInventoryItemUiMessage decode(FriendlyByteBuf buffer) {
        return new OpenInventoryItemUiMessage(buffer.m_130242_());
    }

    public static void handle(OpenInventoryItemUiMessage message,
                              Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            int slot = message.inventorySlot;
            // The index comes from the client and is checked against the inventory size before any
            // lookup, so with size n, both -1 and n are dropped.
            if (slot < 0 || slot >= player.m_150109_().m_6643_()) {
                return;
            }
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (InventoryUiFallback.canOpen(stack)) {
                InventoryUiFallback.open(player, stack);
            }
        });
        context.setPacketHandled(true);
    }
}

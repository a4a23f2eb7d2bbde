/*
 * Receives the client's report of whether mining use is active and updates the mining state stored
 * on the player's tool. When the flag is true, the main-hand item uses mining activation and its
 * cooldown tick has passed, the item is marked active with an expiry 30 ticks ahead. In every
 * other case except one, each hand's item that uses activation is cleared. The exception is a true
 * flag for a valid main-hand item that is still on cooldown: it changes nothing.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.ImbuedEquipmentUtil;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * The whole payload is one boolean.
 */
public record MiningUseStateMessage(boolean active) {
    public static void encode(MiningUseStateMessage message, FriendlyByteBuf buffer) {
        buffer.writeBoolean(message.active);
    }

    public static MiningUseStateMessage decode(FriendlyByteBuf buffer) {
        return new MiningUseStateMessage(buffer.readBoolean());
    }

    public static void handle(MiningUseStateMessage message,
                              Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // Only the main hand can be activated.
            ItemStack mainHand = player.m_21205_();
            if (message.active && ImbuedEquipmentUtil.usesMiningActivation(mainHand)) {
                long now = player.m_9236_().m_46467_();
                // Respect the action cooldown; the activation lapses after 30 ticks
                // unless renewed.
                if (now >= ImbuedEquipmentUtil.getActionCooldownTick(mainHand)) {
                    ImbuedEquipmentUtil.setActive(mainHand, true);
                    // With now at 1000 the expiry becomes 1030, and each new activating message
                    // moves it forward again.
                    ImbuedEquipmentUtil.setMiningActiveUntil(mainHand, now + 30L);
                }
                // Returning here even when the cooldown check fails means an activating message
                // sent during cooldown does not clear any state.
                return;
            }
            // Otherwise deactivate mining on both hands, in case the held item
            // changed since activation.
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.m_21120_(hand);
                if (ImbuedEquipmentUtil.usesMiningActivation(stack)) {
                    ImbuedEquipmentUtil.setActive(stack, false);
                    // Setting the expiry to 0 along with the inactive flag leaves no leftover
                    // deadline on the stack.
                    ImbuedEquipmentUtil.setMiningActiveUntil(stack, 0L);
                }
            }
        });
        context.setPacketHandled(true);
    }
}

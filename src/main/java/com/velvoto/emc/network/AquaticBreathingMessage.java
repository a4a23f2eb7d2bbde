/*
 * Empty client-to-server packet: nothing is written or read, and on receipt the server queues
 * activateAquaticBreathing for the sending player.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.VanillaItemUpgradeEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** The G key: asks the server to activate the worn Tidal Turtle Helmet's Aquatic Breathing. */
public record AquaticBreathingMessage() {
    public static void encode(AquaticBreathingMessage message, FriendlyByteBuf buffer) {}

    public static AquaticBreathingMessage decode(FriendlyByteBuf buffer) {
        return new AquaticBreathingMessage();
    }

    public static void handle(AquaticBreathingMessage message, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork runs the action on the server's main thread instead of the network thread
        // the handler is called on.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender is null when no player sent the packet, and such packets are ignored.
            if (player != null) {
                VanillaItemUpgradeEvents.activateAquaticBreathing(player);
            }
        });
        // The packet is marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }
}

/*
 * Carries the gameplay configuration as one JSON string to the client, where ClientMessageHandler
 * applies it on the main thread.
 */
package com.velvoto.emc.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncGameplayConfigMessage(String json) {

    private static final int MAX_JSON_LENGTH = 262_144;

    /**
     * Runs both for local construction and for decode. Null becomes an empty string, and a string
     * longer than 262,144 chars throws, matching the limit given to both the writer and the
     * reader.
     */
    public SyncGameplayConfigMessage {
        json = json == null ? "" : json;
        if (json.length() > MAX_JSON_LENGTH) {
            throw new IllegalArgumentException("Gameplay config payload is too large");
        }
    }

    public static void encode(SyncGameplayConfigMessage message, FriendlyByteBuf buffer) {
        buffer.m_130072_(message.json, MAX_JSON_LENGTH);
    }

    public static SyncGameplayConfigMessage decode(FriendlyByteBuf buffer) {
        return new SyncGameplayConfigMessage(buffer.m_130136_(MAX_JSON_LENGTH));
    }

    public static void handle(SyncGameplayConfigMessage message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientMessageHandler.handleSyncGameplayConfig(message))
        );
        // The packet is marked handled at once; the queued work runs later, and only on the
        // client.
        context.get().setPacketHandled(true);
    }
}

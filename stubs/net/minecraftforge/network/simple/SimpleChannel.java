// Stand-in for Forge's SimpleChannel: every message is encoded to bytes and decoded on the receiving side of the
// one integrated client and server, as the real channel does between two machines.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();

    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (codecs.values().stream().anyMatch(codec -> codec.index() == index)) {
            throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        }
        codecs.put(messageType, new Codec<>(index, encoder, decoder, handler));
    }

    public <M> void sendToServer(M message) {
        Minecraft client = Minecraft.m_91087_();
        MinecraftServer server = client.m_91092_();
        if (server != null && client.f_91074_ != null) {
            // The handler runs at once on this thread, with the sender looked up by the client
            // player's UUID; Forge delivers over the connection later, on a network thread.
            deliver(message, server.m_6846_().m_11259_(client.f_91074_.m_20148_()));
        }
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        for (ServerPlayer player : target.players()) {
            // Only the client's own player receives it; Forge sends to every player the target
            // names.
            if (client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) {
                deliver(message, null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder().accept(message, buffer);
        M received = codec.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(received, () -> context);
    }
}

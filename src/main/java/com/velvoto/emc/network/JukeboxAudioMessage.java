/*
 * Carries a jukebox audio command from the server to the client for one block position: play a
 * sound id at a volume, change the volume, or stop. The factory methods build each kind, and
 * decode also rebuilds through them. Encode writes the position and the action ordinal as one
 * byte, then only the fields that action needs. On receipt the work is queued and runs only on the
 * client side, where ClientMessageHandler.handleJukeboxAudio does the rest.
 */
package com.velvoto.emc.network;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Compact, server-controlled Jukebox audio command.
 */
public record JukeboxAudioMessage(BlockPos pos,
                                  Action action,
                                  ResourceLocation soundId,
                                  float volume) {
    /**
     * The ordinal of each constant is what goes over the network, so adding or reordering
     * constants changes how bytes already defined are read.
     */
    public enum Action {
        STOP,
        PLAY,
        VOLUME;

        /**
         * floorMod wraps any id into range: with three constants, id 3 reads as STOP and id 4 as
         * PLAY.
         */
        private static Action byId(int id) {
            Action[] values = values();
            return values[Math.floorMod(id, values.length)];
        }
    }

    public static JukeboxAudioMessage play(BlockPos pos, ResourceLocation soundId,
                                           float volumeMultiplier) {
        return new JukeboxAudioMessage(pos.m_7949_(), Action.PLAY,
                soundId, volumeMultiplier);
    }

    public static JukeboxAudioMessage stop(BlockPos pos) {
        // STOP keeps a null sound id and a volume of 0; encode writes neither of them.
        return new JukeboxAudioMessage(pos.m_7949_(), Action.STOP, null, 0.0F);
    }

    public static JukeboxAudioMessage volume(BlockPos pos, float volumeMultiplier) {
        return new JukeboxAudioMessage(pos.m_7949_(), Action.VOLUME,
                null, volumeMultiplier);
    }

    public static void encode(JukeboxAudioMessage message, FriendlyByteBuf buffer) {
        buffer.m_130064_(message.pos());
        buffer.writeByte(message.action().ordinal());
        // PLAY writes the id and then the volume, VOLUME writes only the volume, and STOP writes
        // nothing more; decode must read the same fields in the same order.
        if (message.action() == Action.PLAY) {
            buffer.m_130085_(message.soundId());
            buffer.writeFloat(message.volume());
        } else if (message.action() == Action.VOLUME) {
            buffer.writeFloat(message.volume());
        }
    }

    public static JukeboxAudioMessage decode(FriendlyByteBuf buffer) {
        BlockPos pos = buffer.m_130135_();
        Action action = Action.byId(buffer.readUnsignedByte());
        if (action == Action.PLAY) {
            return play(pos, buffer.m_130281_(), buffer.readFloat());
        }
        if (action == Action.VOLUME) {
            return volume(pos, buffer.readFloat());
        }
        // Any action other than PLAY or VOLUME comes back as a stop.
        return stop(pos);
    }

    public static void handle(JukeboxAudioMessage message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor runs the inner supplier only on the client dist, so on a dedicated server
        // the packet is marked handled and nothing happens.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientMessageHandler
                        .handleJukeboxAudio(message)));
        context.setPacketHandled(true);
    }
}

/*
 * Client-side handlers for messages from the server. Config JSON and custom EMC settings go to
 * their registries, the local player's EMC capability is overwritten field by field, and jukebox
 * audio is started, stopped or re-tuned. JUKEBOX_SOUNDS holds at most one sound per jukebox
 * position. A PLAY or any other non-VOLUME action replaces what is there, while VOLUME adjusts the
 * existing sound in place.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.ClientWorldProgress;
import com.velvoto.emc.EMCRegistry;
import com.velvoto.emc.GameplayConfigManager;
import com.velvoto.emc.MutableJukeboxSoundInstance;
import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.EmcSourceMode;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;

public final class ClientMessageHandler {
    /**
     * Entries are removed only when a later non-VOLUME message arrives for the same position.
     */
    private static final Map<BlockPos, MutableJukeboxSoundInstance> JUKEBOX_SOUNDS = new HashMap<>();

    private ClientMessageHandler() {
    }

    public static void handleSyncGameplayConfig(SyncGameplayConfigMessage message) {
        GameplayConfigManager.applyClientJson(message.json());
    }

    public static void handleSyncPlayerEMC(SyncPlayerEMCMessage msg) {
        // With no local player the capability update is dropped, but world progress below is still
        // installed.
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

    public static void handleJukeboxAudio(JukeboxAudioMessage message) {
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        MutableJukeboxSoundInstance current = JUKEBOX_SOUNDS.get(message.pos());
        // VOLUME only re-tunes an existing sound; with none at that position it does nothing.
        if (message.action() == JukeboxAudioMessage.Action.VOLUME) {
            if (current != null) current.setPlaybackVolume(message.volume());
            return;
        }
        // Every other action first stops and forgets the current sound.
        if (current != null) {
            sounds.m_120399_(current);
            JUKEBOX_SOUNDS.remove(message.pos());
        }
        // Only PLAY looks up a new sound; a null lookup leaves the position silent.
        SoundEvent sound = message.action() == JukeboxAudioMessage.Action.PLAY
                ? BuiltInRegistries.f_256894_.m_7745_(message.soundId()) : null;
        if (sound != null) {
            MutableJukeboxSoundInstance started = new MutableJukeboxSoundInstance(sound, message.pos(), message.volume());
            // The sound is stored before it plays, so a following VOLUME message finds it.
            JUKEBOX_SOUNDS.put(message.pos(), started);
            sounds.m_120367_(started);
        }
    }
}

/*
 * Server-side helper that looks up an advancement under the mod's namespace through the player's
 * server and completes it criterion by criterion through the player's own advancement tracker.
 */
package com.velvoto.emc;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

public final class SimpleAdvancements {
    private SimpleAdvancements() {
    }

    // Grants every remaining criterion of velvoto_emc:<path>; advancements that are not loaded are skipped
    public static void award(ServerPlayer player, String path) {
        // A null player is a silent no-op rather than an error.
        if (player == null) {
            return;
        }
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation(VelvotoEMC.MODID, path));
        if (advancement == null) {
            return;
        }
        PlayerAdvancements advancements = player.m_8960_();
        for (String criterion : advancements.m_135996_(advancement).m_8219_()) {
            advancements.m_135988_(advancement, criterion);
        }
    }
}

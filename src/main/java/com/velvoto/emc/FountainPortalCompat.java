/*
 * Sends a player to their respawn position in its dimension, or to the overworld shared spawn when
 * the respawn dimension is not loaded, no anchor is set or the anchor no longer gives a position.
 * Particles and a sound then mark the arrival point.
 */
package com.velvoto.emc;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Teleports a player to their respawn point, falling back to the overworld spawn when none is usable.
 */
public final class FountainPortalCompat {
    private FountainPortalCompat() {}

    public static void teleportHome(ServerPlayer player) {
        BlockPos anchor = player.m_8961_();
        ServerLevel level = player.f_8924_.m_129880_(player.m_8963_());
        // An unloaded respawn dimension falls back to the overworld before the anchor is checked.
        if (level == null) level = player.f_8924_.m_129783_();

        Vec3 destination;
        float yaw = 0.0F;
        if (anchor != null) {
            // An empty result, e.g. when the anchor block no longer allows respawning, drops to
            // the overworld spawn with yaw 0.
            Optional<Vec3> rested = Player.m_36130_(level, anchor,
                    player.m_8962_(), player.m_8964_(), true);
            if (rested.isPresent()) {
                destination = rested.get();
                yaw = player.m_8962_();
            } else {
                level = player.f_8924_.m_129783_();
                destination = Vec3.m_82539_(level.m_220360_());
            }
        } else {
            level = player.f_8924_.m_129783_();
            destination = Vec3.m_82539_(level.m_220360_());
        }

        player.m_8999_(level, destination.f_82479_, destination.f_82480_, destination.f_82481_, yaw, 0.0F);
        // The burst is centered one block above the destination.
        level.m_8767_(ParticleTypes.f_123760_, destination.f_82479_,
                destination.f_82480_ + 1.0, destination.f_82481_, 40, 0.5, 0.7, 0.5, 0.2);
        level.m_6263_(null, destination.f_82479_, destination.f_82480_, destination.f_82481_,
                SoundEvents.f_12287_, SoundSource.PLAYERS, 1.0F, 0.85F);
    }
}

/*
 * Credits each eligible player with EMC from condensed core blocks near them. tick runs only when
 * f_19797_ is a multiple of 20, scans a cube of maximumRadius around the player, and for each core
 * block found adds this player's part of that block's output. shareFor splits one block's
 * emcPerSecond among all eligible players within that tier's radius, so each player's own tick
 * claims only its portion. The sum is credited once per run through EmcAccountUtil.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CondensedCoreGeneratorProfile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

public final class CondensedCoreGeneratorService {
    private CondensedCoreGeneratorService() {}

    public static void tick(ServerPlayer player) {
        // An ineligible player collects nothing here, and shareFor also leaves such players out of
        // every split.
        if (player.f_19797_ % 20 != 0 || !eligible(player)) {
            return;
        }
        BlockPos origin = player.m_20183_();
        int maxRadius = CondensedCoreGeneratorProfile.maximumRadius();
        long generated = 0L;
        // Only blocks within maxRadius on each axis of the player are scanned, and each core block
        // found adds this player's share once.
        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-maxRadius, -maxRadius, -maxRadius),
                origin.m_7918_(maxRadius, maxRadius, maxRadius))) {
            Block block = player.m_284548_().m_8055_(pos).m_60734_();
            int tier = tierOf(block);
            if (tier > 0) {
                generated += shareFor(player, pos, tier);
            }
        }
        EmcAccountUtil.add(player, generated);
    }

    private static long shareFor(ServerPlayer player, BlockPos source, int tier) {
        int radius = CondensedCoreGeneratorProfile.radius(tier);
        List<ServerPlayer> recipients = new ArrayList<>();
        for (ServerPlayer candidate : player.m_284548_().m_6907_()) {
            if (eligible(candidate) && inSquareRange(candidate.m_20183_(), source, radius)) {
                recipients.add(candidate);
            }
        }
        if (recipients.isEmpty()) {
            return 0L;
        }
        // Stable ordering so the remainder goes to the same players on every server tick
        recipients.sort(Comparator.comparing(Entity::m_20148_));
        int index = -1;
        for (int i = 0; i < recipients.size(); i++) {
            if (recipients.get(i).m_20148_().equals(player.m_20148_())) { index = i; break; }
        }
        // The ticking player is missing from the list when the block lies inside the scanned cube
        // but outside this tier's radius, so that block pays it nothing.
        if (index < 0) {
            return 0L;
        }
        long total = CondensedCoreGeneratorProfile.emcPerSecond(tier);
        // Example: 10 EMC over 3 recipients gives base 3 and remainder 1, so the first recipient
        // in sorted order gets 4 and the other two get 3, summing to 10.
        long base = total / recipients.size();
        long remainder = total % recipients.size();
        return base + (index < remainder ? 1L : 0L);
    }

    private static boolean eligible(ServerPlayer player) {
        return player.m_6084_() && !player.m_7500_() && !player.m_5833_();
    }

    private static boolean inSquareRange(BlockPos player, BlockPos generator, int radius) {
        // Distance is checked per axis, so the range is a cube of side 2*radius+1 centred on the
        // block.
        return Math.abs(player.m_123341_() - generator.m_123341_()) <= radius
                && Math.abs(player.m_123342_() - generator.m_123342_()) <= radius
                && Math.abs(player.m_123343_() - generator.m_123343_()) <= radius;
    }

    /**
     * Any other block gives 0, which tick skips; tiers 1 to 4 select the radius and output from
     * the profile.
     */
    private static int tierOf(Block block) {
        if (block == VelvotoEMC.CONDENSED_CORE_BLOCK_I.get()) return 1;
        if (block == VelvotoEMC.CONDENSED_CORE_BLOCK_II.get()) return 2;
        if (block == VelvotoEMC.CONDENSED_CORE_BLOCK_III.get()) return 3;
        if (block == VelvotoEMC.CONDENSED_CORE_BLOCK_IV.get()) return 4;
        return 0;
    }
}

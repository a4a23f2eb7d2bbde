/*
 * Implements server command handlers for shared world-tier progression. show reads a snapshot of
 * the stored state and reports the tier, then the active stage's contributor count and scale, each
 * objective of that stage against its requirement, and the reward. reset clears the state and
 * grant applies a tier, and both then resync every online player. Each handler returns 1.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.LastEchoProfile;
import com.velvoto.emc.common.WorldProgressionObjective;
import com.velvoto.emc.common.WorldProgressionProfile;
import com.velvoto.emc.common.WorldProgressionState;
import com.velvoto.emc.common.WorldTierStage;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class WorldProgressCommands {
    private WorldProgressCommands() {}

    public static int show(CommandSourceStack source) {
        WorldProgressionState state = WorldProgressionData.get(source.m_81377_()).snapshot();
        WorldTierStage active = state.activeStage();

        source.m_288197_(() -> Component.m_237113_(
                "Velvoto EMC World Tier: " + state.worldTier() + " / 4"
        ), false);

        // A null active stage means every stage is done, so the method reports completion and
        // stops before reading contributors.
        if (active == null) {
            source.m_288197_(() -> Component.m_237113_(
                    "All World Tier objectives are complete. Core IV is unlocked."
            ), false);
            return 1;
        }

        int contributors = state.contributorCount(active);
        // The root locale with two decimals keeps output stable, e.g. 1.5 prints as "1.50" on any
        // server locale.
        String scale = String.format(Locale.ROOT, "%.2f", WorldProgressionProfile.scale(contributors));
        source.m_288197_(() -> Component.m_237113_(
                active.displayName() + " | Contributors: " + contributors + " | Scale: x" + scale
        ), false);

        for (WorldProgressionObjective objective : WorldProgressionObjective.values()) {
            if (objective.stage() != active) continue;
            long required = state.required(objective);
            // A requirement of zero or below counts as complete, as does a count that has reached
            // it, e.g. 12 / 10 shows "[Complete]".
            String prefix = required <= 0L || state.count(objective) >= required ? "[Complete] " : "[ ] ";
            source.m_288197_(() -> Component.m_237113_(
                    prefix + objective.displayName() + ": " + state.count(objective) + " / " + required
            ), false);
        }
        source.m_288197_(() -> Component.m_237113_(
                "Reward: unlock Core " + roman(active.unlockedWorldTier())
        ), false);
        return 1;
    }

    public static int reset(CommandSourceStack source) {
        WorldProgressionData.get(source.m_81377_()).reset();
        for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
            VelvotoEMC.syncPlayerData(player);
        }
        source.m_288197_(() -> Component.m_237113_("Reset Velvoto EMC World Tier progress."), true);
        return 1;
    }

    public static int grant(CommandSourceStack source, int tier) {
        // When the source has no entity, a UUID built from two zero longs is passed as the
        // contributor.
        UUID contributor = source.m_81373_() == null
                ? new UUID(0L, 0L)
                : source.m_81373_().m_20148_();
        WorldProgressionData.get(source.m_81377_()).grantTier(contributor, tier);
        ResonantOreRetrogen.enqueueAroundPlayers(source.m_81377_(), 8);
        for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
            VelvotoEMC.syncPlayerData(player);
        }
        // Only tiers at or above the Last Echo required tier trigger locating the citadel.
        if (tier >= LastEchoProfile.REQUIRED_WORLD_TIER) LastEchoCitadelService.ensureLocated(source.m_81377_());
        // The message clamps the tier to 0..4, e.g. 7 prints 4 and -1 prints 0, while grantTier
        // received the raw argument.
        source.m_288197_(() -> Component.m_237113_(
                "Granted Velvoto EMC World Tier " + Math.max(0, Math.min(4, tier)) + "."
        ), true);
        return 1;
    }

    /**
     * Any value other than 2, 3 or 4, including 0 and 5, yields "I".
     */
    private static String roman(int tier) {
        return switch (tier) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> "I";
        };
    }
}

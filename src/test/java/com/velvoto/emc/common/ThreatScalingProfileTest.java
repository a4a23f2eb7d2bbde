/*
 * Checks the boss bonuses by counted players and the mob bonuses by world tier. The mob test
 * builds a tier-two world by marking 1000 progress on every objective whose stage index is at most
 * 1. One test edits the shared config, so defaults are restored after each test.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.ThreatScalingProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ThreatScalingProfileTest {
    @AfterEach
    void restoreDefaults() {
        GameplayConfig.resetToDefaults();
    }

    @Test
    void bossScalingCountsPlayersUpToTheCap() {
        // A negative player count is clamped to zero.
        assertEquals(0, clampPlayerCount(-3));
        assertEquals(1000D, bossBonusHealth(25));
        GameplayConfig.current().world.bossPlayerScaling.maxCountedPlayers = 0;
        // Even with a counted-player cap of 0, 25 players still give a bonus damage of 50.
        assertEquals(50F, bossBonusDamage(25));
    }

    @Test
    void mobScalingUsesTheWorldTier() {
        long[] counts = new long[25];
        for (WorldProgressionObjective objective : WorldProgressionObjective.values()) {
            // Objectives past stage 1 stay at zero, so the tier reached is two and no higher.
            counts[objective.ordinal()] = objective.stage().index() <= 1 ? 1000L : 0L;
        }
        WorldProgressionState tierTwo = new WorldProgressionState(counts, null);
        // With no progression state there is no bonus at all.
        assertEquals(0D, mobBonusHealth(20D, null));
        // A base of 20 gets 15 extra at tier two, a factor of 0.75.
        assertEquals(15D, mobBonusHealth(20D, tierTwo), 1e-9);
        // A negative base health gives no bonus rather than a negative one.
        assertEquals(0D, mobBonusHealth(-5D, tierTwo));
        assertEquals(0F, mobBonusDamage(null));
        assertEquals(0.45F, mobBonusDamage(tierTwo), 1e-6F);
    }
}

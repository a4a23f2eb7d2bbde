/*
 * Tests how contributor counts scale world-tier objective requirements. The tests edit the shared
 * GameplayConfig in place, and the AfterEach resets it so that no edit leaks into another test.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.WorldProgressionObjective.*;
import static com.velvoto.emc.common.WorldProgressionProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WorldProgressionProfileTest {
    @AfterEach
    void restoreDefaults() {
        GameplayConfig.resetToDefaults();
    }

    @Test
    void scaleFollowsContributorsModeAndCaps() {
        // No scaling (1) below one contributor, 1.44 for three in the default mode, and a cap of 3
        // reached at twenty.
        assertEquals(1D, scale(-5));
        assertEquals(1.44D, scale(3), 1e-9);
        assertEquals(3D, scale(20));
        GameplayConfig.WorldTierProgression cfg = GameplayConfig.current().progression.worldTiers;
        cfg.maximumContributors = 0;
        // A maximumContributors of 0 removes the cap.
        assertEquals(50, countedContributors(50));
        cfg.scalingMode = "linear";
        assertEquals(2D, scale(3));
        cfg.scalingMode = "NONE";
        assertEquals(1D, scale(5));
    }

    @Test
    void requiredRoundsUpAndSkipsBossesByDefault() {
        // Three contributors raise the overworld total to 260, rounded up. The Wither stays at 1
        // because bosses are unscaled by default.
        assertEquals(260L, required(OVERWORLD_TOTAL, 3));
        assertEquals(1L, required(WITHER, 20));
        GameplayConfig.WorldTierProgression cfg = GameplayConfig.current().progression.worldTiers;
        cfg.scaleBossObjectives = true;
        cfg.overworld.witch = 0L;
        // With boss scaling on, a one-kill boss scales to the capped factor of 3, while a zero
        // requirement stays zero.
        assertEquals(3L, required(ENDER_DRAGON, 20));
        assertEquals(3L, required(INFERNAL_CRUCIBLE, 20));
        assertEquals(0L, required(WITCH, 20));
    }
}

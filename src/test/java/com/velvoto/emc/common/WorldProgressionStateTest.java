/*
 * Tests how WorldProgressionState turns per-objective counts and per-stage contributor numbers
 * into a world tier, an active stage, unlocked tiers and stage progress. Requirements come from
 * the shared GameplayConfig, so the tests that edit it rely on the AfterEach reset.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.WorldProgressionObjective.*;
import static com.velvoto.emc.common.WorldTierStage.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WorldProgressionStateTest {
    @AfterEach
    void restoreDefaults() {
        GameplayConfig.resetToDefaults();
    }

    /**
     * Builds counts indexed by objective ordinal. Every objective in stages 0 to lastStage gets
     * 1000, enough to clear it, and later stages get zero.
     */
    private static long[] completedThrough(int lastStage) {
        long[] counts = new long[25];
        for (WorldProgressionObjective objective : WorldProgressionObjective.values()) {
            counts[objective.ordinal()] = objective.stage().index() <= lastStage ? 1000L : 0L;
        }
        return counts;
    }

    @Test
    void inputsAreNormalizedAndCopied() {
        long[] counts = {-5L, 7L};
        // Negative counts become 0, and the contributor array is cut to four entries with
        // negatives raised to 0. Edits to the inputs or to the returned copies must not reach the
        // state.
        WorldProgressionState state = new WorldProgressionState(counts, new int[]{-2, 3, 0, 0, 9});
        counts[1] = 99L;
        state.countsCopy()[1] = 99L;
        assertEquals(0L, state.count(OVERWORLD_TOTAL));
        assertEquals(7L, state.count(ZOMBIE_FAMILY));
        assertArrayEquals(new int[]{0, 3, 0, 0}, state.contributorsCopy());
    }

    @Test
    void worldTierAdvancesStageByStage() {
        WorldProgressionState initial = WorldProgressionState.INITIAL;
        assertEquals(OVERWORLD_HUNT, initial.activeStage());
        assertEquals(TechnologyTier.OVERWORLD, initial.highestUnlockedTier());
        assertFalse(initial.isUnlocked(TechnologyTier.OVERWORLD));
        WorldProgressionState two = new WorldProgressionState(completedThrough(1), null);
        // Clearing stages 0 and 1 gives world tier 2 and makes END_CONQUEST active. It unlocks up
        // to NETHER and wireless tier II, but not END.
        assertEquals(2, two.worldTier());
        assertEquals(END_CONQUEST, two.activeStage());
        assertTrue(two.isUnlocked(WirelessCoreTier.II));
        assertFalse(two.isUnlocked(TechnologyTier.END));
        assertEquals(TechnologyTier.NETHER, two.highestUnlockedTier());
        long[] counts = completedThrough(3);
        // With every stage cleared there is no active stage.
        assertNull(new WorldProgressionState(counts, null).activeStage());
        // A later stage does not count while an earlier one is open.
        counts[WITCH.ordinal()] = 4L;
        assertEquals(0, new WorldProgressionState(counts, null).worldTier());
    }

    @Test
    void contributorsRaiseRequirements() {
        long[] counts = completedThrough(0);
        counts[OVERWORLD_TOTAL.ordinal()] = 259L;
        // Three contributors on stage 0 raise the overworld total to 260, so 259 falls one short
        // and 260 clears the stage.
        assertEquals(0, new WorldProgressionState(counts, new int[]{3}).worldTier());
        counts[OVERWORLD_TOTAL.ordinal()] = 260L;
        assertEquals(1, new WorldProgressionState(counts, new int[]{3}).worldTier());
    }

    @Test
    void stageProgressAveragesCappedRequiredObjectives() {
        long[] counts = new long[25];
        counts[OVERWORLD_TOTAL.ordinal()] = 360L;
        counts[ZOMBIE_FAMILY.ordinal()] = 20L;
        WorldProgressionState state = new WorldProgressionState(counts, null);
        // Each required objective adds its count over its requirement, capped at 1, and the stage
        // averages these. Here the two counts add 1.5 over eight required objectives.
        assertEquals(1.5D / 8D, state.stageProgress(OVERWORLD_HUNT), 1e-9);
        GameplayConfig.current().progression.worldTiers.overworld.witch = 0L;
        // A witch requirement of 0 drops that objective from the average, leaving 7, and counts it
        // as complete.
        assertEquals(1.5D / 7D, state.stageProgress(OVERWORLD_HUNT), 1e-9);
        assertTrue(state.objectiveComplete(WITCH));
    }
}

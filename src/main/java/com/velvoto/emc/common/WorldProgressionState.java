/*
 * Keeps per-objective counts and per-stage contributor counts in arrays sized to the enums,
 * clamping negatives to zero and dropping extra entries on construction. Completion is worked out
 * on each call. WorldProgressionProfile gives an objective's requirement from its stage's
 * contributor count. A stage is complete when all its objectives are. The world tier is the number
 * of stages finished in a row from the first. Unlock checks compare that world tier with a
 * technology or wireless core tier.
 */
package com.velvoto.emc.common;

import java.util.Arrays;

/** Immutable snapshot of world progression counts and contributors. */
public final class WorldProgressionState {
    /**
     * Array lengths follow the enum sizes, so shorter input arrays leave their trailing entries at
     * zero.
     */
    private static final int OBJECTIVE_COUNT = WorldProgressionObjective.values().length;
    private static final int STAGE_COUNT = WorldTierStage.values().length;
    public static final WorldProgressionState INITIAL = new WorldProgressionState(
            new long[OBJECTIVE_COUNT], new int[STAGE_COUNT]);

    private final long[] counts;
    private final int[] contributors;

    /**
     * Both arrays are rebuilt, so later changes to the caller's arrays do not reach this snapshot.
     */
    public WorldProgressionState(long[] counts, int[] contributors) {
        this.counts = normalizedCounts(counts);
        this.contributors = normalizedContributors(contributors);
    }

    private static long[] normalizedCounts(long[] source) {
        long[] out = new long[OBJECTIVE_COUNT];
        if (source != null) {
            for (int i = 0; i < Math.min(source.length, out.length); i++) {
                out[i] = Math.max(0L, source[i]);
            }
        }
        return out;
    }

    private static int[] normalizedContributors(int[] source) {
        int[] out = new int[STAGE_COUNT];
        if (source != null) {
            for (int i = 0; i < Math.min(source.length, out.length); i++) {
                out[i] = Math.max(0, source[i]);
            }
        }
        return out;
    }

    public long count(WorldProgressionObjective objective) { return counts[objective.ordinal()]; }
    public int contributorCount(WorldTierStage stage) { return contributors[stage.index()]; }

    public long required(WorldProgressionObjective objective) {
        return WorldProgressionProfile.required(objective, contributorCount(objective.stage()));
    }

    public boolean objectiveComplete(WorldProgressionObjective objective) {
        long required = required(objective);
        // A requirement of zero or below counts as met whatever the count.
        return required <= 0L || count(objective) >= required;
    }

    public boolean stageComplete(WorldTierStage stage) {
        for (WorldProgressionObjective objective : WorldProgressionObjective.values()) {
            if (objective.stage() == stage && !objectiveComplete(objective)) {
                return false;
            }
        }
        return true;
    }

    /** Unlocked level: 0 until the Overworld Hunt is complete, 4 once Deep World Conquest is complete. */
    public int worldTier() {
        // Stages are checked in order, so a later stage finished early does not raise the tier
        // while an earlier one is incomplete.
        if (!stageComplete(WorldTierStage.OVERWORLD_HUNT)) return 0;
        if (!stageComplete(WorldTierStage.NETHER_CONQUEST)) return 1;
        if (!stageComplete(WorldTierStage.END_CONQUEST)) return 2;
        if (!stageComplete(WorldTierStage.DEEP_WORLD_CONQUEST)) return 3;
        return 4;
    }

    public WorldTierStage activeStage() {
        int tier = worldTier();
        // Tiers 0 to 3 map to the index of the stage still in progress; at 4 every stage is done
        // and null is returned.
        return tier >= 4 ? null : WorldTierStage.byIndex(tier);
    }

    public double stageProgress(WorldTierStage stage) {
        double total = 0D;
        int objectives = 0;
        for (WorldProgressionObjective objective : WorldProgressionObjective.values()) {
            if (objective.stage() != stage) continue;
            long required = required(objective);
            if (required > 0L) {
                // Each objective adds at most 1, so overshooting one does not make up for another:
                // counts of 5 of 10 and 20 of 10 give (0.5 + 1) / 2 = 0.75. A stage with no
                // positive requirement reports 1.
                total += Math.min(1D, (double) count(objective) / required);
                objectives++;
            }
        }
        return objectives == 0 ? 1D : total / objectives;
    }

    public boolean isUnlocked(TechnologyTier tier) {
        return tier != null && worldTier() >= tier.id();
    }

    public boolean isUnlocked(WirelessCoreTier coreTier) {
        return coreTier != null && worldTier() >= coreTier.level();
    }

    public TechnologyTier highestUnlockedTier() {
        // At world tier 0 this still asks for id 1, so the lowest technology tier is returned
        // rather than none.
        return TechnologyTier.byId(Math.max(1, worldTier()));
    }

    /**
     * Returning copies keeps callers from changing the snapshot's internal arrays.
     */
    public long[] countsCopy() { return Arrays.copyOf(counts, counts.length); }
    public int[] contributorsCopy() { return Arrays.copyOf(contributors, contributors.length); }
}

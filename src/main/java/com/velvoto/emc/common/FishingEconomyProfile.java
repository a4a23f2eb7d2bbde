/*
 * Estimates the EMC of one fishing catch from three fixed loot tables (fish, junk and treasure),
 * using a caller-supplied resolver for each item's unit EMC. Each table is reduced to a weighted
 * average stack value. The three averages are then blended by category weights that shift with
 * luck. The stake methods only clamp a configured cost at zero and return nothing when there are
 * no hooks.
 */
package com.velvoto.emc.common;

import java.util.Objects;
import java.util.function.ToLongFunction;

/** Fishing economy calculations. */
public final class FishingEconomyProfile {
    /**
     * Weights are relative within each table; the mix between tables is set separately in
     * expectedBaitEmc.
     */
    private static final WeightedLoot[] FISH = {
            loot("cod", 60, 1),
            loot("salmon", 25, 1),
            loot("tropical_fish", 2, 1),
            loot("pufferfish", 13, 1)
    };

    /**
     * ink_sac is the only entry with a stack count above one, so its unit value counts ten times.
     */
    private static final WeightedLoot[] JUNK = {
            loot("lily_pad", 17, 1), loot("leather_boots", 10, 1),
            loot("leather", 10, 1), loot("bone", 10, 1),
            loot("potion", 10, 1), loot("string", 5, 1),
            loot("fishing_rod", 2, 1), loot("bowl", 10, 1),
            loot("stick", 5, 1), loot("ink_sac", 1, 10),
            loot("tripwire_hook", 10, 1), loot("rotten_flesh", 10, 1)
    };

    private static final WeightedLoot[] TREASURE = {
            loot("name_tag", 1, 1), loot("saddle", 1, 1),
            loot("bow", 1, 1), loot("fishing_rod", 1, 1),
            loot("enchanted_book", 1, 1), loot("nautilus_shell", 1, 1)
    };

    private FishingEconomyProfile() {
    }

    /**
     * Expected EMC of one fishing catch, never below 1.
     *
     * <p>Category weights shift with luck as {@code 85 - luck}, {@code 10 - luck*2}
     * and {@code 5 + luck*2}, respectively.</p>
     */
    public static long expectedBaitEmc(int luck, ToLongFunction<String> unitEmcResolver) {
        Objects.requireNonNull(unitEmcResolver, "unitEmcResolver");
        // Negative luck counts as zero.
        int safeLuck = Math.max(0, luck);
        double fishAverage = weightedAverage(FISH, unitEmcResolver);
        double junkAverage = weightedAverage(JUNK, unitEmcResolver);
        double treasureAverage = weightedAverage(TREASURE, unitEmcResolver);

        // With luck 3 the weights are 82, 4 and 11, for a total of 97. Junk reaches zero at luck 5
        // and fish at luck 85.
        int fishWeight = Math.max(0, 85 - safeLuck);
        int junkWeight = Math.max(0, 10 - 2 * safeLuck);
        int treasureWeight = Math.max(0, 5 + 2 * safeLuck);
        int totalWeight = fishWeight + junkWeight + treasureWeight;
        // Returns 1 if no category has a positive weight, so the division below never uses zero.
        if (totalWeight <= 0) {
            return 1L;
        }

        double expected = (fishAverage * fishWeight
                + junkAverage * junkWeight
                + treasureAverage * treasureWeight) / totalWeight;
        // NaN, infinity and any value at or below 1 all give 1, so the result is at least 1.
        if (!Double.isFinite(expected) || expected <= 1.0) {
            return 1L;
        }
        if (expected >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }
        return Math.max(1L, Math.round(expected));
    }

    public static long fixedCatchStake(long configuredCost) {
        return Math.max(0L, configuredCost);
    }

    public static long totalStake(int hookCount, long configuredCost) {
        return hookCount <= 0 ? 0L : fixedCatchStake(configuredCost);
    }

    private static double weightedAverage(WeightedLoot[] entries, ToLongFunction<String> resolver) {
        long totalWeight = 0L;
        double weightedValue = 0D;
        for (WeightedLoot entry : entries) {
            // Negative resolver results count as zero. With weights 60 and 40 and stack values 10
            // and 20, the average is (600 + 800) / 100 = 14.
            long unit = Math.max(0L, resolver.applyAsLong(entry.itemKey));
            double stackValue = (double) unit * entry.count;
            weightedValue += stackValue * entry.weight;
            totalWeight += entry.weight;
        }
        // An empty or zero-weight table averages to 0 instead of dividing by zero.
        return totalWeight <= 0L ? 0D : weightedValue / totalWeight;
    }

    private static WeightedLoot loot(String itemKey, int weight, int count) {
        return new WeightedLoot(itemKey, weight, count);
    }

    /**
     * Loot entry holding the bare item path given to the resolver, a relative weight and a stack
     * count.
     */
    private static final class WeightedLoot {
        private final String itemKey;
        private final int weight;
        private final int count;

        private WeightedLoot(String itemKey, int weight, int count) {
            this.itemKey = itemKey;
            this.weight = weight;
            this.count = count;
        }
    }
}

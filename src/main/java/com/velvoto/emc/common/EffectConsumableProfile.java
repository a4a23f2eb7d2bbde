/*
 * Reads a per-tier purification EMC cost from the current gameplay config and checks whether a
 * core tier accepts a given effect amplifier.
 */
package com.velvoto.emc.common;

public final class EffectConsumableProfile {
    private EffectConsumableProfile() {
    }

    private static int index(int coreTier) {
        return Math.max(0, Math.min(3, coreTier - 1));
    }

    public static long purificationCost(int coreTier) {
        return GameplayConfig.current().items.purifyingMilk.emcCost[index(coreTier)];
    }

    public static boolean acceptsEffectLevel(int coreTier, int amplifier) {
        // Tier 4 and above accept any amplifier. Tier 2 accepts amplifiers 0 and 1, and tiers of 1
        // or below still accept amplifier 0.
        return coreTier >= 4 || amplifier + 1 <= Math.max(1, coreTier);
    }
}

/*
 * Gives Condensed Core generator output and radius per tier from constants held here rather than
 * from GameplayConfig, clamping the tier to 1..4.
 */
package com.velvoto.emc.common;

/** Fixed per-tier Energy Generator settings for Condensed Cores. */
public final class CondensedCoreGeneratorProfile {
    private static final int BASE_RADIUS = 3;
    /**
     * Each tier's output is nine times the previous tier's output.
     */
    private static final long[] EMC_PER_SECOND = {
        512L, 4_608L, 41_472L, 373_248L
    };

    private CondensedCoreGeneratorProfile() {}

    public static int clampTier(int tier) {
        return Math.max(1, Math.min(4, tier));
    }

    public static long emcPerSecond(int tier) {
        return EMC_PER_SECOND[clampTier(tier) - 1];
    }

    public static int radius(int tier) {
        // The radius grows by 2 per tier, giving 3, 5, 7 and 9.
        return BASE_RADIUS + (clampTier(tier) - 1) * 2;
    }

    /**
     * Returns 9, the tier 4 radius.
     */
    public static int maximumRadius() {
        return radius(4);
    }
}

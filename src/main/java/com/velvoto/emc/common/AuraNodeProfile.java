/*
 * Looks up aura node balancing values from the world section of the current GameplayConfig. Each
 * per-tier array is indexed through clampTier, so any tier reads slot 0 to 3. Two methods rescale
 * per-second settings to one pulse, using the configured pulse interval and 20 ticks per second.
 */
package com.velvoto.emc.common;

/** Balancing values for aura nodes. */
public final class AuraNodeProfile {
    private AuraNodeProfile() {}

    /**
     * Tiers below 1 become 1 and tiers above 4 become 4; callers subtract 1 to get the array slot.
     */
    public static int clampTier(int tier) {
        return Math.max(1, Math.min(4, tier));
    }

    public static long reserve(int tier) {
        return GameplayConfig.current().world.auraNodes.reserve[clampTier(tier) - 1];
    }

    public static long outputPerPlayer(int tier) {
        return GameplayConfig.current().world.auraNodes.outputPerPlayer[clampTier(tier) - 1];
    }

    /**
     * Rescales the per-second output to one pulse, rounding up and never returning less than 1.
     * For example, 30 per second with a 10-tick interval gives (300 + 19) / 20 = 15, and 1 per
     * second with 5 ticks gives 1.
     */
    public static long outputPerPlayerPerPulse(int tier) {
        long perSecond = outputPerPlayer(tier);
        int interval = pulseIntervalTicks();
        // Returns Long.MAX_VALUE instead of letting perSecond * interval overflow. A zero interval
        // makes this division throw ArithmeticException.
        if (perSecond > Long.MAX_VALUE / interval) {
            return Long.MAX_VALUE;
        }
        return Math.max(1L, (perSecond * interval + 19L) / 20L);
    }

    public static int rechargeTicks(int tier) {
        return GameplayConfig.current().world.auraNodes.rechargeTicks[clampTier(tier) - 1];
    }

    public static int spacingBlocks(int tier) {
        return GameplayConfig.current().world.auraNodes.spacingBlocks[clampTier(tier) - 1];
    }

    public static int outputRadius(int tier) {
        return GameplayConfig.current().world.auraNodes.outputRadius[clampTier(tier) - 1];
    }

    public static int siphonRadius(int tier) {
        return GameplayConfig.current().world.auraNodes.siphonRadius[clampTier(tier) - 1];
    }

    public static float siphonDamage(int tier) {
        return GameplayConfig.current().world.auraNodes.siphonDamage[clampTier(tier) - 1];
    }

    /**
     * Scales as a float with no rounding: 4.0 damage per second and a 10-tick interval give 2.0
     * per pulse.
     */
    public static float siphonDamagePerPulse(int tier) {
        return siphonDamage(tier) * pulseIntervalTicks() / 20.0f;
    }

    public static int pulseIntervalTicks() {
        return GameplayConfig.current().world.auraNodes.pulseIntervalTicks;
    }

    public static int spawnExclusionRadius() {
        return GameplayConfig.current().world.auraNodes.spawnExclusionRadius;
    }

    public static double ancientCitySpawnChance() {
        return GameplayConfig.current().world.auraNodes.ancientCitySpawnChance;
    }

    public static boolean enabled() {
        return GameplayConfig.current().world.auraNodes.enabled;
    }
}

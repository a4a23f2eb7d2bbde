/*
 * Reads the far-sight and aquatic utility settings from GameplayConfig.current() on every call, so
 * no value is cached here.
 */
package com.velvoto.emc.common;

/** Configured values for fixed-cost utility items. */
public final class FixedUtilityProfile {
    /** Field-of-view multiplier for far sight. */
    public static final double FAR_SIGHT_FOV_MULTIPLIER = 0.45D;

    private FixedUtilityProfile() {
    }

    public static double farSightFovMultiplier() {
        return GameplayConfig.current().items.fixedUtilities.farSightFovMultiplier;
    }

    /**
     * The EMC charged to activate the aquatic utility; the two methods below give the effect
     * durations in ticks.
     */
    public static long aquaticActivationCost() {
        return GameplayConfig.current().items.fixedUtilities.aquaticActivationCost;
    }

    public static int aquaticWaterBreathingTicks() {
        return GameplayConfig.current().items.fixedUtilities.aquaticWaterBreathingTicks;
    }

    public static int aquaticDolphinsGraceTicks() {
        return GameplayConfig.current().items.fixedUtilities.aquaticDolphinsGraceTicks;
    }
}

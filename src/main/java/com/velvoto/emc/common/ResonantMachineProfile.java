package com.velvoto.emc.common;

/**
 * Central numeric rules shared by custom machines.
 */
public final class ResonantMachineProfile {
    private ResonantMachineProfile() {
    }

    public static int clampCoreTier(int coreTier) {
        return Math.max(1, Math.min(4, coreTier));
    }

    /** Configured furnace speed multiplier for the clamped core tier. */
    public static int furnaceSpeedMultiplier(int coreTier) {
        return GameplayConfig.current().machines.resonantFurnace
            .speedMultiplier[clampCoreTier(coreTier) - 1];
    }

}

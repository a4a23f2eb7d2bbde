package com.velvoto.emc.common;

/** Quantity and range rules for the Hourglass. */
public final class HourglassProfile {
    private HourglassProfile() {
    }

    public static final int MIN_CORE_LEVEL = 1;
    public static final int MAX_CORE_LEVEL = 4;

    public static int clampCoreLevel(int coreLevel) {
        return Math.max(MIN_CORE_LEVEL, Math.min(MAX_CORE_LEVEL, coreLevel));
    }

    /** Maximum stored EMC for the Hourglass. */
    public static long maxEmc() {
        return GameplayConfig.current().machines.hourglass.maxEmc;
    }

    public static int pulseIntervalTicks() {
        return GameplayConfig.current().machines.hourglass.pulseIntervalTicks;
    }

    public static int bonusTicksPerPulse() {
        return GameplayConfig.current().machines.hourglass.bonusTicksPerPulse;
    }

    public static long emcPerSuccessfulTick() {
        return GameplayConfig.current().machines.hourglass.emcPerSuccessfulTick;
    }

    /** Configured range for the given core level. */
    public static int radius(int coreLevel) {
        return GameplayConfig.current().machines.hourglass.radius[clampCoreLevel(coreLevel) - 1];
    }

    /** Deterministic per-position phase so pulses are spread across ticks. */
    public static int pulseOffset(long packedBlockPos) {
        return Math.floorMod(Long.hashCode(packedBlockPos), pulseIntervalTicks());
    }

    public static boolean isPulseDue(long gameTime, long packedBlockPos) {
        return Math.floorMod(gameTime, pulseIntervalTicks()) == pulseOffset(packedBlockPos);
    }
}

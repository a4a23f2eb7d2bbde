package com.velvoto.emc.common;

/** Range, pulse and fuel settings for aura machines. */
public final class CoreAuraMachineProfile {
    public enum Kind {
        TIDAL_CONDUIT
    }

    private CoreAuraMachineProfile() {}

    public static int clampTier(int tier) {
        return Math.max(1, Math.min(4, tier));
    }

    private static GameplayConfig.AuraMachine settings(Kind kind) {
        // Only one machine kind exists, so every kind maps to its settings.
        return GameplayConfig.current().machines.tidalConduit;
    }

    public static long maxEmc(Kind kind) {
        return settings(kind).maxEmc;
    }

    /**
     * Clamping keeps the index in 0..3, so the range array needs four entries.
     */
    public static int range(Kind kind, int coreTier) {
        return settings(kind).range[clampTier(coreTier) - 1];
    }

    public static long emcPerSecond(Kind kind) {
        return settings(kind).emcPerSecond;
    }

    public static int pulseIntervalTicks(Kind kind) {
        return settings(kind).pulseIntervalTicks;
    }

    public static int effectDurationTicks(Kind kind) {
        return settings(kind).effectDurationTicks;
    }

    /** Interval between fuel ticks. */
    public static int fuelIntervalTicks(Kind kind) {
        return settings(kind).fuelIntervalTicks;
    }

    /**
     * Multiplies before dividing by 20 ticks per second so short intervals keep precision. For
     * example, 100 EMC/s over 40 ticks gives 4000 / 20 = 200. Overflow saturates at
     * Long.MAX_VALUE.
     */
    public static long emcPerPulse(Kind kind) {
        return EmcMath.saturatingMultiply(
                emcPerSecond(kind), pulseIntervalTicks(kind), Long.MAX_VALUE) / 20L;
    }

    /** Deterministic phase spreads many otherwise identical machine pulses. */
    public static int pulseOffset(Kind kind, long packedBlockPos) {
        return Math.floorMod(Long.hashCode(packedBlockPos), pulseIntervalTicks(kind));
    }

    /** Separate phase for fuel ticks so they do not share the pulse schedule. */
    public static int fuelOffset(Kind kind, long packedBlockPos) {
        // XOR with a fixed constant shifts the hash, so fuel ticks usually land on a different
        // phase than pulses at the same position.
        return Math.floorMod(
                Long.hashCode(packedBlockPos ^ 0x5DEECE66DL),
                fuelIntervalTicks(kind));
    }

    /**
     * The interval must be positive. floorMod keeps both sides in 0..interval-1, even for negative
     * values.
     */
    public static boolean isPulseDue(Kind kind, long gameTime, long packedBlockPos) {
        return Math.floorMod(gameTime, pulseIntervalTicks(kind))
                == pulseOffset(kind, packedBlockPos);
    }

    public static boolean isFuelTickDue(Kind kind, long gameTime, long packedBlockPos) {
        return Math.floorMod(gameTime, fuelIntervalTicks(kind))
                == fuelOffset(kind, packedBlockPos);
    }
}

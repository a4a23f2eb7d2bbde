/*
 * Turns config values into kill targets per objective. baseRequirement picks the configured
 * figure, and countedContributors clamps the player count. scale turns that count into a
 * multiplier under the configured mode, and required combines them into a whole-number target.
 * Each call reads GameplayConfig.current() again, and the class caches nothing, so config changes
 * apply on the next call.
 */
package com.velvoto.emc.common;

import java.util.Locale;

/** Computes objective requirements from the gameplay config. */
public final class WorldProgressionProfile {
    private WorldProgressionProfile() {}

    public enum ScalingMode {
        NONE,
        LINEAR,
        MULTIPLICATIVE;

        /**
         * Null or unrecognised names fall back to MULTIPLICATIVE; matching trims and upper-cases
         * with the root locale, so " linear " selects LINEAR.
         */
        public static ScalingMode byName(String value) {
            if (value == null) return MULTIPLICATIVE;
            try {
                return ScalingMode.valueOf(value.trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {
                return MULTIPLICATIVE;
            }
        }
    }

    public static long baseRequirement(WorldProgressionObjective objective) {
        GameplayConfig.WorldTierProgression cfg = GameplayConfig.current().progression.worldTiers;
        return switch (objective) {
            case OVERWORLD_TOTAL -> cfg.overworld.totalKills;
            case ZOMBIE_FAMILY -> cfg.overworld.zombieFamily;
            case SKELETON_FAMILY -> cfg.overworld.skeletonFamily;
            case SPIDER_FAMILY -> cfg.overworld.spiderFamily;
            case CREEPER -> cfg.overworld.creeper;
            case ENDERMAN_OVERWORLD -> cfg.overworld.enderman;
            case WITCH -> cfg.overworld.witch;
            case ILLAGER -> cfg.overworld.illager;
            case NETHER_TOTAL -> cfg.nether.totalKills;
            case PIGLIN_FAMILY -> cfg.nether.piglinFamily;
            case ZOMBIFIED_PIGLIN -> cfg.nether.zombifiedPiglin;
            case BLAZE -> cfg.nether.blaze;
            case MAGMA_CUBE -> cfg.nether.magmaCube;
            case GHAST -> cfg.nether.ghast;
            case WITHER_SKELETON -> cfg.nether.witherSkeleton;
            case WITHER -> cfg.nether.wither;
            case INFERNAL_CRUCIBLE -> 1L;
            case ENDERMAN_END -> cfg.end.enderman;
            case SHULKER -> cfg.end.shulker;
            case ENDER_DRAGON -> cfg.end.enderDragon;
            case AETHERIC_BULWARK -> 1L;
            case GUARDIAN -> cfg.deepWorld.guardian;
            case ELDER_GUARDIAN -> cfg.deepWorld.elderGuardian;
            case WARDEN -> cfg.deepWorld.warden;
            case DEEPBOUND_WARDEN -> 1L;
        };
    }

    /**
     * At least 1 contributor is counted, even for zero or negative input. A cap of zero or below
     * means no cap; otherwise 7 players with a cap of 4 count as 4.
     */
    public static int countedContributors(int contributors) {
        int cap = GameplayConfig.current().progression.worldTiers.maximumContributors;
        int value = Math.max(1, contributors);
        return cap <= 0 ? value : Math.min(value, cap);
    }

    public static double scale(int contributors) {
        GameplayConfig.WorldTierProgression cfg = GameplayConfig.current().progression.worldTiers;
        // additional counts players beyond the first, so 3 counted players give 2. LINEAR with 0.5
        // then yields 2.0, and MULTIPLICATIVE with 1.5 yields 2.25.
        int additional = Math.max(0, countedContributors(contributors) - 1);
        double raw = switch (ScalingMode.byName(cfg.scalingMode)) {
            case NONE -> 1.0D;
            case LINEAR -> 1.0D + cfg.linearIncreasePerAdditionalPlayer * additional;
            case MULTIPLICATIVE -> Math.pow(cfg.perAdditionalPlayerMultiplier, additional);
        };
        if (!Double.isFinite(raw)) {
            raw = cfg.maximumScale;
        }
        // An infinite or NaN raw value is first replaced with maximumScale; the result then stays
        // between 1 and maximumScale, and a maximumScale below 1 yields 1.
        return Math.max(1.0D, Math.min(cfg.maximumScale, raw));
    }

    public static long required(WorldProgressionObjective objective, int contributors) {
        long base = Math.max(0L, baseRequirement(objective));
        if (base == 0L) {
            return 0L;
        }
        GameplayConfig.WorldTierProgression cfg = GameplayConfig.current().progression.worldTiers;
        // A negative configured base counts as zero and needs no kills, and boss objectives keep
        // their base unscaled unless scaleBossObjectives is set.
        if (objective.bossObjective() && !cfg.scaleBossObjectives) {
            return base;
        }
        double scaled = base * scale(contributors);
        if (!Double.isFinite(scaled) || scaled >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }
        // Rounds up, so base 50 at scale 2.25 gives 112.5 and then 113; products at or past
        // Long.MAX_VALUE return Long.MAX_VALUE instead of overflowing the cast.
        return Math.max(base, (long) Math.ceil(scaled));
    }
}

/*
 * Derives sizes and damage for a core tier from the live gameplay configuration, which it reads on
 * every call. Each tier is clamped to 1–4 and turned into a zero-based index into the configured
 * radius array. Depth, damage radius and damage all build on that radius.
 */
package com.velvoto.emc.common;

public final class MatterburstProfile {
    public static final int MAX_BLOCKS_PER_TICK = 8_192;

    private MatterburstProfile() {
    }

    private static int index(int coreTier) {
        return Math.max(1, Math.min(4, coreTier)) - 1;
    }

    public static int maxBlocksPerTick() {
        return GameplayConfig.current().machines.matterburst.maxBlocksPerTick;
    }

    public static int radius(int coreTier) {
        return GameplayConfig.current().machines.matterburst.radius[index(coreTier)];
    }

    public static int depth(int coreTier) {
        GameplayConfig.Matterburst configuration = GameplayConfig.current().machines.matterburst;
        // Example: a radius of 10 with a multiplier of 0.5 rounds to 5, and a minimum depth of 8
        // raises the result to 8.
        return Math.max(configuration.minimumDepth, Math.round(radius(coreTier) * configuration.depthMultiplier));
    }

    public static float entityDamageRadius(int coreTier) {
        return radius(coreTier) * GameplayConfig.current().machines.matterburst.entityDamageRadiusMultiplier;
    }

    public static float maxDamage(int coreTier) {
        GameplayConfig.Matterburst configuration = GameplayConfig.current().machines.matterburst;
        return configuration.baseDamage + radius(coreTier) * configuration.damagePerRadius;
    }
}

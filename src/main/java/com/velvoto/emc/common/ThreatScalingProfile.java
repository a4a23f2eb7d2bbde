/*
 * Turns player counts and the world tier into bonus stats from the live gameplay configuration.
 * Boss bonuses grow linearly with a capped player count. Mob bonuses index configured per-tier
 * arrays by the world tier, clamped to 0–4, and a null state counts as tier 0.
 */
package com.velvoto.emc.common;

public final class ThreatScalingProfile {
    private ThreatScalingProfile() {
    }

    public static int clampPlayerCount(int players) {
        int maximum = GameplayConfig.current().world.bossPlayerScaling.maxCountedPlayers;
        int clamped = Math.max(0, players);
        // A configured maximum of 0 means no cap. Otherwise, 6 players with a cap of 4 count as 4.
        // Negative counts become 0.
        return maximum == 0 ? clamped : Math.min(maximum, clamped);
    }

    public static double bossBonusHealth(int players) {
        return clampPlayerCount(players)
            * GameplayConfig.current().world.bossPlayerScaling.healthPerPlayer;
    }

    public static float bossBonusDamage(int players) {
        return clampPlayerCount(players)
            * GameplayConfig.current().world.bossPlayerScaling.damagePerPlayer;
    }

    public static int threatSteps(WorldProgressionState state) {
        return state == null ? 0 : state.worldTier();
    }

    public static double mobBonusHealth(double baseHealth, WorldProgressionState state) {
        int steps = Math.max(0, Math.min(4, threatSteps(state)));
        // Tier 0 returns no bonus and does not read the configured array.
        if (steps == 0) {
            return 0.0D;
        }

        double multiplier =
            GameplayConfig.current().world.mobThreatScaling.healthMultiplierByTier[steps];
        // Only the part of the multiplier above 1 is added: base 20 with a multiplier of 1.5 gives
        // 10, and a multiplier below 1 gives 0.
        return Math.max(0.0D, baseHealth) * Math.max(0.0D, multiplier - 1.0D);
    }

    public static float mobDamageMultiplier(WorldProgressionState state) {
        return GameplayConfig.current().world.mobThreatScaling.damageMultiplierByTier[
            Math.max(0, Math.min(4, threatSteps(state)))
        ];
    }

    public static double mobBonusArmor(WorldProgressionState state) {
        return GameplayConfig.current().world.mobThreatScaling.armorBonusByTier[
            Math.max(0, Math.min(4, threatSteps(state)))
        ];
    }

    public static double mobBonusKnockbackResistance(WorldProgressionState state) {
        return GameplayConfig.current().world.mobThreatScaling.knockbackResistanceByTier[
            Math.max(0, Math.min(4, threatSteps(state)))
        ];
    }

    public static float mobBonusDamage(WorldProgressionState state) {
        return Math.max(0.0F, mobDamageMultiplier(state) - 1.0F);
    }
}

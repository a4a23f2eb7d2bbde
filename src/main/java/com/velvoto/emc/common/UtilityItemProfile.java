/*
 * Turns utility-item tuning into numbers by reading the current gameplay config on every call.
 * Tier-based getters clamp the core tier to 1–4 and use it as a zero-based index into per-tier
 * config arrays. The other getters return single config values.
 */
package com.velvoto.emc.common;

/**
 * Numeric rules shared by the utility items.
 */
public final class UtilityItemProfile {
    public static final long BOUND_COMPASS_LOCK_COST = 256;
    public static final int RECOVERY_CHANNEL_TICKS = 20 * 3;
    public static final int RECOVERY_COOLDOWN_TICKS = 20 * 15;
    public static final int CURSED_IGNITER_COOLDOWN_TICKS = 120;
    public static final long FISHING_CAST_EMC = 90;
    public static final long FISHING_BAIT_EMC = 90;

    private UtilityItemProfile() {
    }

    /**
     * Out-of-range tiers are pinned to the nearest bound, so 0 becomes 1 and 7 becomes 4.
     */
    public static int clampTier(int coreTier) {
        return Math.max(1, Math.min(4, coreTier));
    }

    /**
     * Maps tiers 1–4 to indexes 0–3, so each per-tier config array read here needs at least four
     * entries.
     */
    private static int index(int coreTier) {
        return clampTier(coreTier) - 1;
    }

    /**
     * The value is not cached: each call goes back to GameplayConfig.current(), so callers see
     * whatever config is current at that moment.
     */
    public static long boundCompassLockCost() {
        return GameplayConfig.current().items.general.boundCompassLockCost;
    }

    public static int recoveryChannelTicks() {
        return GameplayConfig.current().items.general.recoveryChannelTicks;
    }

    public static int recoveryCooldownTicks() {
        return GameplayConfig.current().items.general.recoveryCooldownTicks;
    }

    public static double recoveryMovementTolerance() {
        return GameplayConfig.current().items.general.recoveryMovementTolerance;
    }

    public static int recoveryHorizontalSearchRadius() {
        return GameplayConfig.current().items.general.recoveryHorizontalSearchRadius;
    }

    public static int recoveryVerticalSearchRadius() {
        return GameplayConfig.current().items.general.recoveryVerticalSearchRadius;
    }

    public static int cursedIgniterCooldownTicks() {
        return GameplayConfig.current().items.cursedIgniter.cooldownTicks;
    }

    public static long fishingCastEmcCost() {
        return GameplayConfig.current().items.fishingRod.castEmcCost;
    }

    /** Catches for the EMC fishing rod at the given core level. */
    public static int fishingCatches(int coreTier) {
        return GameplayConfig.current().items.fishingRod.catches[index(coreTier)];
    }

    /**
     * The tier argument is not used, so every tier pays the same configured cast cost as
     * fishingCastEmcCost().
     */
    public static long fishingCastCost(int coreTier) {
        return fishingCastEmcCost();
    }

    /** Fixed EMC cost of one weaponized-fire use. */
    public static long cursedIgniterCost(int coreTier) {
        return GameplayConfig.current().items.cursedIgniter.emcCost[0];
    }

    public static float cursedIgniterDamage(int coreTier) {
        return GameplayConfig.current().items.cursedIgniter.damage[index(coreTier)];
    }

    public static int cursedIgniterFireSeconds(int coreTier) {
        return GameplayConfig.current().items.cursedIgniter.fireSeconds[index(coreTier)];
    }

    public static int hoeHarvestDiameter(int coreTier) {
        return GameplayConfig.current().items.imbuedMiningTools.hoeHarvestDiameter[index(coreTier)];
    }

    /**
     * Integer division rounds odd and even diameters down. A diameter of 5 gives radius 2, and 4
     * gives (3)/2 = 1. A diameter of 0 or below is floored to radius 0 by Math.max.
     */
    public static int hoeHarvestRadius(int coreTier) {
        return Math.max(0, (hoeHarvestDiameter(coreTier) - 1) / 2);
    }

    public static double elytraBoostImpulse(int coreTier) {
        return GameplayConfig.current().items.aethericElytra.boostImpulse[index(coreTier)];
    }

    /**
     * Like the other general values, this cooldown does not depend on the core tier.
     */
    public static int elytraBoostCooldownTicks() {
        return GameplayConfig.current().items.aethericElytra.boostCooldownTicks;
    }
}

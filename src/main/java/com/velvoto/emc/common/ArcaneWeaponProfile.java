/*
 * Maps each arcane weapon kind and core tier to balancing numbers. Most values are read from
 * GameplayConfig.current() on each call, so a config change shows up on the next lookup. Per-tier
 * values come from arrays addressed through the shared index helper, which turns any core tier
 * into a slot from 0 to 3. Kind-based lookups switch on the enum, and the named wrappers either
 * delegate to them with a fixed kind or read one config field. Shot, wave and use counts are
 * derived from the tier alone, not from config.
 */
package com.velvoto.emc.common;

/** Arcane weapon balancing values. */
public final class ArcaneWeaponProfile {
    /**
     * DRAGONFIRE has no case of its own in any switch below and is served by each default branch.
     * A newly added constant would also fall into those defaults, getting dragonfire values and
     * zero charge.
     */
    public enum Kind {
        DRAGONFIRE,
        ECHO,
        INFERNO,
        GHASTFIRE,
        WITHER,
        SHULKER,
        GUARDIAN,
        EVOKER,
        LIGHTNING,
        FROST,
        WEB
    }

    private ArcaneWeaponProfile() {}

    /**
     * DRAGONFIRE and ECHO have no case here, so both return the shared cooldownTicks field.
     */
    public static int cooldownTicks(Kind kind) {
        GameplayConfig.ArcaneWeapons values = GameplayConfig.current().items.arcaneWeapons;
        return switch (kind) {
            case INFERNO -> values.infernoCooldownTicks;
            case GHASTFIRE -> values.ghastfireCooldownTicks;
            case WITHER -> values.witherCooldownTicks;
            case SHULKER -> values.shulkerCooldownTicks;
            case GUARDIAN -> values.guardianCooldownTicks;
            case EVOKER -> values.evokerCooldownTicks;
            case LIGHTNING -> values.lightningCooldownTicks;
            case FROST -> values.frostCooldownTicks;
            case WEB -> values.webCooldownTicks;
            default -> values.cooldownTicks;
        };
    }

    /**
     * Dragonfire has no case of its own, so this returns the shared default cooldown.
     */
    public static int cooldownTicks() {
        return cooldownTicks(Kind.DRAGONFIRE);
    }

    /**
     * Only ECHO has a configured charge time; every other kind returns 0 without reading a field.
     */
    public static int chargeTicks(Kind kind) {
        GameplayConfig.ArcaneWeapons values = GameplayConfig.current().items.arcaneWeapons;
        return switch (kind) {
            case ECHO -> values.echoChargeTicks;
            default -> 0;
        };
    }

    public static int echoChargeTicks() {
        return chargeTicks(Kind.ECHO);
    }

    public static int infernoBurstShots() {
        return GameplayConfig.current().items.arcaneWeapons.infernoBurstShots;
    }

    public static int infernoBurstResetTicks() {
        return GameplayConfig.current().items.arcaneWeapons.infernoBurstResetTicks;
    }

    public static int witherBurstShots() {
        return GameplayConfig.current().items.arcaneWeapons.witherBurstShots;
    }

    public static int witherBurstResetTicks() {
        return GameplayConfig.current().items.arcaneWeapons.witherBurstResetTicks;
    }

    /**
     * Lightning and frost have no configured burst size; their counts come from the tier through
     * lightningBurstUses and frostBurstUses.
     */
    public static int lightningBurstResetTicks() {
        return GameplayConfig.current().items.arcaneWeapons.lightningBurstResetTicks;
    }

    public static int frostBurstResetTicks() {
        return GameplayConfig.current().items.arcaneWeapons.frostBurstResetTicks;
    }

    public static int webBurstShots() {
        return GameplayConfig.current().items.arcaneWeapons.webBurstShots;
    }

    public static int webBurstResetTicks() {
        return GameplayConfig.current().items.arcaneWeapons.webBurstResetTicks;
    }

    public static int guardianBeamDurationTicks(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.guardianBeamDurationTicks[index(coreTier)];
    }

    /**
     * Divides the per-second cost by four using integer division, so the remainder is dropped: 10
     * EMC per second gives 2 per pulse, and any rate under 4 gives 0.
     */
    public static long guardianEmcPerPulse(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.guardianEmcPerSecond[index(coreTier)] / 4L;
    }

    /**
     * The tier is clamped once before the switch. GUARDIAN returns its per-second rate here, not
     * the quarter share that guardianEmcPerPulse computes.
     */
    public static long emcCost(Kind kind, int coreTier) {
        int index = index(coreTier);
        GameplayConfig.ArcaneWeapons values = GameplayConfig.current().items.arcaneWeapons;
        return switch (kind) {
            case INFERNO -> values.infernoEmcCost[index];
            case GHASTFIRE -> values.ghastfireEmcCost[index];
            case WITHER -> values.witherEmcCost[index];
            case SHULKER -> values.shulkerEmcCost[index];
            case GUARDIAN -> values.guardianEmcPerSecond[index];
            case EVOKER -> values.evokerEmcCost[index];
            case LIGHTNING -> values.lightningEmcCost[index];
            case FROST -> values.frostEmcCost[index];
            case WEB -> values.webEmcCost[index];
            case ECHO -> values.echoEmcCost[index];
            default -> values.dragonfireEmcCost[index];
        };
    }

    /**
     * Uses core tier 1, which is slot 0 of each cost array.
     */
    public static long emcCost(Kind kind) {
        return emcCost(kind, 1);
    }

    public static float damage(Kind kind, int coreTier) {
        int index = index(coreTier);
        return switch (kind) {
            case INFERNO -> GameplayConfig.current().items.arcaneWeapons.infernoDamage[index];
            case GHASTFIRE -> GameplayConfig.current().items.arcaneWeapons.ghastfireDamage[index];
            case WITHER -> GameplayConfig.current().items.arcaneWeapons.witherDamage[index];
            case SHULKER -> GameplayConfig.current().items.arcaneWeapons.shulkerDamage[index];
            case GUARDIAN -> GameplayConfig.current().items.arcaneWeapons.guardianDamage[index];
            // Evoker and web deal no direct damage here and return 0 without reading config.
            case EVOKER, WEB -> 0.0F;
            case LIGHTNING -> GameplayConfig.current().items.arcaneWeapons.lightningDamage[index];
            case FROST -> GameplayConfig.current().items.arcaneWeapons.frostDamage[index];
            case ECHO -> GameplayConfig.current().items.arcaneWeapons.echoDamage[index];
            default -> GameplayConfig.current().items.arcaneWeapons.dragonfireDamage[index];
        };
    }

    public static double range(Kind kind, int coreTier) {
        int index = index(coreTier);
        GameplayConfig.ArcaneWeapons values = GameplayConfig.current().items.arcaneWeapons;
        return switch (kind) {
            case INFERNO -> values.infernoRange[index];
            case GHASTFIRE -> values.ghastfireRange[index];
            case WITHER -> values.witherRange[index];
            case SHULKER -> values.shulkerRange[index];
            case GUARDIAN -> values.guardianRange[index];
            case EVOKER -> values.evokerRange[index];
            case LIGHTNING -> values.lightningRange[index];
            case FROST -> values.frostRange[index];
            case WEB -> values.webRange[index];
            // Echo range is a single value shared by all tiers, so the computed index goes unused
            // for this kind.
            case ECHO -> values.echoRange;
            default -> values.dragonfireRange[index];
        };
    }

    /**
     * Gives the same value as range(Kind.ECHO, tier) for any tier.
     */
    public static double echoRange() {
        return GameplayConfig.current().items.arcaneWeapons.echoRange;
    }

    public static double echoBeamRadius() {
        return GameplayConfig.current().items.arcaneWeapons.echoBeamRadius;
    }

    public static double dragonfireRadius(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.dragonfireRadius[index(coreTier)];
    }

    public static double dragonfireRange(int coreTier) {
        return range(Kind.DRAGONFIRE, coreTier);
    }

    public static double infernoRange(int coreTier) {
        return range(Kind.INFERNO, coreTier);
    }

    public static double ghastfireRange(int coreTier) {
        return range(Kind.GHASTFIRE, coreTier);
    }

    public static double ghastfireRadius(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.ghastfireRadius[index(coreTier)];
    }

    public static double witherRadius(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.witherRadius[index(coreTier)];
    }

    public static double lightningRadius(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.lightningRadius[index(coreTier)];
    }

    public static int dragonfireCloudDurationTicks() {
        return GameplayConfig.current().items.arcaneWeapons.dragonfireCloudDurationTicks;
    }

    public static int dragonfirePulseIntervalTicks() {
        return GameplayConfig.current().items.arcaneWeapons.dragonfirePulseIntervalTicks;
    }

    public static float dragonfirePulseDamageMultiplier() {
        return GameplayConfig.current()
                .items
                .arcaneWeapons
                .dragonfirePulseDamageMultiplier;
    }

    public static int infernoFireSeconds() {
        return GameplayConfig.current().items.arcaneWeapons.infernoFireSeconds;
    }

    public static int ghastfireFireSeconds() {
        return GameplayConfig.current().items.arcaneWeapons.ghastfireFireSeconds;
    }

    public static int witherSeconds(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.witherSeconds[index(coreTier)];
    }

    public static int shulkerLevitationSeconds(int coreTier) {
        return GameplayConfig.current()
                .items
                .arcaneWeapons
                .shulkerLevitationSeconds[index(coreTier)];
    }

    public static int frostSlowSeconds(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.frostSlowSeconds[index(coreTier)];
    }

    public static int webDurationTicks(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.webDurationTicks[index(coreTier)];
    }

    public static int webVenomDurationTicks(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.webVenomDurationTicks[index(coreTier)];
    }

    public static int webPoisonAmplifier(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.webPoisonAmplifier[index(coreTier)];
    }

    public static int evokerFangCount(int coreTier) {
        return GameplayConfig.current().items.arcaneWeapons.evokerFangCount[index(coreTier)];
    }

    /**
     * Depends only on the tier, not on config: tier 1 gives 1 skull, tier 3 gives 3, tiers above 4
     * stay at 4, and 0 or negative tiers give 1.
     */
    public static int witherSkullCount(int coreTier) {
        return index(coreTier) + 1;
    }

    /**
     * Uses the same tier-only count from 1 to 4 as witherSkullCount, as do the wave and burst-use
     * counts below.
     */
    public static int shulkerShotCount(int coreTier) {
        return index(coreTier) + 1;
    }

    public static int evokerWaveCount(int coreTier) {
        return index(coreTier) + 1;
    }

    public static int lightningBurstUses(int coreTier) {
        return index(coreTier) + 1;
    }

    public static int frostBurstUses(int coreTier) {
        return index(coreTier) + 1;
    }

    /**
     * Converts a 1-based core tier into an array slot clamped to 0..3: tier 0 or -5 maps to 0,
     * tier 2 to 1, and tier 9 to 3. Every per-tier array read through this helper therefore needs
     * at least four entries.
     */
    private static int index(int coreTier) {
        return Math.max(0, Math.min(3, coreTier - 1));
    }
}

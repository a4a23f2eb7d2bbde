/*
 * Keeps one process-wide set of gameplay settings and repairs any incoming set before it is
 * published. sanitize edits the given Values object in place: null sections are replaced with
 * sections from a fresh default instance, scalars are clamped to fixed ranges, and tier arrays are
 * resized to a set length with missing entries taken from the defaults. install publishes the
 * repaired object in a volatile field read through current() and then hands it to
 * ImbuedMeleeProfile.install. The section helpers run in a fixed order, and the melee
 * compatibility step relies on the custom-utility arrays having been repaired before it.
 */
package com.velvoto.emc.common;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds the active gameplay values. Installed values are sanitized in place before they become active.
 */
public final class GameplayConfig {
    /**
     * sanitize writes this number into every Values it returns, whatever version the source
     * carried, so an installed object always reports this number.
     */
    public static final int CURRENT_VERSION = 24;
    /**
     * The limit applies separately to each compatibility id list and to the override map. Later
     * entries are dropped, and ids rejected as malformed or duplicate do not count toward it.
     */
    private static final int MAX_COMPATIBILITY_ENTRIES = 512;
    /**
     * Matches a namespace, a colon, then a path, all lowercase; only the path may contain '/'. An
     * id with no namespace, such as "stick", does not match. Matching happens after trimming and
     * lowercasing in normalizeResourceId, so uppercase input can still pass.
     */
    private static final Pattern RESOURCE_ID_PATTERN = Pattern.compile(
            "[a-z0-9_.-]+:[a-z0-9/._-]+");
    /**
     * Starts as a plain default instance that has not been through sanitize or
     * ImbuedMeleeProfile.install; those run only once install or resetToDefaults is called.
     * Because the field is volatile, a reference written by install is visible to threads that
     * later call current().
     */
    private static volatile Values active = Values.defaults();

    private GameplayConfig() {
    }

    /**
     * Returns the stored object itself, so every reader holds the same mutable Values that install
     * published.
     */
    public static Values current() { return active; }

    public static void install(Values values) {
        // sanitize repairs the argument in place and returns it, or returns a new default object
        // for null, so the caller's own object becomes the active one.
        Values normalized = sanitize(values);
        // active is written before the profile step, so a reader of current() on another thread
        // can see the new values while ImbuedMeleeProfile.install is still running.
        active = normalized;
        ImbuedMeleeProfile.install(normalized);
    }

    /**
     * Going through install rather than assigning active directly means fresh defaults get the
     * same sanitize and profile step as any loaded configuration.
     */
    public static void resetToDefaults() { install(Values.defaults()); }

    /**
     * Repairs source in place and returns it; with a null source it repairs and returns a new
     * default object. A new defaults object is built on each call, so sections adopted from it are
     * not shared with any other Values.
     */
    public static Values sanitize(Values source) {
        Values defaults = Values.defaults();
        Values out = source == null ? defaults : source;
        // The version is overwritten unconditionally; no field is read or converted based on the
        // old value.
        out.configVersion = CURRENT_VERSION;
        // Missing top-level sections are replaced first because each helper below dereferences its
        // section without a null check.
        if (out.economy == null) out.economy = defaults.economy;
        if (out.machines == null) out.machines = defaults.machines;
        if (out.items == null) out.items = defaults.items;
        if (out.progression == null) out.progression = defaults.progression;
        if (out.world == null) out.world = defaults.world;
        // Each helper first fills missing nested objects from the matching default section and
        // then clamps that section's fields.
        sanitizeEconomy(out.economy, defaults.economy);
        sanitizeMachines(out.machines, defaults.machines);
        sanitizeItems(out.items, defaults.items);
        sanitizeProgression(out.progression, defaults.progression);
        sanitizeWorld(out.world, defaults.world);
        return out;
    }

    private static void sanitizeEconomy(Economy value, Economy defaults) {
        if (value.transmutationTax == null) value.transmutationTax = defaults.transmutationTax;
        TransmutationTax tax = value.transmutationTax;
        // At least one recovery point per second; zero or negative input becomes 1.
        tax.recoveryPointsPerSecond = clamp(tax.recoveryPointsPerSecond, 1L, 1_000_000L);
        // Forced into five strictly increasing values; see increasingLongArray for a worked
        // example.
        tax.pointThresholds = increasingLongArray(tax.pointThresholds,
                defaults.transmutationTax.pointThresholds, 1L, 1_000_000L, 5);
        // Uses six entries, one more than pointThresholds, and is not forced to increase. A
        // shorter source keeps the default tail: {1, 1} becomes {1, 1, 4, 8, 32, 64}.
        tax.extraEmcPerItem = longArray(tax.extraEmcPerItem,
                defaults.transmutationTax.extraEmcPerItem, 0L, 1_000_000_000L, 6);
    }

    private static void sanitizeMachines(Machines value, Machines defaults) {
        // Any missing machine object is replaced with the default one before the clamps below
        // dereference it.
        if (value.hourglass == null) value.hourglass = defaults.hourglass;
        if (value.resonantFurnace == null) value.resonantFurnace = defaults.resonantFurnace;
        if (value.tidalConduit == null) value.tidalConduit = defaults.tidalConduit;
        if (value.matterburst == null) value.matterburst = defaults.matterburst;
        if (value.resonanceJukebox == null) value.resonanceJukebox = defaults.resonanceJukebox;
        if (value.purificationGrindstone == null)
            value.purificationGrindstone = defaults.purificationGrindstone;

        Hourglass h = value.hourglass;
        // The upper bound of Long.MAX_VALUE lets any positive capacity through; only zero or
        // negative input changes, and it becomes 1.
        h.maxEmc = clamp(h.maxEmc, 1L, Long.MAX_VALUE);
        h.pulseIntervalTicks = clamp(h.pulseIntervalTicks, 1, 1200);
        h.bonusTicksPerPulse = clamp(h.bonusTicksPerPulse, 1, 200);
        h.emcPerSuccessfulTick = clamp(h.emcPerSuccessfulTick, 0L, 1_000_000_000L);
        // Goes through a dedicated helper because this array accepts a five-entry layout with a
        // skipped first slot.
        h.radius = hourglassRadiusArray(h.radius, defaults.hourglass.radius);

        ResonantFurnace furnace = value.resonantFurnace;
        // Four tiers, each held to 1..64; a missing tier keeps its default from {2, 4, 8, 16}.
        furnace.speedMultiplier = intArray(furnace.speedMultiplier,
                defaults.resonantFurnace.speedMultiplier, 1, 64);

        // Missing range entries are filled from the three-argument constructor's {32, 64, 96,
        // 128}, not from the no-argument {8, 16, 24, 32}.
        sanitizeAura(value.tidalConduit, defaults.tidalConduit);

        Matterburst matterburst = value.matterburst;
        matterburst.radius = intArray(matterburst.radius, defaults.matterburst.radius, 1, 128);
        // The float clamp sends NaN and infinities to the lower bound, so an infinite
        // depthMultiplier becomes 0.05, not 4.
        matterburst.depthMultiplier = clamp(matterburst.depthMultiplier, 0.05F, 4F);
        matterburst.minimumDepth = clamp(matterburst.minimumDepth, 1, 128);
        matterburst.entityDamageRadiusMultiplier =
                clamp(matterburst.entityDamageRadiusMultiplier, 0F, 8F);
        matterburst.baseDamage = clamp(matterburst.baseDamage, 0F, 10_000F);
        matterburst.damagePerRadius = clamp(matterburst.damagePerRadius, 0F, 1_000F);
        // At least 1 and at most 16,384 per tick; a zero input becomes 1.
        matterburst.maxBlocksPerTick = clamp(matterburst.maxBlocksPerTick, 1, 16_384);

        ResonanceJukebox jukebox = value.resonanceJukebox;
        jukebox.maxEmc = clamp(jukebox.maxEmc, 1L, Long.MAX_VALUE);
        // emcCost is an int, unlike the long costs elsewhere, so it is capped at 1,000,000,000
        // with the int clamp.
        jukebox.emcCost = clamp(jukebox.emcCost, 0, 1_000_000_000);
        jukebox.costIntervalTicks = clamp(jukebox.costIntervalTicks, 1, 72_000);

        Purification purification = value.purificationGrindstone;
        purification.operationCost = clamp(purification.operationCost, 0L, 1_000_000_000L);
    }

    private static void sanitizeAura(AuraMachine value, AuraMachine defaults) {
        // The same aura rules could serve any AuraMachine; only tidalConduit is passed here.
        value.maxEmc = clamp(value.maxEmc, 1L, Long.MAX_VALUE);
        value.range = intArray(value.range, defaults.range, 1, 256);
        value.emcPerSecond = clamp(value.emcPerSecond, 0L, 1_000_000_000L);
        // The pulse interval must be clamped first because the next line uses it as the lower
        // bound for effectDurationTicks.
        value.pulseIntervalTicks = clamp(value.pulseIntervalTicks, 20, 72_000);
        // The effect lasts at least one pulse: with pulseIntervalTicks 400 and effectDurationTicks
        // 220, the effect becomes 400. A pulse of 72,000 forces both to 72,000.
        value.effectDurationTicks = clamp(value.effectDurationTicks, value.pulseIntervalTicks, 72_000);
        value.fuelIntervalTicks = clamp(value.fuelIntervalTicks, 1, 1200);
    }

    private static void sanitizeItems(Items value, Items defaults) {
        // All eleven item sections are null-checked here because every block below reads its
        // section directly.
        if (value.general == null) value.general = defaults.general;
        if (value.fishingRod == null) value.fishingRod = defaults.fishingRod;
        if (value.cursedIgniter == null) value.cursedIgniter = defaults.cursedIgniter;
        if (value.imbuedMiningTools == null) value.imbuedMiningTools = defaults.imbuedMiningTools;
        if (value.aethericElytra == null) value.aethericElytra = defaults.aethericElytra;
        if (value.fixedUtilities == null) value.fixedUtilities = defaults.fixedUtilities;
        if (value.customUtilities == null) value.customUtilities = defaults.customUtilities;
        if (value.imbuedMeleeCompatibility == null) {
            value.imbuedMeleeCompatibility = defaults.imbuedMeleeCompatibility;
        }
        if (value.purifyingMilk == null) value.purifyingMilk = defaults.purifyingMilk;
        if (value.coreArmor == null) value.coreArmor = defaults.coreArmor;
        if (value.arcaneWeapons == null) value.arcaneWeapons = defaults.arcaneWeapons;

        GeneralItems general = value.general;
        general.boundCompassLockCost = clamp(general.boundCompassLockCost, 0L, 1_000_000_000L);
        // The channel must last at least one tick, while the cooldown may be 0; the recovery
        // search radii may also be 0.
        general.recoveryChannelTicks = clamp(general.recoveryChannelTicks, 1, 72_000);
        general.recoveryCooldownTicks = clamp(general.recoveryCooldownTicks, 0, 720_000);
        general.recoveryMovementTolerance =
                clamp(general.recoveryMovementTolerance, 0D, 16D);
        general.recoveryHorizontalSearchRadius =
                clamp(general.recoveryHorizontalSearchRadius, 0, 32);
        general.recoveryVerticalSearchRadius =
                clamp(general.recoveryVerticalSearchRadius, 0, 64);

        FishingRod fishing = value.fishingRod;
        fishing.castEmcCost = clamp(fishing.castEmcCost, 0L, 1_000_000_000L);
        // Catch counts per tier are held to 1..64.
        fishing.catches = intArray(fishing.catches, defaults.fishingRod.catches, 1, 64);

        CursedIgniter igniter = value.cursedIgniter;
        igniter.cooldownTicks = clamp(igniter.cooldownTicks, 0, 720_000);
        // Each tier cost is clamped separately; with the default {1024, 1024, 1024, 1024}, a short
        // source keeps 1024 for the missing tiers.
        igniter.emcCost = longArray(igniter.emcCost, defaults.cursedIgniter.emcCost, 0L, 1_000_000_000L);
        igniter.damage = floatArray(igniter.damage, defaults.cursedIgniter.damage, 0F, 10_000F);
        igniter.fireSeconds = intArray(igniter.fireSeconds, defaults.cursedIgniter.fireSeconds, 0, 3600);

        ImbuedMiningTools mining = value.imbuedMiningTools;
        // Harvest diameters are forced odd and kept within 1..31.
        mining.hoeHarvestDiameter = oddIntArray(mining.hoeHarvestDiameter,
                defaults.imbuedMiningTools.hoeHarvestDiameter, 1, 31);

        AethericElytra elytra = value.aethericElytra;
        // Boost impulses may be 0; NaN or infinite input also becomes 0.
        elytra.boostImpulse = doubleArray(elytra.boostImpulse,
                defaults.aethericElytra.boostImpulse, 0D, 20D);
        elytra.boostCooldownTicks = clamp(elytra.boostCooldownTicks, 0, 720_000);

        FixedUtilities fixed = value.fixedUtilities;
        // The lower bound of 0.01 keeps the field-of-view multiplier above zero.
        fixed.farSightFovMultiplier = clamp(fixed.farSightFovMultiplier, 0.01D, 1D);
        fixed.aquaticActivationCost = clamp(fixed.aquaticActivationCost, 0L, 1_000_000_000L);
        fixed.aquaticWaterBreathingTicks = clamp(fixed.aquaticWaterBreathingTicks, 1, 72_000);
        fixed.aquaticDolphinsGraceTicks = clamp(fixed.aquaticDolphinsGraceTicks, 1, 72_000);

        CustomUtilities custom = value.customUtilities;
        custom.alchemicalAnvilEmcPerMissingLevel =
                clamp(custom.alchemicalAnvilEmcPerMissingLevel, 0L, 1_000_000_000L);
        // These global melee arrays must be repaired before sanitizeImbuedMeleeCompatibility runs
        // below, because per-item overrides fill their missing tiers from them.
        custom.activeMeleeCostPerSecond = longArray(custom.activeMeleeCostPerSecond,
                defaults.customUtilities.activeMeleeCostPerSecond, 0L, 1_000_000_000L);
        custom.activeGenericCostPerSecond = longArray(custom.activeGenericCostPerSecond,
                defaults.customUtilities.activeGenericCostPerSecond, 0L, 1_000_000_000L);
        custom.activeMeleeBonusDamage = floatArray(custom.activeMeleeBonusDamage,
                defaults.customUtilities.activeMeleeBonusDamage, 0F, 10_000F);

        PurifyingMilk purifyingMilk = value.purifyingMilk;
        // Only the first source entry is used and copied to all four tiers; see flatLongArray.
        purifyingMilk.emcCost = flatLongArray(purifyingMilk.emcCost,
                defaults.purifyingMilk.emcCost, 0L, 1_000_000_000L);

        CoreArmor coreArmor = value.coreArmor;
        coreArmor.repairEmcPerDurability = longArray(coreArmor.repairEmcPerDurability,
                defaults.coreArmor.repairEmcPerDurability, 0L, 1_000_000_000L);
        coreArmor.weaponDamageBonus = floatArray(coreArmor.weaponDamageBonus,
                defaults.coreArmor.weaponDamageBonus, 0F, 100F);
        coreArmor.armorBonus = doubleArray(coreArmor.armorBonus,
                defaults.coreArmor.armorBonus, 0D, 100D);
        coreArmor.elytraArmorBonus = doubleArray(coreArmor.elytraArmorBonus,
                defaults.coreArmor.elytraArmorBonus, 0D, 100D);

        ArcaneWeapons arcane = value.arcaneWeapons;
        // Every cooldown may be 0, while charge ticks, burst shot counts and burst reset intervals
        // are at least 1.
        arcane.cooldownTicks = clamp(arcane.cooldownTicks, 0, 720_000);
        arcane.infernoCooldownTicks = clamp(arcane.infernoCooldownTicks, 0, 720_000);
        arcane.ghastfireCooldownTicks = clamp(arcane.ghastfireCooldownTicks, 0, 720_000);
        arcane.witherCooldownTicks = clamp(arcane.witherCooldownTicks, 0, 720_000);
        arcane.shulkerCooldownTicks = clamp(arcane.shulkerCooldownTicks, 0, 720_000);
        arcane.guardianCooldownTicks = clamp(arcane.guardianCooldownTicks, 0, 720_000);
        arcane.evokerCooldownTicks = clamp(arcane.evokerCooldownTicks, 0, 720_000);
        arcane.lightningCooldownTicks = clamp(arcane.lightningCooldownTicks, 0, 720_000);
        arcane.frostCooldownTicks = clamp(arcane.frostCooldownTicks, 0, 720_000);
        arcane.webCooldownTicks = clamp(arcane.webCooldownTicks, 0, 720_000);
        arcane.echoChargeTicks = clamp(arcane.echoChargeTicks, 1, 1_200);
        arcane.infernoBurstShots = clamp(arcane.infernoBurstShots, 1, 32);
        arcane.infernoBurstResetTicks = clamp(arcane.infernoBurstResetTicks, 1, 72_000);
        arcane.witherBurstShots = clamp(arcane.witherBurstShots, 1, 32);
        arcane.witherBurstResetTicks = clamp(arcane.witherBurstResetTicks, 1, 72_000);
        arcane.lightningBurstResetTicks = clamp(arcane.lightningBurstResetTicks, 1, 72_000);
        arcane.frostBurstResetTicks = clamp(arcane.frostBurstResetTicks, 1, 72_000);
        arcane.webBurstShots = clamp(arcane.webBurstShots, 1, 32);
        arcane.webBurstResetTicks = clamp(arcane.webBurstResetTicks, 1, 72_000);
        // Each per-tier cost, damage, range and duration array below is kept at four entries, with
        // missing tiers taken from ArcaneWeapons' defaults.
        arcane.infernoEmcCost = longArray(arcane.infernoEmcCost, defaults.arcaneWeapons.infernoEmcCost,
                0L, 1_000_000_000L);
        arcane.ghastfireEmcCost = longArray(arcane.ghastfireEmcCost,
                defaults.arcaneWeapons.ghastfireEmcCost, 0L, 1_000_000_000L);
        arcane.dragonfireEmcCost = longArray(arcane.dragonfireEmcCost,
                defaults.arcaneWeapons.dragonfireEmcCost, 0L, 1_000_000_000L);
        arcane.echoEmcCost = longArray(arcane.echoEmcCost,
                defaults.arcaneWeapons.echoEmcCost, 0L, 1_000_000_000L);
        arcane.witherEmcCost = longArray(arcane.witherEmcCost,
                defaults.arcaneWeapons.witherEmcCost, 0L, 1_000_000_000L);
        arcane.shulkerEmcCost = longArray(arcane.shulkerEmcCost,
                defaults.arcaneWeapons.shulkerEmcCost, 0L, 1_000_000_000L);
        arcane.guardianEmcPerSecond = longArray(arcane.guardianEmcPerSecond,
                defaults.arcaneWeapons.guardianEmcPerSecond, 0L, 1_000_000_000L);
        arcane.guardianBeamDurationTicks = intArray(arcane.guardianBeamDurationTicks,
                defaults.arcaneWeapons.guardianBeamDurationTicks, 1, 72_000);
        arcane.evokerEmcCost = longArray(arcane.evokerEmcCost,
                defaults.arcaneWeapons.evokerEmcCost, 0L, 1_000_000_000L);
        arcane.lightningEmcCost = longArray(arcane.lightningEmcCost,
                defaults.arcaneWeapons.lightningEmcCost, 0L, 1_000_000_000L);
        arcane.frostEmcCost = longArray(arcane.frostEmcCost,
                defaults.arcaneWeapons.frostEmcCost, 0L, 1_000_000_000L);
        arcane.webEmcCost = longArray(arcane.webEmcCost,
                defaults.arcaneWeapons.webEmcCost, 0L, 1_000_000_000L);
        arcane.dragonfireDamage = floatArray(arcane.dragonfireDamage,
                defaults.arcaneWeapons.dragonfireDamage, 0F, 10_000F);
        arcane.echoDamage = floatArray(arcane.echoDamage,
                defaults.arcaneWeapons.echoDamage, 0F, 10_000F);
        arcane.infernoDamage = floatArray(arcane.infernoDamage,
                defaults.arcaneWeapons.infernoDamage, 0F, 10_000F);
        arcane.ghastfireDamage = floatArray(arcane.ghastfireDamage,
                defaults.arcaneWeapons.ghastfireDamage, 0F, 10_000F);
        arcane.witherDamage = floatArray(arcane.witherDamage,
                defaults.arcaneWeapons.witherDamage, 0F, 10_000F);
        arcane.shulkerDamage = floatArray(arcane.shulkerDamage,
                defaults.arcaneWeapons.shulkerDamage, 0F, 10_000F);
        arcane.guardianDamage = floatArray(arcane.guardianDamage,
                defaults.arcaneWeapons.guardianDamage, 0F, 10_000F);
        arcane.lightningDamage = floatArray(arcane.lightningDamage,
                defaults.arcaneWeapons.lightningDamage, 0F, 10_000F);
        arcane.frostDamage = floatArray(arcane.frostDamage,
                defaults.arcaneWeapons.frostDamage, 0F, 10_000F);
        // Area radii have a lower bound of 0.5 blocks, while ranges start at 1 block.
        arcane.dragonfireRadius = doubleArray(arcane.dragonfireRadius,
                defaults.arcaneWeapons.dragonfireRadius, 0.5D, 64D);
        arcane.dragonfireRange = doubleArray(arcane.dragonfireRange,
                defaults.arcaneWeapons.dragonfireRange, 1D, 256D);
        arcane.infernoRange = doubleArray(arcane.infernoRange,
                defaults.arcaneWeapons.infernoRange, 1D, 256D);
        arcane.ghastfireRange = doubleArray(arcane.ghastfireRange,
                defaults.arcaneWeapons.ghastfireRange, 1D, 256D);
        arcane.ghastfireRadius = doubleArray(arcane.ghastfireRadius,
                defaults.arcaneWeapons.ghastfireRadius, 0.5D, 32D);
        arcane.witherRange = doubleArray(arcane.witherRange,
                defaults.arcaneWeapons.witherRange, 1D, 256D);
        arcane.shulkerRange = doubleArray(arcane.shulkerRange,
                defaults.arcaneWeapons.shulkerRange, 1D, 256D);
        arcane.guardianRange = doubleArray(arcane.guardianRange,
                defaults.arcaneWeapons.guardianRange, 1D, 256D);
        arcane.evokerRange = doubleArray(arcane.evokerRange,
                defaults.arcaneWeapons.evokerRange, 1D, 256D);
        arcane.lightningRange = doubleArray(arcane.lightningRange,
                defaults.arcaneWeapons.lightningRange, 1D, 256D);
        arcane.frostRange = doubleArray(arcane.frostRange,
                defaults.arcaneWeapons.frostRange, 1D, 256D);
        arcane.webRange = doubleArray(arcane.webRange,
                defaults.arcaneWeapons.webRange, 1D, 256D);
        arcane.witherRadius = doubleArray(arcane.witherRadius,
                defaults.arcaneWeapons.witherRadius, 0.5D, 32D);
        arcane.lightningRadius = doubleArray(arcane.lightningRadius,
                defaults.arcaneWeapons.lightningRadius, 0.5D, 32D);
        arcane.witherSeconds = intArray(arcane.witherSeconds,
                defaults.arcaneWeapons.witherSeconds, 0, 3600);
        arcane.shulkerLevitationSeconds = intArray(arcane.shulkerLevitationSeconds,
                defaults.arcaneWeapons.shulkerLevitationSeconds, 0, 3600);
        arcane.frostSlowSeconds = intArray(arcane.frostSlowSeconds,
                defaults.arcaneWeapons.frostSlowSeconds, 0, 3600);
        // Web duration must be at least one tick, but venom duration may be 0; the poison
        // amplifier stays within 0..4.
        arcane.webDurationTicks = intArray(arcane.webDurationTicks,
                defaults.arcaneWeapons.webDurationTicks, 1, 72_000);
        arcane.webVenomDurationTicks = intArray(arcane.webVenomDurationTicks,
                defaults.arcaneWeapons.webVenomDurationTicks, 0, 72_000);
        arcane.webPoisonAmplifier = intArray(arcane.webPoisonAmplifier,
                defaults.arcaneWeapons.webPoisonAmplifier, 0, 4);
        arcane.evokerFangCount = intArray(arcane.evokerFangCount,
                defaults.arcaneWeapons.evokerFangCount, 1, 64);
        // These remaining fields are single values, not per-tier arrays, so they go through the
        // scalar clamps.
        arcane.dragonfireCloudDurationTicks = clamp(arcane.dragonfireCloudDurationTicks, 1, 72_000);
        arcane.dragonfirePulseIntervalTicks = clamp(arcane.dragonfirePulseIntervalTicks, 1, 1_200);
        arcane.dragonfirePulseDamageMultiplier =
                clamp(arcane.dragonfirePulseDamageMultiplier, 0F, 10F);
        // The beam radius lower bound of 0.1 keeps it above zero; NaN becomes 0.1.
        arcane.echoRange = clamp(arcane.echoRange, 1D, 256D);
        arcane.echoBeamRadius = clamp(arcane.echoBeamRadius, 0.1D, 8D);
        arcane.infernoFireSeconds = clamp(arcane.infernoFireSeconds, 0, 3600);
        arcane.ghastfireFireSeconds = clamp(arcane.ghastfireFireSeconds, 0, 3600);

        // This must come after the activeMelee arrays above are sanitized, because override
        // entries copy their missing tiers from those repaired arrays.
        sanitizeImbuedMeleeCompatibility(value.imbuedMeleeCompatibility, custom);

        // The nested utility objects are null-checked only here because the four helpers below
        // take no defaults object and dereference their argument directly.
        if (custom.attractionCatalyst == null) custom.attractionCatalyst = defaults.customUtilities.attractionCatalyst;
        if (custom.chalice == null) custom.chalice = defaults.customUtilities.chalice;
        if (custom.voidTranslocator == null) custom.voidTranslocator = defaults.customUtilities.voidTranslocator;
        if (custom.teleport == null) custom.teleport = defaults.customUtilities.teleport;
        sanitizeAttraction(custom.attractionCatalyst);
        sanitizeChalice(custom.chalice);
        sanitizeTranslocator(custom.voidTranslocator);
        sanitizeTeleport(custom.teleport);
    }

    private static void sanitizeImbuedMeleeCompatibility(
            ImbuedMeleeCompatibility value, CustomUtilities global
    ) {
        value.forceInclude = resourceIdArray(value.forceInclude);
        value.forceRepairOnly = resourceIdArray(value.forceRepairOnly);
        // Builds a new map in source iteration order. For example, keys " Minecraft:Stick ",
        // "minecraft:stick" and "stick" yield one entry, "minecraft:stick", taken from the first
        // key; the third key fails the pattern.
        Map<String, MeleeItemOverride> normalized = new LinkedHashMap<>();
        if (value.itemOverrides != null) {
            for (Map.Entry<String, MeleeItemOverride> entry : value.itemOverrides.entrySet()) {
                // The size check comes before normalization, so the loop stops as soon as 512
                // distinct ids are stored.
                if (normalized.size() >= MAX_COMPATIBILITY_ENTRIES) break;
                String id = normalizeResourceId(entry.getKey());
                // When two keys normalize to the same id, the first one wins and later ones are
                // skipped.
                if (id == null || normalized.containsKey(id)) continue;
                // A null override becomes an empty one, so both of its fields end up null below.
                MeleeItemOverride source = entry.getValue() == null
                        ? new MeleeItemOverride() : entry.getValue();
                MeleeItemOverride out = new MeleeItemOverride();
                // Each override field stays null when absent or empty; otherwise it becomes four
                // tiers, with gaps filled from the global arrays.
                out.bonusDamage = optionalFloatArray(source.bonusDamage,
                        global.activeMeleeBonusDamage, 0F, 10_000F);
                out.activeCostPerSecond = optionalLongArray(source.activeCostPerSecond,
                        global.activeMeleeCostPerSecond, 0L, 1_000_000_000L);
                normalized.put(id, out);
            }
        }
        // The map is always replaced, so a null source map becomes an empty map after sanitizing.
        value.itemOverrides = normalized;
    }

    private static String[] resourceIdArray(String[] source) {
        // A LinkedHashSet drops duplicates after normalization while keeping first-seen order: {"
        // Minecraft:Zombie ", "minecraft:zombie", "bad id"} becomes {"minecraft:zombie"}.
        LinkedHashSet<String> normalized = new LinkedHashSet<>();
        if (source != null) {
            for (String raw : source) {
                if (normalized.size() >= MAX_COMPATIBILITY_ENTRIES) break;
                String id = normalizeResourceId(raw);
                if (id != null) normalized.add(id);
            }
        }
        // A null source or one with no valid ids yields a zero-length array, never null.
        return normalized.toArray(String[]::new);
    }

    private static String normalizeResourceId(String raw) {
        if (raw == null) return null;
        // Locale.ROOT keeps lowercasing independent of the default locale, so ids match the
        // lowercase-only pattern the same way on every system.
        String normalized = raw.trim().toLowerCase(Locale.ROOT);
        // The cheap length checks run before the regex; any rejected id returns null, which
        // callers skip.
        return normalized.isEmpty() || normalized.length() > 256
                || !RESOURCE_ID_PATTERN.matcher(normalized).matches() ? null : normalized;
    }

    private static float[] optionalFloatArray(float[] source, float[] defaults, float min, float max) {
        // A null or empty source means no override and returns null. Otherwise the array is filled
        // to four tiers: {50} with globals {1, 2, 3, 4} becomes {50, 2, 3, 4}.
        return source == null || source.length == 0 ? null : floatArray(source, defaults, min, max);
    }

    private static long[] optionalLongArray(long[] source, long[] defaults, long min, long max) {
        return source == null || source.length == 0 ? null : longArray(source, defaults, min, max);
    }

    private static void sanitizeAttraction(AttractionCatalyst value) {
        // Only scalar clamps; this object has no arrays, so no defaults are needed.
        value.baseDiameter = clamp(value.baseDiameter, 1, 255);
        value.diameterPerCore = clamp(value.diameterPerCore, 0, 64);
        value.emcCostPerTick = clamp(value.emcCostPerTick, 0L, 1_000_000_000L);
        value.pullStrength = clamp(value.pullStrength, 0D, 10D);
    }

    private static void sanitizeChalice(Chalice value) {
        // Base diameter 1..255 and growth per core 0..64; the vertical radius is limited to 0..16.
        value.baseDiameter = clamp(value.baseDiameter, 1, 255);
        value.diameterPerCore = clamp(value.diameterPerCore, 0, 64);
        value.verticalRadius = clamp(value.verticalRadius, 0, 16);
        value.voidBaseCost = clamp(value.voidBaseCost, 0L, 1_000_000_000L);
        value.waterCostPerBlock = clamp(value.waterCostPerBlock, 0L, 1_000_000_000L);
        value.lavaCostPerBlock = clamp(value.lavaCostPerBlock, 0L, 1_000_000_000L);
        value.otherFluidCostPerBlock = clamp(value.otherFluidCostPerBlock, 0L, 1_000_000_000L);
        value.growthCostPerBlock = clamp(value.growthCostPerBlock, 0L, 1_000_000_000L);
    }

    private static void sanitizeTranslocator(VoidTranslocator value) {
        // This literal fallback has the same values as VoidTranslocator's field initializer.
        // Ranges may go up to 4096.
        value.range = doubleArray(value.range, new double[]{15D, 20D, 25D, 30D},
                1D, 4096D, 4);
        value.emcCost = clamp(value.emcCost, 0L, 1_000_000_000L);
        value.cooldownTicks = clamp(value.cooldownTicks, 0, 720_000);
    }

    private static void sanitizeTeleport(Teleport value) {
        value.crossDimensionSurcharge = clamp(value.crossDimensionSurcharge, 0L, 1_000_000_000L);
        value.emcPerBlock = clamp(value.emcPerBlock, 0D, 1_000_000D);
        // This array has five entries rather than the usual four, with missing entries filled from
        // this literal fallback.
        value.magicMirrorEmcPerBlock = doubleArray(value.magicMirrorEmcPerBlock,
                new double[]{2.5D, 2.0D, 1.5D, 1.0D, 0.5D}, 0D, 1_000_000D, 5);
        // The range cap of 30,000,000 is far above the other range limits in this class.
        value.magicMirrorRange = doubleArray(value.magicMirrorRange,
                new double[]{1_024D, 2_048D, 4_096D, 8_192D}, 1D, 30_000_000D);
        value.magicMirrorUseDurationTicks = clamp(value.magicMirrorUseDurationTicks, 1, 72_000);
        value.magicMirrorCooldownTicks = clamp(value.magicMirrorCooldownTicks, 0, 720_000);
    }

    private static void sanitizeWorld(WorldSystems value, WorldSystems defaults) {
        // The three world sections are null-checked here because the clamps below read them
        // directly.
        if (value.auraNodes == null) value.auraNodes = defaults.auraNodes;
        if (value.bossPlayerScaling == null) value.bossPlayerScaling = defaults.bossPlayerScaling;
        if (value.mobThreatScaling == null) value.mobThreatScaling = defaults.mobThreatScaling;
        AuraNodes nodes = value.auraNodes;
        // Reserves must be at least 1 and have no practical upper bound.
        nodes.reserve = longArray(nodes.reserve, defaults.auraNodes.reserve, 1L, Long.MAX_VALUE);
        nodes.outputPerPlayer = longArray(nodes.outputPerPlayer,
                defaults.auraNodes.outputPerPlayer, 1L, 1_000_000_000L);
        // Recharge time is at least 20 ticks; spacing below 128 blocks is raised to 128.
        nodes.rechargeTicks = intArray(nodes.rechargeTicks,
                defaults.auraNodes.rechargeTicks, 20, 72_000_000);
        nodes.spacingBlocks = intArray(nodes.spacingBlocks,
                defaults.auraNodes.spacingBlocks, 128, 100_000);
        nodes.outputRadius = intArray(nodes.outputRadius,
                defaults.auraNodes.outputRadius, 1, 128);
        nodes.siphonRadius = intArray(nodes.siphonRadius,
                defaults.auraNodes.siphonRadius, 1, 128);
        nodes.siphonDamage = floatArray(nodes.siphonDamage,
                defaults.auraNodes.siphonDamage, 0F, 1_000F);
        nodes.pulseIntervalTicks = clamp(nodes.pulseIntervalTicks, 1, 1200);
        nodes.spawnExclusionRadius = clamp(nodes.spawnExclusionRadius, 0, 100_000);
        // A probability between 0 and 1; NaN input becomes 0.
        nodes.ancientCitySpawnChance = clamp(nodes.ancientCitySpawnChance, 0D, 1D);
        BossPlayerScaling boss = value.bossPlayerScaling;
        boss.maxCountedPlayers = clamp(boss.maxCountedPlayers, 0, 10_000);
        boss.healthPerPlayer = clamp(boss.healthPerPlayer, 0D, 100_000D);
        boss.damagePerPlayer = clamp(boss.damagePerPlayer, 0F, 10_000F);
        MobThreatScaling mobs = value.mobThreatScaling;
        mobs.healthPerTier = clamp(mobs.healthPerTier, 0D, 10_000D);
        mobs.damagePerTier = clamp(mobs.damagePerTier, 0F, 10_000F);
        mobs.lowHealthCapRatio = clamp(mobs.lowHealthCapRatio, 0D, 100D);
        // Each threat array covers five tiers, index 0 through 4. Health and damage multipliers
        // have a lower bound of 1, so no tier multiplier goes below 1.
        mobs.healthMultiplierByTier = doubleArray(mobs.healthMultiplierByTier,
                defaults.mobThreatScaling.healthMultiplierByTier, 1D, 20D, 5);
        mobs.damageMultiplierByTier = floatArray(mobs.damageMultiplierByTier,
                defaults.mobThreatScaling.damageMultiplierByTier, 1F, 20F, 5);
        mobs.armorBonusByTier = doubleArray(mobs.armorBonusByTier,
                defaults.mobThreatScaling.armorBonusByTier, 0D, 100D, 5);
        mobs.knockbackResistanceByTier = doubleArray(mobs.knockbackResistanceByTier,
                defaults.mobThreatScaling.knockbackResistanceByTier, 0D, 1D, 5);
        mobs.arcaneMobChanceByTier = doubleArray(mobs.arcaneMobChanceByTier,
                defaults.mobThreatScaling.arcaneMobChanceByTier, 0D, 1D, 5);
        // Excluded entity ids get the same normalization, deduplication and 512-entry limit as the
        // melee compatibility lists.
        mobs.excludedEntities = resourceIdArray(mobs.excludedEntities);
    }

    private static void sanitizeProgression(Progression value, Progression defaults) {
        // A missing worldTiers object is taken from the defaults before the helper dereferences
        // it.
        if (value.worldTiers == null) value.worldTiers = defaults.worldTiers;
        sanitizeWorldTierProgression(value.worldTiers, defaults.worldTiers);
    }

    private static void sanitizeWorldTierProgression(
            WorldTierProgression value, WorldTierProgression defaults
    ) {
        // The stored text is rewritten to the name() of whatever constant byName returns, so it
        // always holds a constant name and never the raw input.
        value.scalingMode = WorldProgressionProfile.ScalingMode.byName(value.scalingMode).name();
        // This multiplier has a lower bound of 1, while the linear increase may be 0; the maximum
        // scale stays within 1..100.
        value.perAdditionalPlayerMultiplier =
                clamp(value.perAdditionalPlayerMultiplier, 1D, 10D);
        value.linearIncreasePerAdditionalPlayer =
                clamp(value.linearIncreasePerAdditionalPlayer, 0D, 10D);
        value.maximumScale = clamp(value.maximumScale, 1D, 100D);
        value.maximumContributors = clamp(value.maximumContributors, 0, 10_000);
        // The four requirement objects are filled only after the scalar clamps; the requirement
        // helpers below need them to be non-null.
        if (value.overworld == null) value.overworld = defaults.overworld;
        if (value.nether == null) value.nether = defaults.nether;
        if (value.end == null) value.end = defaults.end;
        if (value.deepWorld == null) value.deepWorld = defaults.deepWorld;

        sanitizeOverworldRequirements(value.overworld);
        sanitizeNetherRequirements(value.nether);
        sanitizeEndRequirements(value.end);
        sanitizeDeepWorldRequirements(value.deepWorld);
    }

    private static void sanitizeOverworldRequirements(OverworldTierRequirements value) {
        // Every kill requirement may be 0 and is capped at 1,000,000,000.
        value.totalKills = clamp(value.totalKills, 0L, 1_000_000_000L);
        value.zombieFamily = clamp(value.zombieFamily, 0L, 1_000_000_000L);
        value.skeletonFamily = clamp(value.skeletonFamily, 0L, 1_000_000_000L);
        value.spiderFamily = clamp(value.spiderFamily, 0L, 1_000_000_000L);
        value.creeper = clamp(value.creeper, 0L, 1_000_000_000L);
        value.enderman = clamp(value.enderman, 0L, 1_000_000_000L);
        value.witch = clamp(value.witch, 0L, 1_000_000_000L);
        value.illager = clamp(value.illager, 0L, 1_000_000_000L);
    }

    private static void sanitizeNetherRequirements(NetherTierRequirements value) {
        value.totalKills = clamp(value.totalKills, 0L, 1_000_000_000L);
        value.piglinFamily = clamp(value.piglinFamily, 0L, 1_000_000_000L);
        value.zombifiedPiglin = clamp(value.zombifiedPiglin, 0L, 1_000_000_000L);
        value.blaze = clamp(value.blaze, 0L, 1_000_000_000L);
        value.magmaCube = clamp(value.magmaCube, 0L, 1_000_000_000L);
        value.ghast = clamp(value.ghast, 0L, 1_000_000_000L);
        value.witherSkeleton = clamp(value.witherSkeleton, 0L, 1_000_000_000L);
        value.wither = clamp(value.wither, 0L, 1_000_000_000L);
    }

    private static void sanitizeEndRequirements(EndTierRequirements value) {
        value.enderman = clamp(value.enderman, 0L, 1_000_000_000L);
        value.shulker = clamp(value.shulker, 0L, 1_000_000_000L);
        value.enderDragon = clamp(value.enderDragon, 0L, 1_000_000_000L);
    }

    private static void sanitizeDeepWorldRequirements(DeepWorldTierRequirements value) {
        value.guardian = clamp(value.guardian, 0L, 1_000_000_000L);
        value.elderGuardian = clamp(value.elderGuardian, 0L, 1_000_000_000L);
        value.warden = clamp(value.warden, 0L, 1_000_000_000L);
    }

    private static int[] oddIntArray(int[] source, int[] defaults, int min, int max) {
        // Clamping happens first, so the odd adjustment only ever sees values inside min..max.
        int[] result = intArray(source, defaults, min, max);
        for (int i = 0; i < result.length; i++) {
            // Even values move up by one, capped at max. With the max of 31 used here every result
            // is odd: 4 becomes 5, 31 stays, and 40 is clamped to 31.
            if ((result[i] & 1) == 0) result[i] = Math.min(max, result[i] + 1);
        }
        return result;
    }

    /**
     * Sources with five or more entries use a layout with a leading placeholder at index 0,
     * which is skipped; shorter sources map directly onto the four tiers.
     */
    private static int[] hourglassRadiusArray(int[] source, int[] defaults) {
        // Starts from four default tiers, so a null or short source keeps the default radii for
        // any tier it does not supply.
        int[] out = Arrays.copyOf(defaults, 4);
        if (source == null) return out;
        // For example, {0, 4, 6, 8, 10} becomes {4, 6, 8, 10} because index 0 is skipped, while
        // {5, 7} becomes {5, 7, 8, 10}.
        int offset = source.length >= 5 ? 1 : 0;
        for (int i = 0; i < 4 && i + offset < source.length; i++) {
            // Each radius taken from the source is held to 1..128; default values are copied
            // without a clamp.
            out[i] = clamp(source[i + offset], 1, 128);
        }
        return out;
    }

    private static int[] intArray(int[] source, int[] defaults, int min, int max) {
        // Most tier arrays in this class hold four entries, which this overload supplies as the
        // length.
        return intArray(source, defaults, min, max, 4);
    }

    private static int[] intArray(int[] source, int[] defaults, int min, int max, int length) {
        // Arrays.copyOf truncates longer defaults and pads shorter ones with zeros, and the result
        // is a new array. Entries kept from the defaults are not clamped.
        int[] out = Arrays.copyOf(defaults, length);
        if (source == null) return out;
        // Only the first length source entries are read; extra entries are ignored and missing
        // ones keep their defaults.
        for (int i = 0; i < Math.min(length, source.length); i++) out[i] = clamp(source[i], min, max);
        return out;
    }

    private static long[] longArray(long[] source, long[] defaults, long min, long max) {
        return longArray(source, defaults, min, max, 4);
    }

    private static long[] longArray(long[] source, long[] defaults, long min, long max, int length) {
        long[] out = Arrays.copyOf(defaults, length);
        if (source == null) return out;
        // Same overlay as the int version: {-5, 7} over defaults {64, 32, 16, 8} with min 0 gives
        // {0, 7, 16, 8}.
        for (int i = 0; i < Math.min(length, source.length); i++) out[i] = clamp(source[i], min, max);
        return out;
    }

    private static long[] flatLongArray(long[] source, long[] defaults, long min, long max) {
        // Fallback chain: the first source entry, else the first default entry, else min. For
        // example, {100, 9000} becomes {100, 100, 100, 100}.
        long fallback = defaults != null && defaults.length != 0 ? defaults[0] : min;
        long value = source != null && source.length != 0 ? source[0] : fallback;
        value = clamp(value, min, max);
        // The result always has four equal entries, whatever the source length.
        return new long[]{value, value, value, value};
    }

    private static long[] increasingLongArray(long[] source, long[] defaults, long min, long max, int length) {
        // The overlay and per-entry clamp come first, and the loop then enforces strict increase.
        long[] out = longArray(source, defaults, min, max, length);
        // Example with min 1, max 1,000,000 and length 5: source {100, 100, 50, 2000000} overlays
        // defaults to {100, 100, 50, 1000000, 1024} and then becomes {100, 101, 102, 999999,
        // 1000000}.
        for (int i = 0; i < out.length; i++) {
            // Each entry must be at least one more than the entry before it, already adjusted in
            // an earlier pass of this loop.
            long lower = i == 0 ? min : out[i - 1] + 1L;
            // upper leaves one unit of room for every later entry, so the last entry can still
            // reach max while all entries stay strictly increasing.
            long upper = max - (out.length - 1L - i);
            // Math.max keeps the range non-empty if lower ever exceeds upper, in which case the
            // entry is set to lower.
            out[i] = clamp(out[i], lower, Math.max(lower, upper));
        }
        return out;
    }

    private static float[] floatArray(float[] source, float[] defaults, float min, float max) {
        return floatArray(source, defaults, min, max, 4);
    }

    private static float[] floatArray(float[] source, float[] defaults, float min, float max, int length) {
        float[] out = Arrays.copyOf(defaults, length);
        if (source == null) return out;
        for (int i = 0; i < Math.min(length, source.length); i++) out[i] = clamp(source[i], min, max);
        return out;
    }

    private static double[] doubleArray(double[] source, double[] defaults, double min, double max) {
        return doubleArray(source, defaults, min, max, 4);
    }

    private static double[] doubleArray(double[] source, double[] defaults, double min, double max, int length) {
        double[] out = Arrays.copyOf(defaults, length);
        if (source == null) return out;
        for (int i = 0; i < Math.min(length, source.length); i++) out[i] = clamp(source[i], min, max);
        return out;
    }

    /**
     * If min exceeds max, Math.max returns min, which matters where a lower bound comes from
     * another field.
     */
    private static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }

    private static long clamp(long value, long min, long max) { return Math.max(min, Math.min(max, value)); }

    private static float clamp(float value, float min, float max) {
        // NaN and both infinities go to min, so even positive infinity ends at the lower bound,
        // not max.
        if (!Float.isFinite(value)) return min;
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(double value, double min, double max) {
        // Same rule as the float version: a non-finite double always becomes min.
        if (!Double.isFinite(value)) return min;
        return Math.max(min, Math.min(max, value));
    }

    /**
     * The root of the configuration tree. Each field starts as a new section object, so sections
     * are never shared between instances.
     */
    public static final class Values {
        public int configVersion = CURRENT_VERSION;
        public Economy economy = new Economy();
        public Machines machines = new Machines();
        public Items items = new Items();
        public Progression progression = new Progression();
        public WorldSystems world = new WorldSystems();
        /**
         * Returns a new object on every call, which is what lets sanitize adopt default sections
         * without sharing them.
         */
        public static Values defaults() { return new Values(); }
    }

    public static final class Economy {
        public TransmutationTax transmutationTax = new TransmutationTax();
    }

    public static final class TransmutationTax {
        /**
         * Boolean flags such as these are never changed by sanitize.
         */
        public boolean enabledInDefault = false;
        public boolean enabledInBalanced = true;
        public long recoveryPointsPerSecond = 1L;
        /** Five strictly increasing consumption thresholds. */
        public long[] pointThresholds = {64L, 128L, 256L, 512L, 1024L};
        /**
         * Six entries, which sanitize keeps at length six.
         */
        public long[] extraEmcPerItem = {0L, 2L, 4L, 8L, 32L, 64L};
    }

    public static final class Machines {
        public Hourglass hourglass = new Hourglass();
        public ResonantFurnace resonantFurnace = new ResonantFurnace();
        /**
         * Uses the three-argument constructor, so its defaults differ from those of a new
         * AuraMachine().
         */
        public AuraMachine tidalConduit =
                new AuraMachine(2_000_000L, new int[]{32, 64, 96, 128}, 64L);
        public Matterburst matterburst = new Matterburst();
        public ResonanceJukebox resonanceJukebox = new ResonanceJukebox();
        public Purification purificationGrindstone = new Purification();
    }

    public static final class Hourglass {
        public long maxEmc = 2_000_000L;
        public int pulseIntervalTicks = 20;
        public int bonusTicksPerPulse = 20;
        public long emcPerSuccessfulTick = 2L;
        public int[] radius = {4, 6, 8, 10};
    }

    public static final class ResonantFurnace {
        public int[] speedMultiplier = {2, 4, 8, 16};
    }

    /**
     * Holds the aura values clamped by sanitizeAura; the range array starts out four entries long.
     */
    public static final class AuraMachine {
        public long maxEmc;
        public int[] range;
        public long emcPerSecond;
        public int pulseIntervalTicks = 200;
        public int effectDurationTicks = 220;
        public int fuelIntervalTicks = 20;

        public AuraMachine() {
            // The no-argument form supplies a capacity of 2,000,000, ranges of 8..32 and 16 EMC
            // per second.
            this(2_000_000L, new int[]{8, 16, 24, 32}, 16L);
        }

        public AuraMachine(long maxEmc, int[] range, long emcPerSecond) {
            this.maxEmc = maxEmc;
            // The array reference is stored as given; sanitizeAura later replaces it with a new
            // copy.
            this.range = range;
            this.emcPerSecond = emcPerSecond;
        }
    }

    public static final class Matterburst {
        /**
         * Radii per tier are clamped to 1..128 during sanitize.
         */
        public int[] radius = {4, 8, 16, 32};
        public float depthMultiplier = 0.625F;
        public int minimumDepth = 3;
        public float entityDamageRadiusMultiplier = 1.5F;
        public float baseDamage = 24F;
        public float damagePerRadius = 4F;
        public int maxBlocksPerTick = 8_192;
    }

    public static final class ResonanceJukebox {
        public long maxEmc = 250_000L;
        public int emcCost = 1;
        public int costIntervalTicks = 20;
    }

    public static final class Purification {
        public long operationCost = 8_096L;
    }

    public static final class Items {
        public GeneralItems general = new GeneralItems();
        public FishingRod fishingRod = new FishingRod();
        public CursedIgniter cursedIgniter = new CursedIgniter();
        public ImbuedMiningTools imbuedMiningTools = new ImbuedMiningTools();
        public AethericElytra aethericElytra = new AethericElytra();
        public FixedUtilities fixedUtilities = new FixedUtilities();
        public CustomUtilities customUtilities = new CustomUtilities();
        public ImbuedMeleeCompatibility imbuedMeleeCompatibility =
                new ImbuedMeleeCompatibility();
        public PurifyingMilk purifyingMilk = new PurifyingMilk();
        public CoreArmor coreArmor = new CoreArmor();
        public ArcaneWeapons arcaneWeapons = new ArcaneWeapons();
    }

    public static final class PurifyingMilk {
        /** Tier 0..3 cost; sanitized to a single flat value across all tiers. */
        public long[] emcCost = {4_096L, 4_096L, 4_096L, 4_096L};
    }

    public static final class CoreArmor {
        public long[] repairEmcPerDurability = {64L, 32L, 16L, 8L};
        public float[] weaponDamageBonus = {1F, 2F, 4F, 8F};
        public double[] armorBonus = {1D, 2D, 4D, 8D};
        public double[] elytraArmorBonus = {1D, 2D, 4D, 8D};
    }

    /**
     * Scalar cooldown and burst fields apply to every tier, while the array fields hold one value
     * per tier, index 0 through 3.
     */
    public static final class ArcaneWeapons {
        public int cooldownTicks = 120;
        public int infernoCooldownTicks = 60;
        public int ghastfireCooldownTicks = 100;
        public int witherCooldownTicks = 100;
        public int shulkerCooldownTicks = 80;
        public int guardianCooldownTicks = 60;
        public int evokerCooldownTicks = 100;
        public int lightningCooldownTicks = 160;
        public int frostCooldownTicks = 30;
        public int webCooldownTicks = 60;
        public int echoChargeTicks = 20;
        public int infernoBurstShots = 3;
        public int infernoBurstResetTicks = 40;
        public int witherBurstShots = 2;
        public int witherBurstResetTicks = 40;
        public int lightningBurstResetTicks = 40;
        public int frostBurstResetTicks = 40;
        public int webBurstShots = 3;
        public int webBurstResetTicks = 40;

        public long[] infernoEmcCost = {128L, 256L, 512L, 1_024L};
        public long[] ghastfireEmcCost = {256L, 512L, 1_024L, 2_048L};
        public long[] dragonfireEmcCost = {256L, 512L, 1_024L, 2_048L};
        public long[] echoEmcCost = {512L, 1_024L, 2_048L, 4_096L};
        public long[] witherEmcCost = {384L, 768L, 1_536L, 3_072L};
        public long[] shulkerEmcCost = {256L, 384L, 512L, 768L};
        public long[] guardianEmcPerSecond = {24L, 48L, 96L, 192L};
        public int[] guardianBeamDurationTicks = {120, 160, 200, 240};
        public long[] evokerEmcCost = {384L, 768L, 1_536L, 3_072L};
        public long[] lightningEmcCost = {1_024L, 2_048L, 4_096L, 8_192L};
        public long[] frostEmcCost = {64L, 128L, 256L, 512L};
        public long[] webEmcCost = {64L, 128L, 256L, 512L};

        public float[] dragonfireDamage = {8F, 12F, 16F, 20F};
        public float[] echoDamage = {10F, 15F, 20F, 25F};
        public float[] infernoDamage = {3F, 4F, 5F, 6F};
        public float[] ghastfireDamage = {6F, 8F, 10F, 12F};
        public float[] witherDamage = {7F, 10F, 13F, 16F};
        public float[] shulkerDamage = {4F, 4F, 4F, 4F};
        public float[] guardianDamage = {6F, 9F, 12F, 15F};
        public float[] lightningDamage = {8F, 11F, 14F, 17F};
        public float[] frostDamage = {3F, 5F, 7F, 9F};

        public double echoRange = 16D;
        public double echoBeamRadius = 0.85D;
        public double[] dragonfireRadius = {2.5D, 3.5D, 4.5D, 6D};
        public double[] dragonfireRange = {15D, 20D, 25D, 30D};
        public double[] infernoRange = {10D, 15D, 20D, 25D};
        public double[] ghastfireRange = {10D, 15D, 20D, 25D};
        public double[] ghastfireRadius = {3D, 4D, 5D, 6D};
        public double[] witherRange = {15D, 20D, 25D, 30D};
        public double[] shulkerRange = {14D, 18D, 22D, 26D};
        public double[] guardianRange = {14D, 18D, 22D, 26D};
        public double[] evokerRange = {8D, 11D, 14D, 17D};
        public double[] lightningRange = {16D, 20D, 24D, 28D};
        public double[] frostRange = {18D, 22D, 26D, 30D};
        public double[] webRange = {16D, 20D, 24D, 28D};
        public double[] witherRadius = {1.5D, 1.75D, 2D, 2.25D};
        public double[] lightningRadius = {1.5D, 2D, 2.5D, 3D};

        public int dragonfireCloudDurationTicks = 100;
        public int dragonfirePulseIntervalTicks = 10;
        public float dragonfirePulseDamageMultiplier = 0.12F;
        public int infernoFireSeconds = 5;
        public int ghastfireFireSeconds = 6;
        public int[] witherSeconds = {4, 5, 6, 7};
        public int[] shulkerLevitationSeconds = {3, 4, 5, 6};
        public int[] frostSlowSeconds = {3, 4, 5, 6};
        public int[] webDurationTicks = {300, 600, 900, 1_200};
        public int[] webVenomDurationTicks = {120, 180, 240, 300};
        /**
         * Sanitize keeps each amplifier within 0..4.
         */
        public int[] webPoisonAmplifier = {0, 0, 0, 1};
        /**
         * The fang count stays within 1..64 per tier.
         */
        public int[] evokerFangCount = {5, 5, 5, 5};
    }

    public static final class ImbuedMeleeCompatibility {
        /** Item registry ids to force-include. */
        public String[] forceInclude = new String[0];
        /** Item registry ids restricted to repair only. */
        public String[] forceRepairOnly = new String[0];
        /** Per-item overrides keyed by resource id. */
        public Map<String, MeleeItemOverride> itemOverrides = new LinkedHashMap<>();
    }

    public static final class MeleeItemOverride {
        /**
         * Both fields are left null when an override supplies no values; otherwise sanitize fills
         * them to four tiers from CustomUtilities.
         */
        public float[] bonusDamage;
        public long[] activeCostPerSecond;
    }

    public static final class GeneralItems {
        public long boundCompassLockCost = 256L;
        public int recoveryChannelTicks = 60;
        public int recoveryCooldownTicks = 300;
        public double recoveryMovementTolerance = 0.5D;
        public int recoveryHorizontalSearchRadius = 2;
        public int recoveryVerticalSearchRadius = 5;
    }

    public static final class FishingRod {
        public long castEmcCost = 256L;
        public int[] catches = {2, 4, 8, 16};
    }

    public static final class CursedIgniter {
        public int cooldownTicks = 120;
        public long[] emcCost = {1_024L, 1_024L, 1_024L, 1_024L};
        public float[] damage = {4F, 8F, 12F, 16F};
        public int[] fireSeconds = {5, 8, 12, 16};
    }

    public static final class ImbuedMiningTools {
        /** Effective 3x3, 5x5, 7x7, and 9x9 crop-harvesting footprints. */
        public int[] hoeHarvestDiameter = {3, 5, 7, 9};
    }

    public static final class AethericElytra {
        public double[] boostImpulse = {0.9D, 1.1D, 1.35D, 1.65D};
        public int boostCooldownTicks = 60;
    }

    public static final class FixedUtilities {
        public double farSightFovMultiplier = 0.45D;
        public long aquaticActivationCost = 2_048L;
        public int aquaticWaterBreathingTicks = 1_200;
        public int aquaticDolphinsGraceTicks = 600;
    }

    public static final class CustomUtilities {
        /**
         * The EMC cost for each missing level; a single value clamped to 0..1,000,000,000.
         */
        public long alchemicalAnvilEmcPerMissingLevel = 128L;
        /**
         * These three arrays hold four tiers and also serve as fill-in values for per-item melee
         * overrides.
         */
        public long[] activeMeleeCostPerSecond = {64L, 512L, 4_096L, 32_768L};
        public long[] activeGenericCostPerSecond = {32L, 256L, 2_048L, 16_384L};
        public float[] activeMeleeBonusDamage = {1F, 2F, 3F, 4F};

        public AttractionCatalyst attractionCatalyst = new AttractionCatalyst();
        public Chalice chalice = new Chalice();
        public VoidTranslocator voidTranslocator = new VoidTranslocator();
        public Teleport teleport = new Teleport();
    }

    public static final class AttractionCatalyst {
        public int baseDiameter = 3;
        public int diameterPerCore = 2;
        public long emcCostPerTick = 8L;
        public double pullStrength = 0.25D;
    }

    public static final class Chalice {
        public int baseDiameter = 3;
        public int diameterPerCore = 2;
        public int verticalRadius = 1;
        public long voidBaseCost = 200L;
        public long waterCostPerBlock = 10L;
        public long lavaCostPerBlock = 50L;
        public long otherFluidCostPerBlock = 20L;
        public long growthCostPerBlock = 64L;
    }

    public static final class VoidTranslocator {
        /**
         * Sanitize repairs this with a literal fallback equal to this initializer, not with the
         * value from a default object.
         */
        public double[] range = {15D, 20D, 25D, 30D};
        public long emcCost = 1_024L;
        public int cooldownTicks = 120;
    }

    public static final class Teleport {
        public long crossDimensionSurcharge = 2_500L;
        public double emcPerBlock = 2.5D;
        /**
         * Five entries, and the only teleport array sanitized to length five.
         */
        public double[] magicMirrorEmcPerBlock = {2.5D, 2.0D, 1.5D, 1.0D, 0.5D};
        public double[] magicMirrorRange = {1_024D, 2_048D, 4_096D, 8_192D};
        public int magicMirrorUseDurationTicks = 60;
        public int magicMirrorCooldownTicks = 300;
    }

    public static final class Progression {
        public WorldTierProgression worldTiers = new WorldTierProgression();
    }

    public static final class WorldTierProgression {
        /**
         * Sanitize rewrites this to the name of the ScalingMode constant returned by byName.
         */
        public String scalingMode = "MULTIPLICATIVE";
        public double perAdditionalPlayerMultiplier = 1.2D;
        public double linearIncreasePerAdditionalPlayer = 0.5D;
        public double maximumScale = 3D;
        public int maximumContributors = 10;
        /**
         * Not touched by sanitize, like every boolean in this class.
         */
        public boolean scaleBossObjectives = false;
        public OverworldTierRequirements overworld = new OverworldTierRequirements();
        public NetherTierRequirements nether = new NetherTierRequirements();
        public EndTierRequirements end = new EndTierRequirements();
        public DeepWorldTierRequirements deepWorld = new DeepWorldTierRequirements();
    }

    public static final class OverworldTierRequirements {
        public long totalKills = 180L;
        public long zombieFamily = 40L;
        public long skeletonFamily = 35L;
        public long spiderFamily = 25L;
        public long creeper = 20L;
        public long enderman = 8L;
        public long witch = 5L;
        public long illager = 12L;
    }

    public static final class NetherTierRequirements {
        public long totalKills = 180L;
        public long piglinFamily = 35L;
        public long zombifiedPiglin = 40L;
        public long blaze = 25L;
        public long magmaCube = 20L;
        public long ghast = 8L;
        public long witherSkeleton = 20L;
        public long wither = 1L;
    }

    public static final class EndTierRequirements {
        public long enderman = 50L;
        public long shulker = 20L;
        public long enderDragon = 1L;
    }

    public static final class DeepWorldTierRequirements {
        public long guardian = 40L;
        public long elderGuardian = 3L;
        public long warden = 1L;
    }

    public static final class WorldSystems {
        public AuraNodes auraNodes = new AuraNodes();
        public BossPlayerScaling bossPlayerScaling = new BossPlayerScaling();
        public MobThreatScaling mobThreatScaling = new MobThreatScaling();
    }

    public static final class AuraNodes {
        public boolean enabled = true;
        /**
         * Reserves are clamped to at least 1 per tier; the enabled flag above is left as given.
         */
        public long[] reserve = {1_228_800L, 4_915_200L, 19_660_800L, 78_643_200L};
        public long[] outputPerPlayer = {2_048L, 8_192L, 32_768L, 131_072L};
        public int[] rechargeTicks = {12_000, 12_000, 12_000, 12_000};
        public int[] spacingBlocks = {600, 1_000, 1_500, 2_000};
        public int[] outputRadius = {8, 12, 16, 24};
        public int[] siphonRadius = {8, 12, 16, 24};
        public float[] siphonDamage = {1F, 2F, 4F, 8F};
        public int pulseIntervalTicks = 20;
        public int spawnExclusionRadius = 256;
        public double ancientCitySpawnChance = 0.5D;
    }

    public static final class BossPlayerScaling {
        public boolean enabled = true;
        /**
         * At most 10,000 players are counted; 0 is allowed.
         */
        public int maxCountedPlayers = 10;
        public double healthPerPlayer = 100D;
        public float damagePerPlayer = 2F;
        public boolean enderDragon = true;
        public boolean wither = true;
        public boolean warden = true;
    }

    public static final class MobThreatScaling {
        public boolean enabled = true;
        public double healthPerTier = 10D;
        public float damagePerTier = 2F;
        public double lowHealthCapRatio = 0.5D;
        /**
         * Five tier entries each; sanitize fills missing tiers from these defaults and keeps the
         * length at five.
         */
        public double[] healthMultiplierByTier = {1.0D, 1.35D, 1.75D, 2.3D, 3.2D};
        public float[] damageMultiplierByTier = {1F, 1.2F, 1.45F, 1.8F, 2.3F};
        public double[] armorBonusByTier = {0D, 2D, 5D, 9D, 15D};
        public double[] knockbackResistanceByTier = {0D, 0D, 0.05D, 0.10D, 0.20D};
        public double[] arcaneMobChanceByTier = {0D, 0D, 0.02D, 0.05D, 0.08D};
        public boolean scaleModdedHostiles = true;
        /**
         * Normalized to lowercase namespaced ids, with duplicates and malformed entries removed
         * during sanitize.
         */
        public String[] excludedEntities = new String[0];
    }
}

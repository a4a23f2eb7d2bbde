package com.velvoto.emc.common;

/**
 * Balance values for the Custom EMC utility items.
 */
public final class CustomUtilityProfile {
    private CustomUtilityProfile() {}

    /** Clamps an installed core level to 0 through 4. */
    private static int coreLevel(int level) {
        return Math.max(0, Math.min(4, level));
    }

    /**
     * EMC cost per missing level on the Alchemical Anvil.
     */
    public static long alchemicalAnvilEmcPerMissingLevel() {
        return GameplayConfig.current().items.customUtilities.alchemicalAnvilEmcPerMissingLevel;
    }

    /** Melee ability upkeep charged each second for the given mode. */
    public static long activeMeleeCostPerSecond(int mode) {
        return GameplayConfig.current()
                .items
                .customUtilities
                .activeMeleeCostPerSecond[Math.max(1,
                        Math.min(4, mode)) - 1];
    }

    /** Generic ability upkeep charged each second for the given mode. */
    public static long activeGenericCostPerSecond(int mode) {
        return GameplayConfig.current()
                .items
                .customUtilities
                .activeGenericCostPerSecond[Math.max(1,
                        Math.min(4, mode)) - 1];
    }

    /** Bonus melee damage for the given mode. */
    public static float activeMeleeBonusDamage(int mode) {
        return GameplayConfig.current()
                .items
                .customUtilities
                .activeMeleeBonusDamage[Math.max(1,
                        Math.min(4, mode)) - 1];
    }

    /** Odd diameter of the Attraction Catalyst search square. */
    public static int attractionDiameter(int installedCoreLevel) {
        GameplayConfig.AttractionCatalyst catalyst = GameplayConfig.current()
                .items
                .customUtilities
                .attractionCatalyst;
        return oddDiameter(
                catalyst.baseDiameter
                        + coreLevel(installedCoreLevel) * catalyst.diameterPerCore);
    }

    /** Horizontal half-width of the Attraction Catalyst search square. */
    public static int attractionRadius(int installedCoreLevel) {
        return (attractionDiameter(installedCoreLevel) - 1) / 2;
    }

    /** EMC upkeep charged per tick by the Attraction Catalyst. */
    public static long attractionCostPerTick() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .attractionCatalyst
                .emcCostPerTick;
    }

    /** Pull strength of the Attraction Catalyst. */
    public static double attractionPullStrength() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .attractionCatalyst
                .pullStrength;
    }

    /** Odd diameter of the Chalice area. */
    public static int chaliceDiameter(int installedCoreLevel) {
        GameplayConfig.Chalice chalice = GameplayConfig.current()
                .items
                .customUtilities
                .chalice;
        return oddDiameter(
                chalice.baseDiameter
                        + coreLevel(installedCoreLevel) * chalice.diameterPerCore);
    }

    /** Horizontal half-width of the Chalice area. */
    public static int chaliceRadius(int installedCoreLevel) {
        return (chaliceDiameter(installedCoreLevel) - 1) / 2;
    }

    /** Vertical radius of the Chalice area. */
    public static int chaliceVerticalRadius() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .chalice
                .verticalRadius;
    }

    /** Cost for voiding the given amounts of water, lava and other fluids. */
    public static long chaliceVoidCost(long water, long lava, long other) {
        GameplayConfig.Chalice chalice = GameplayConfig.current()
                .items
                .customUtilities
                .chalice;
        return saturatingAdd(
                chalice.voidBaseCost,
                saturatingAdd(
                        saturatingMultiply(Math.max(0L, water),
                                chalice.waterCostPerBlock),
                        saturatingAdd(
                                saturatingMultiply(Math.max(0L, lava),
                                        chalice.lavaCostPerBlock),
                                saturatingMultiply(Math.max(0L, other),
                                        chalice.otherFluidCostPerBlock))));
    }

    /** Chalice growth cost per block. */
    public static long chaliceGrowthCostPerBlock() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .chalice
                .growthCostPerBlock;
    }

    /** Chalice growth cost for an exact number of valid crop targets. */
    public static long chaliceGrowthCost(long blocks) {
        return saturatingMultiply(Math.max(0L, blocks),
                chaliceGrowthCostPerBlock());
    }

    /** Void Translocator range for the installed core level. */
    public static double translocatorRange(int installedCoreLevel) {
        double[] values = GameplayConfig.current()
                .items
                .customUtilities
                .voidTranslocator
                .range;
        int index = Math.max(0, Math.min(3,
                coreLevel(installedCoreLevel) - 1));
        return values[index];
    }

    /** EMC cost of one translocation. */
    public static long translocatorCost() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .voidTranslocator
                .emcCost;
    }

    /** Cooldown applied after a translocation. */
    public static int translocatorCooldownTicks() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .voidTranslocator
                .cooldownTicks;
    }

    /** Teleport surcharge when crossing dimensions. */
    public static long teleportCrossDimensionSurcharge() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .teleport
                .crossDimensionSurcharge;
    }

    /** Distance-based teleport cost per block. */
    public static double teleportEmcPerBlock() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .teleport
                .emcPerBlock;
    }

    /** Magic Mirror cost per block for the installed core level. */
    public static double magicMirrorEmcPerBlock(int installedCoreLevel) {
        double[] values = GameplayConfig.current()
                .items
                .customUtilities
                .teleport
                .magicMirrorEmcPerBlock;
        return values[coreLevel(installedCoreLevel)];
    }

    /** Magic Mirror range for the installed core level. */
    public static double magicMirrorRange(int installedCoreLevel) {
        double[] values = GameplayConfig.current()
                .items
                .customUtilities
                .teleport
                .magicMirrorRange;
        int index = Math.max(0, Math.min(3,
                coreLevel(installedCoreLevel) - 1));
        return values[index];
    }

    /** Use duration before the Magic Mirror activates. */
    public static int magicMirrorUseDurationTicks() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .teleport
                .magicMirrorUseDurationTicks;
    }

    /** Magic Mirror cooldown. */
    public static int magicMirrorCooldownTicks() {
        return GameplayConfig.current()
                .items
                .customUtilities
                .teleport
                .magicMirrorCooldownTicks;
    }

    private static int oddDiameter(int value) {
        int clamped = Math.max(1, value);
        return (clamped & 1) == 0 ? clamped + 1 : clamped;
    }

    private static long saturatingAdd(long left, long right) {
        if (left <= 0L) {
            return Math.max(0L, right);
        }
        if (right <= 0L) {
            return left;
        }
        return left > Long.MAX_VALUE - right ? Long.MAX_VALUE : left + right;
    }

    private static long saturatingMultiply(long left, long right) {
        if (left <= 0L || right <= 0L) {
            return 0L;
        }
        return left > Long.MAX_VALUE / right ? Long.MAX_VALUE : left * right;
    }
}

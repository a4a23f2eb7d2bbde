/*
 * Reads core armor and imbued tool values from the items section of the current GameplayConfig.
 * Any core tier is mapped to slot 0 to 3 of each per-tier array.
 */
package com.velvoto.emc.common;

/** Core equipment values. */
public final class CoreEquipmentProfile {
    private CoreEquipmentProfile() {}

    /**
     * Tier 1 maps to slot 0 and anything above 4 to slot 3, so every array read here needs at
     * least four entries.
     */
    private static int index(int coreTier) {
        return Math.max(0, Math.min(3, coreTier - 1));
    }

    public static long repairEmcPerDurability(int coreTier) {
        return GameplayConfig.current().items.coreArmor.repairEmcPerDurability[index(coreTier)];
    }

    public static float weaponDamageBonus(int coreTier) {
        return GameplayConfig.current().items.coreArmor.weaponDamageBonus[index(coreTier)];
    }

    /** Diameter harvested by an Imbued hoe. */
    public static int hoeHarvestDiameter(int coreTier) {
        return GameplayConfig.current().items.imbuedMiningTools.hoeHarvestDiameter[index(coreTier)];
    }

    /**
     * Turns the diameter into a radius around the centre: diameter 5 gives 2, an even diameter of
     * 4 gives 1, and 0 or less gives 0 through the max guard.
     */
    public static int hoeHarvestRadius(int coreTier) {
        return Math.max(0, (hoeHarvestDiameter(coreTier) - 1) / 2);
    }

    public static double armorBonus(int coreTier) {
        return GameplayConfig.current().items.coreArmor.armorBonus[index(coreTier)];
    }

    public static double elytraArmorBonus(int coreTier) {
        return GameplayConfig.current().items.coreArmor.elytraArmorBonus[index(coreTier)];
    }
}

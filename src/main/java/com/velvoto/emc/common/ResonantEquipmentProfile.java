/*
 * Looks up equipment stats in tables for four tiers. Every lookup first clamps the tier to 1–4
 * with clampTier, so an out-of-range tier reads the nearest end row and never fails. Armor lookups
 * also clamp the slot index to 0–3.
 */
package com.velvoto.emc.common;

public final class ResonantEquipmentProfile {
    private ResonantEquipmentProfile() {
    }

    /**
     * Row 0 of each table holds zeros. Because clampTier never returns 0, a tier of 0 or less
     * reads the tier-1 values.
     */
    private static final long[] INGOT_EMC = {0L, 32_768L, 65_536L, 131_072L, 262_144L};
    private static final int[] TOOL_DURABILITY = {0, 1_800, 3_500, 6_000, 10_000};
    private static final float[] TOOL_SPEED = {0.0F, 8.5F, 12.0F, 15.0F, 18.0F};
    private static final float[] SWORD_DAMAGE = {0.0F, 7.5F, 11.0F, 13.0F, 15.0F};

    private static final float[] TOUGHNESS = {0.0F, 2.5F, 4.0F, 5.5F, 7.5F};
    private static final float[] KNOCKBACK_PER_PIECE = {0.0F, 0.05F, 0.15F, 0.20F, 0.25F};
    /**
     * Rows are tiers and the four columns are slot indexes 0–3; for example, defense(4, 1) reads
     * 11.
     */
    private static final int[][] DEFENSE = {
        {0, 0, 0, 0},
        {3, 8, 6, 3},
        {4, 9, 7, 3},
        {5, 10, 7, 4},
        {6, 11, 8, 5}
    };
    private static final int[][] ARMOR_DURABILITY = {
        {0, 0, 0, 0},
        {310, 451, 423, 366},
        {440, 640, 600, 520},
        {560, 815, 764, 661},
        {760, 1_105, 1_036, 899}
    };

    public static int clampTier(int tier) {
        return Math.max(1, Math.min(4, tier));
    }

    public static long ingotEmc(int tier) {
        return INGOT_EMC[clampTier(tier)];
    }

    public static int toolDurability(int tier) {
        return TOOL_DURABILITY[clampTier(tier)];
    }

    public static float toolSpeed(int tier) {
        return TOOL_SPEED[clampTier(tier)];
    }

    public static float swordDamage(int tier) {
        return SWORD_DAMAGE[clampTier(tier)];
    }

    /**
     * Derived from the sword value: tier 2 gives 11 − 4 = 7.
     */
    public static float attackDamageBonus(int tier) {
        return swordDamage(tier) - 4.0F;
    }

    public static int enchantability(int tier) {
        // The default arm covers tier 4, the only value left after clamping.
        return switch (clampTier(tier)) {
            case 1 -> 12;
            case 2 -> 17;
            case 3 -> 21;
            default -> 26;
        };
    }

    /**
     * True for tiers 2–4, and false for tier 1 and anything below it.
     */
    public static boolean fireproof(int tier) {
        return clampTier(tier) >= 2;
    }

    public static float toughness(int tier) {
        return TOUGHNESS[clampTier(tier)];
    }

    public static float knockbackResistancePerPiece(int tier) {
        return KNOCKBACK_PER_PIECE[clampTier(tier)];
    }

    public static int defense(int tier, int slotIndex) {
        int slot = Math.max(0, Math.min(3, slotIndex));
        return DEFENSE[clampTier(tier)][slot];
    }

    public static int armorDurability(int tier, int slotIndex) {
        int slot = Math.max(0, Math.min(3, slotIndex));
        return ARMOR_DURABILITY[clampTier(tier)][slot];
    }
}

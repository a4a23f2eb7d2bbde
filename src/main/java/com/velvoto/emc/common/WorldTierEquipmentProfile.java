/*
 * Looks up mob gear odds for a world tier from fixed per-tier tables, clamping the tier to 0
 * through 4 so that any int maps to a valid array index.
 */
package com.velvoto.emc.common;

/**
 * Per-world-tier chances and limits for mob equipment and enchantments.
 */
public final class WorldTierEquipmentProfile {
    /**
     * Each table holds five entries indexed by the clamped tier. Tier 0 gives zero chance and zero
     * slots, and diamond gear starts only at tier 2.
     */
    private static final float[] EQUIPMENT_CHANCE = { 0.00F, 0.18F, 0.32F, 0.48F, 0.64F };
    private static final int[] MAX_SLOTS = { 0, 2, 3, 4, 5 };
    private static final float[] ENCHANT_CHANCE = { 0.00F, 0.08F, 0.18F, 0.32F, 0.48F };
    private static final float[] DIAMOND_CHANCE = { 0.00F, 0.00F, 0.05F, 0.20F, 0.45F };

    private WorldTierEquipmentProfile() {
    }

    private static int tier(int worldTier) {
        return Math.max(0, Math.min(4, worldTier));
    }

    public static float equipmentChance(int worldTier) {
        return EQUIPMENT_CHANCE[tier(worldTier)];
    }

    public static int maxGeneratedSlots(int worldTier) {
        return MAX_SLOTS[tier(worldTier)];
    }

    public static float enchantChance(int worldTier) {
        return ENCHANT_CHANCE[tier(worldTier)];
    }

    public static float diamondChance(int worldTier) {
        return DIAMOND_CHANCE[tier(worldTier)];
    }

    public static int enchantLevel(int worldTier, float roll) {
        return switch (tier(worldTier)) {
            case 1 -> 1;
            case 2 -> roll < 0.25F ? 2 : 1;
            case 3 -> roll < 0.15F ? 3 : 2;
            // Tier 4 splits the roll three ways: a roll of 0.02 gives level 4, 0.3 gives 3 and 0.7
            // gives 2; tier 0 returns 0.
            case 4 -> roll < 0.03F ? 4 : roll < 0.55F ? 3 : 2;
            default -> 0;
        };
    }
}

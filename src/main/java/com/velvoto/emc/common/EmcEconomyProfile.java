/*
 * Holds fixed EMC values for rare items, paired by item with one constant for the default profile
 * and one for the balanced profile; some pairs share the same value. It also has two checks:
 * whether a value is a power of two, and whether an item path is kept out of transmutation.
 */
package com.velvoto.emc.common;

import java.util.Set;

/** Power-of-two EMC values for high-value items in the default and balanced profiles. */
public final class EmcEconomyProfile {
    private EmcEconomyProfile() {
    }

    public static final long DEFAULT_GOLDEN_APPLE = 16_384L;
    public static final long BALANCED_GOLDEN_APPLE = 2_048L;
    public static final long DEFAULT_ENCHANTED_GOLDEN_APPLE = 131_072L;
    public static final long BALANCED_ENCHANTED_GOLDEN_APPLE = 65_536L;
    public static final long DEFAULT_TOTEM_OF_UNDYING = 65_536L;
    public static final long BALANCED_TOTEM_OF_UNDYING = 32_768L;

    public static final long DEFAULT_NETHER_STAR = 131_072L;
    public static final long BALANCED_NETHER_STAR = 32_768L;
    public static final long DEFAULT_WITHER_SKELETON_SKULL = 2_048L;
    public static final long BALANCED_WITHER_SKELETON_SKULL = 2_048L;
    public static final long DEFAULT_DRAGON_EGG = 262_144L;
    public static final long BALANCED_DRAGON_EGG = 262_144L;

    public static final long DEFAULT_ELYTRA = 32_768L;
    public static final long BALANCED_ELYTRA = 65_536L;
    public static final long DEFAULT_TRIDENT = 8_192L;
    public static final long BALANCED_TRIDENT = 8_192L;
    public static final long DEFAULT_DIAMOND_HORSE_ARMOR = 32_768L;
    public static final long BALANCED_DIAMOND_HORSE_ARMOR = 16_384L;
    public static final long DEFAULT_HEAVY_CORE = 65_536L;
    public static final long BALANCED_HEAVY_CORE = 65_536L;

    /**
     * Matched against the bare path by exact, case-sensitive lookup, so an id that still carries a
     * namespace prefix and colon does not match.
     */
    private static final Set<String> NON_TRANSMUTABLE_PATHS = Set.of(
            "bedrock", "barrier", "light", "structure_void",
            "command_block", "repeating_command_block", "chain_command_block",
            "structure_block", "jigsaw", "debug_stick", "knowledge_book",
            "command_block_minecart", "spawner", "trial_spawner", "vault",
            "end_portal_frame", "reinforced_deepslate", "budding_amethyst",
            "frogspawn", "petrified_oak_slab");

    /**
     * A positive power of two has one set bit, so value & (value - 1) clears it and leaves zero: 8
     * & 7 is 0, but 12 & 11 is 8. The first test rejects zero and negatives.
     */
    public static boolean isPowerOfTwo(long value) {
        return value > 0L && (value & (value - 1L)) == 0L;
    }

    /**
     * Item paths that should not enter the EMC graph: blank paths, spawn eggs
     * and the listed technical or unobtainable items.
     */
    public static boolean isNonTransmutablePath(String path) {
        // This check must come before the set lookup, because a Set.of set throws on
        // contains(null).
        if (path == null || path.isBlank()) {
            return true;
        }
        // Any path ending in _spawn_egg is excluded without being listed.
        return path.endsWith("_spawn_egg") || NON_TRANSMUTABLE_PATHS.contains(path);
    }
}

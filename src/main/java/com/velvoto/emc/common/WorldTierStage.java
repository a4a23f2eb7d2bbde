/*
 * Names the four world stages in order, each with a zero-based index and the world tier it
 * unlocks, which in every case is its index plus one.
 */
package com.velvoto.emc.common;

/**
 * Four world milestones; completing a stage unlocks its world tier.
 */
public enum WorldTierStage {
    OVERWORLD_HUNT(0, "Overworld Hunt", 1),
    NETHER_CONQUEST(1, "Nether Conquest", 2),
    END_CONQUEST(2, "End Conquest", 3),
    DEEP_WORLD_CONQUEST(3, "Deep World Conquest", 4);

    private final int index;
    private final String displayName;
    private final int unlockedWorldTier;

    WorldTierStage(int index, String displayName, int unlockedWorldTier) {
        this.index = index;
        this.displayName = displayName;
        this.unlockedWorldTier = unlockedWorldTier;
    }

    public int index() { return index; }
    public String displayName() { return displayName; }
    public int unlockedWorldTier() { return unlockedWorldTier; }

    /**
     * Clamps instead of failing: a negative index gives OVERWORLD_HUNT, and 3 or more gives
     * DEEP_WORLD_CONQUEST.
     */
    public static WorldTierStage byIndex(int index) {
        if (index <= 0) return OVERWORLD_HUNT;
        if (index == 1) return NETHER_CONQUEST;
        if (index == 2) return END_CONQUEST;
        return DEEP_WORLD_CONQUEST;
    }
}

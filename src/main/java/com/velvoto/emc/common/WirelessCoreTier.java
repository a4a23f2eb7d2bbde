/*
 * Binds each of the four core tiers to a numeric level and a TechnologyTier, and converts between
 * level numbers and tiers in both directions.
 */
package com.velvoto.emc.common;

/**
 * Wireless Core tiers, each tied to a technology tier.
 */
public enum WirelessCoreTier {
    I(1, TechnologyTier.OVERWORLD),
    II(2, TechnologyTier.NETHER),
    III(3, TechnologyTier.END),
    IV(4, TechnologyTier.DEEP_DARK);

    private final int level;
    private final TechnologyTier technologyTier;

    WirelessCoreTier(final int level, final TechnologyTier technologyTier) {
        this.level = level;
        this.technologyTier = technologyTier;
    }

    public int level() {
        return level;
    }

    /** Maximum mode allowed by this core tier; equal to its level. */
    public int maximumMode() {
        return level;
    }

    public TechnologyTier technologyTier() {
        return technologyTier;
    }

    public String displayName() {
        return switch (this) {
            case I -> "Overworld";
            case II -> "Infernal";
            case III -> "End";
            case IV -> "Echoing";
        };
    }

    public WirelessCoreTier previous() {
        return switch (this) {
            case I, II -> I;
            case III -> II;
            case IV -> III;
        };
    }

    /**
     * Clamps out-of-range levels instead of failing: 0 or a negative level gives I, and 5 or more
     * gives IV, so byLevel(level()) gives back each tier.
     */
    public static WirelessCoreTier byLevel(final int level) {
        if (level <= 1) {
            return I;
        }
        if (level == 2) {
            return II;
        }
        if (level == 3) {
            return III;
        }
        return IV;
    }
}

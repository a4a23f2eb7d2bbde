package com.velvoto.emc.common;

import java.util.Objects;
import java.util.Optional;

public final class WirelessCoreProfile {
    public static final int CONDENSATION_UNITS = 9;

    private WirelessCoreProfile() {
    }

    public static Optional<WirelessCoreTier> nextTier(WirelessCoreTier current) {
        Objects.requireNonNull(current, "current");
        return switch (current) {
            case I -> Optional.of(WirelessCoreTier.II);
            case II -> Optional.of(WirelessCoreTier.III);
            case III -> Optional.of(WirelessCoreTier.IV);
            case IV -> Optional.empty();
        };
    }

    public static boolean isDirectUpgrade(WirelessCoreTier current, WirelessCoreTier target) {
        if (current == null || target == null) {
            return false;
        }
        // A target is a direct upgrade only when it is exactly the next tier; from IV the empty
        // Optional maps to false.
        return nextTier(current).map(next -> next == target).orElse(false);
    }

    public static boolean isUnlocked(WorldProgressionState state, WirelessCoreTier target) {
        return state != null && target != null && state.isUnlocked(target);
    }

    public static int condensationUnits(WirelessCoreTier target) {
        Objects.requireNonNull(target, "target");
        return target == WirelessCoreTier.I ? 1 : CONDENSATION_UNITS;
    }

    public static WirelessCoreTier effectiveTier(WirelessCoreTier storedTier) {
        // A missing stored tier is read as tier I, the base of the chain.
        return storedTier == null ? WirelessCoreTier.I : storedTier;
    }
}

package com.velvoto.emc.common;

/** Tier-dependent mode eligibility and stored-mode compatibility rules. */
public final class CoreModeRules {
    private CoreModeRules() {}

    /** Clamps the stored mode to the range available on the Core. */
    public static int effectiveMode(int storedMode, WirelessCoreTier coreTier) {
        int normalized = Math.max(1, Math.min(4, storedMode));
        return Math.min(normalized, coreTier.maximumMode());
    }

    /** A selected mode must not exceed the maximum available on the receiving Core. */
    public static boolean canSelectMode(int requestedMode, WirelessCoreTier coreTier) {
        return requestedMode >= 1 && requestedMode <= coreTier.maximumMode();
    }
}

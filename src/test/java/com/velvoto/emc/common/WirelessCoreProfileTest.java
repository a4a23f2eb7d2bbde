package com.velvoto.emc.common;

import static com.velvoto.emc.common.WirelessCoreProfile.*;
import static com.velvoto.emc.common.WirelessCoreTier.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WirelessCoreProfileTest {
    @Test
    void upgradesGoOneTierAtATime() {
        // Only a step of exactly one tier up counts; skips, downgrades, equal tiers and null do
        // not.
        assertTrue(isDirectUpgrade(III, IV));
        assertFalse(isDirectUpgrade(I, III));
        assertFalse(isDirectUpgrade(II, I));
        assertFalse(isDirectUpgrade(IV, IV));
        assertFalse(isDirectUpgrade(null, I));
        assertEquals(1, condensationUnits(I));
        assertEquals(9, condensationUnits(II));
        assertEquals(I, effectiveTier(null));
    }
}

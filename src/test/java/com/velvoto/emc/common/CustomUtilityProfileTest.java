/*
 * Checks the custom utility formulas: odd area diameters clamped by core index, EMC costs that
 * floor bad inputs and saturate instead of overflowing, and per-core table lookups that clamp
 * their index. One test edits the shared config, so defaults are restored after each test.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.CustomUtilityProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CustomUtilityProfileTest {
    @AfterEach
    void restoreDefaults() {
        GameplayConfig.resetToDefaults();
    }

    @Test
    void areaDiametersAreOddAndCoreClamped() {
        // Indices -2 and 9 are expected to clamp to the lowest and highest core levels, giving 3
        // and 11.
        assertEquals(3, attractionDiameter(-2));
        assertEquals(11, attractionDiameter(9));
        assertEquals(3, chaliceRadius(2));
        // An even configured base of 4 is expected to come out as the next odd diameter, 5.
        GameplayConfig.current().items.customUtilities.attractionCatalyst.baseDiameter = 4;
        assertEquals(5, attractionDiameter(0));
    }

    @Test
    void costsSaturate() {
        assertEquals(330L, chaliceVoidCost(2L, 1L, 3L));
        // Negative inputs do not lower the cost below 200.
        assertEquals(200L, chaliceVoidCost(-5L, -5L, -5L));
        // A maximal input must saturate at Long.MAX_VALUE rather than wrap negative.
        assertEquals(Long.MAX_VALUE, chaliceVoidCost(Long.MAX_VALUE, 0L, 0L));
        // A negative growth input gives zero cost, not a refund.
        assertEquals(0L, chaliceGrowthCost(-1L));
        assertEquals(Long.MAX_VALUE, chaliceGrowthCost(Long.MAX_VALUE));
    }

    @Test
    void perCoreLookupsClampTheirIndex() {
        // Out-of-range indices read the end entries: 0 gives the first range and 8 the last.
        assertEquals(15D, translocatorRange(0));
        assertEquals(30D, translocatorRange(8));
        // Mirror cost has a core-less entry at index 0.
        assertEquals(2.5D, magicMirrorEmcPerBlock(-3));
        assertEquals(0.5D, magicMirrorEmcPerBlock(9));
        assertEquals(64L, activeMeleeCostPerSecond(0));
    }
}

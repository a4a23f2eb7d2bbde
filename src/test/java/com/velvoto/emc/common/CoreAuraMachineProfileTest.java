/*
 * Checks the tidal conduit's per-pulse EMC cost and range, and that its pulse and fuel phases come
 * from a position-derived offset reduced with floor modulo.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.CoreAuraMachineProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CoreAuraMachineProfileTest {
    private static final Kind K = Kind.TIDAL_CONDUIT;

    @Test
    void pulseCostCoversTheWholeInterval() {
        assertEquals(640L, emcPerPulse(K));
        assertEquals(128, range(K, 9));
    }

    @Test
    void phasesUseFloorModulo() {
        // Long.hashCode(0xFFFFFFFFL) is -1.
        assertEquals(199, pulseOffset(K, 0xFFFFFFFFL));
        // A negative game time must still land on a due pulse; Java's % would give a negative
        // remainder and miss it.
        assertTrue(isPulseDue(K, -195L, 5L));
        assertFalse(isPulseDue(K, 406L, 5L));
        // The position is chosen so that fuelOffset yields 7; the next line then expects a fuel
        // tick at game time 47.
        long pos = 0x5DEECE66DL ^ 7L;
        assertEquals(7, fuelOffset(K, pos));
        assertTrue(isFuelTickDue(K, 47L, pos));
    }
}

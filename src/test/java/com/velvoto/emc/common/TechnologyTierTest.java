/*
 * Checks that byId clamps an out-of-range id to the first or last tier instead of failing.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.TechnologyTier.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TechnologyTierTest {
    @Test
    void byIdClampsAtBothEnds() {
        assertEquals(OVERWORLD, byId(-3));
        assertEquals(END, byId(3));
        assertEquals(DEEP_DARK, byId(99));
    }
}

/*
 * Checks that value mode lookups by name or id fall back to DEFAULT for unknown, out-of-range or
 * null input.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.EmcValueMode.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EmcValueModeTest {
    @Test
    void lookupsFallBackToDefault() {
        // Lowercase "balanced" matches BALANCED, so name matching here ignores case.
        assertEquals(BALANCED, byName("balanced"));
        assertEquals(DEFAULT, byName("strict"));
        assertEquals(DEFAULT, byName(null));
        assertEquals(BALANCED, byId(1));
        assertEquals(DEFAULT, byId(7));
    }
}

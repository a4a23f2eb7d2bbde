/*
 * Checks the level stepper, which clamps into [min, max] and then steps once without wrapping, and
 * the cycle stepper, which wraps around a positive count; invalid bounds throw.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.InteractionRuleProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class InteractionRuleProfileTest {
    @Test
    void stepLevelClampsThenSteps() {
        assertEquals(3, stepLevel(2, 1, 4, false));
        // At the top the level stays 4 and does not wrap.
        assertEquals(4, stepLevel(4, 1, 4, false));
        assertEquals(1, stepLevel(1, 1, 4, true));
        // 9 is first clamped to 4 and then stepped down to 3.
        assertEquals(3, stepLevel(9, 1, 4, true));
        // min 5 above max 4 is rejected.
        assertThrows(IllegalArgumentException.class, () -> stepLevel(1, 5, 4, false));
    }

    @Test
    void stepCycleWraps() {
        // Stepping past the last of three entries wraps to 0, and stepping back from 0 wraps to 2.
        assertEquals(0, stepCycle(2, 3, false));
        assertEquals(2, stepCycle(0, 3, true));
        assertEquals(0, stepCycle(-1, 3, false));
        // A count of 0 has no valid index and is rejected.
        assertThrows(IllegalArgumentException.class, () -> stepCycle(0, 0, false));
    }
}

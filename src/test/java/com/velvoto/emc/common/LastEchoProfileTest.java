/*
 * Checks that a fight's phase goes from 0 to 3 as health drops through each quarter of its
 * maximum, and that health grows with extra players up to a cap.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.LastEchoProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LastEchoProfileTest {
    @Test
    void phaseStartsAtEachQuarterBoundary() {
        assertEquals(0, phase(751F, 1000F));
        // Exactly 75% already counts as phase 1; 751 of 1000 stays in phase 0.
        assertEquals(1, phase(750F, 1000F));
        assertEquals(2, phase(500F, 1000F));
        assertEquals(3, phase(250F, 1000F));
        // A maximum of 0 is kept at phase 0 and does not divide by zero.
        assertEquals(0, phase(5F, 0F));
    }

    @Test
    void healthScalesWithExtraPlayersUpToTheCap() {
        assertEquals(4000F, scaledHealth(0));
        assertEquals(8000F, scaledHealth(3));
        // Nine players would pass the cap, so health stops at 10,000.
        assertEquals(10_000F, scaledHealth(9));
    }
}

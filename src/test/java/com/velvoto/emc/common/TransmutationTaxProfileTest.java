/*
 * Pins the tax-meter rules in TransmutationTaxProfile: how the meter decays over time, which
 * surcharge bracket a reading falls in, how a multi-item quote charges each item, and how Settings
 * checks and copies its arrays. ON and OFF differ only in the enabled flag. DecayResult pairs the
 * new meter value with the stored time in milliseconds.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.TransmutationTaxProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TransmutationTaxProfileTest {
    /**
     * Brackets: up to 10 points adds 0 per item, 11 to 20 adds 5, above 20 adds 50. The second
     * argument is the points recovered per whole second.
     */
    private static final Settings ON = new Settings(true, 2L, new long[]{10L, 20L}, new long[]{0L, 5L, 50L});
    private static final Settings OFF = new Settings(false, 2L, new long[]{10L, 20L}, new long[]{0L, 5L, 50L});

    @Test
    void decayRecoversWholeSecondsOnly() {
        // With the tax off, both the meter and the stored time come back as zero whatever the
        // input.
        assertEquals(new DecayResult(0L, 0L), decay(30L, 1000L, -7L, OFF));
        // A stored time of zero only starts the clock at now and recovers nothing.
        assertEquals(new DecayResult(30L, 5000L), decay(30L, 0L, 5000L, ON));
        // A negative meter is raised to zero and the time moves to now.
        assertEquals(new DecayResult(0L, 5000L), decay(-4L, 1000L, 5000L, ON));
        // A clock that went backwards leaves both values unchanged.
        assertEquals(new DecayResult(30L, 5000L), decay(30L, 5000L, 4000L, ON));
        // 999 ms is under one whole second, so nothing recovers and the stored time stays put so
        // that elapsed time keeps adding up.
        assertEquals(new DecayResult(30L, 1000L), decay(30L, 1000L, 1999L, ON));
        // 3.5 s: three seconds recover 6 points, the spare 500 ms stay pending.
        assertEquals(new DecayResult(24L, 4000L), decay(30L, 1000L, 4500L, ON));
        // Recovery stops at zero and stores now (4500), not 4000, so leftover milliseconds are
        // dropped once the meter is empty.
        assertEquals(new DecayResult(0L, 4500L), decay(5L, 1000L, 4500L, ON));
        Settings fast = new Settings(true, Long.MAX_VALUE, new long[]{10L}, new long[2]);
        // Two seconds at Long.MAX_VALUE points per second would overflow, yet the meter still ends
        // at zero.
        assertEquals(new DecayResult(0L, 3000L), decay(100L, 1000L, 3000L, fast));
    }

    @Test
    void surchargeBracketsAreInclusive() {
        // Each threshold is the top of its bracket: 10 is still in bracket 0 and 11 starts bracket
        // 1.
        assertEquals(0L, surchargeForPoints(10L, ON));
        assertEquals(5L, surchargeForPoints(11L, ON));
        assertEquals(5L, surchargeForPoints(20L, ON));
        assertEquals(50L, surchargeForPoints(21L, ON));
        assertEquals(0L, surchargeForPoints(15L, OFF));
        // The next item moves the meter from 10 to 11, which is the 5 bracket; at Long.MAX_VALUE
        // the result is still the top bracket.
        assertEquals(5L, surchargePerNextItem(10L, ON));
        assertEquals(50L, surchargePerNextItem(Long.MAX_VALUE, ON));
    }

    @Test
    void quoteTaxesEachItemAtItsMeterPosition() {
        // Unit cost 100 for three items from meter 9: the items land at 10, 11 and 12 and pay 0 +
        // 5 + 5 = 10 on a 300 base, 310 in total.
        assertEquals(new Quote(3, 9L, 12L, 300L, 10L, 310L, 0L, 5L), quote(100L, 3, 9L, ON));
        assertEquals(new Quote(3, 0L, 0L, 300L, 0L, 300L, 0L, 0L), quote(100L, 3, 9L, OFF));
        // A zero unit cost yields a count of 0, and the meter stays at 15.
        assertEquals(new Quote(0, 15L, 15L, 0L, 0L, 0L, 5L, 5L), quote(0L, 3, 15L, ON));
        // The total saturates at Long.MAX_VALUE instead of overflowing.
        assertEquals(Long.MAX_VALUE, quote(Long.MAX_VALUE, 2, 0L, ON).totalCost());
        // 310 is exactly the three-item quote, so it buys 3. One less buys 2, which cost 200 + 5 =
        // 205.
        assertEquals(3, maxAffordableCount(100L, 10, 9L, 310L, ON));
        assertEquals(2, maxAffordableCount(100L, 10, 9L, 309L, ON));
        // The second argument caps the count.
        assertEquals(2, maxAffordableCount(100L, 2, 0L, 10_000L, ON));
        assertEquals(0, maxAffordableCount(100L, 10, 0L, 0L, ON));
    }

    @Test
    void settingsAreValidatedAndCopied() {
        // Settings rejects: a rate of 0, no thresholds, surcharges not one longer than the
        // thresholds, thresholds that are not strictly increasing, a zero threshold, and a
        // negative surcharge.
        assertThrows(IllegalArgumentException.class, () -> new Settings(true, 0L, new long[]{1L}, new long[2]));
        assertThrows(IllegalArgumentException.class, () -> new Settings(true, 1L, new long[0], new long[1]));
        assertThrows(IllegalArgumentException.class, () -> new Settings(true, 1L, new long[]{1L}, new long[1]));
        assertThrows(IllegalArgumentException.class, () -> new Settings(true, 1L, new long[]{5L, 5L}, new long[3]));
        assertThrows(IllegalArgumentException.class, () -> new Settings(true, 1L, new long[]{0L}, new long[2]));
        assertThrows(IllegalArgumentException.class, () -> new Settings(true, 1L, new long[]{1L}, new long[]{0L, -1L}));
        long[] thresholds = {10L, 20L};
        Settings settings = new Settings(true, 1L, thresholds, new long[3]);
        // Edits to the passed array and to the returned array both leave the maximum at 20, so
        // Settings copies its arrays on the way in and on the way out.
        thresholds[1] = 99L;
        settings.pointThresholds()[1] = 99L;
        assertEquals(20L, meterMaximum(settings));
        assertEquals("+0 EMC/item", formatSurcharge(-3L));
    }

    @Test
    void configuredSettingsFollowTheValueMode() {
        // BALANCED turns the tax on; DEFAULT leaves it off.
        assertTrue(settings(EmcValueMode.BALANCED).enabled());
        assertFalse(settings(EmcValueMode.DEFAULT).enabled());
    }
}

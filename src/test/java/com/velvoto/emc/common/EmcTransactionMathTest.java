/*
 * Checks the spend test, which must leave the reserve intact, and an add that saturates at
 * Long.MAX_VALUE.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.EmcTransactionMath.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EmcTransactionMathTest {
    @Test
    void canSpendKeepsTheReserve() {
        // 100 - 60 leaves exactly the reserve of 40, which passes; one more unit fails.
        assertTrue(canSpend(100L, 60L, 40L));
        assertFalse(canSpend(100L, 61L, 40L));
        assertFalse(canSpend(50L, 60L, 0L));
        // A negative reserve is refused outright.
        assertFalse(canSpend(100L, 10L, -1L));
        // A zero cost passes even when the balance is negative.
        assertTrue(canSpend(-1L, 0L, 5L));
    }

    @Test
    void addSaturatesAtMaxLong() {
        assertEquals(8L, saturatingAdd(5L, 3L));
        // A negative amount is ignored instead of subtracted, so 5 stays 5.
        assertEquals(5L, saturatingAdd(5L, -3L));
        assertEquals(Long.MAX_VALUE, saturatingAdd(Long.MAX_VALUE - 1L, 5L));
    }
}

/*
 * Checks the bounded add and multiply helpers: results clamp at the given maximum, and negative
 * inputs or a negative maximum throw IllegalArgumentException.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.EmcMath.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EmcMathTest {
    @Test
    void addSaturatesAtMaximum() {
        assertEquals(15L, saturatingAdd(10L, 5L, 20L));
        assertEquals(20L, saturatingAdd(10L, 10L, 20L));
        // Adding Long.MAX_VALUE would overflow a plain sum, so the helper must clamp at 20 without
        // computing the raw total.
        assertEquals(20L, saturatingAdd(10L, Long.MAX_VALUE, 20L));
        // A starting value already above the maximum is pulled down to it even when nothing is
        // added.
        assertEquals(20L, saturatingAdd(30L, 0L, 20L));
        assertEquals(7L, saturatingAdd(7L, 0L, 20L));
        assertThrows(IllegalArgumentException.class, () -> saturatingAdd(-1L, 1L, 5L));
        assertThrows(IllegalArgumentException.class, () -> saturatingAdd(1L, 1L, -5L));
    }

    @Test
    void multiplySaturatesAtMaximum() {
        assertEquals(9L, saturatingMultiply(3L, 3L, 10L));
        assertEquals(10L, saturatingMultiply(4L, 3L, 10L));
        assertEquals(10L, saturatingMultiply(3L, 4L, 10L));
        assertEquals(0L, saturatingMultiply(0L, Long.MAX_VALUE, 10L));
        // Here 2^32 times 2^32 equals 2^64, which does not fit in a long; the helper must detect
        // this and return the maximum.
        assertEquals(Long.MAX_VALUE, saturatingMultiply(1L << 32, 1L << 32, Long.MAX_VALUE));
        assertThrows(IllegalArgumentException.class, () -> saturatingMultiply(1L, -1L, 5L));
    }
}

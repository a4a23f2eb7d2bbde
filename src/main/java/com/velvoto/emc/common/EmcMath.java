/*
 * Both operations reject any negative argument and clamp to a caller-given maximum, testing the
 * headroom first so a long never overflows.
 */
package com.velvoto.emc.common;

/** Saturating integer arithmetic for non-negative EMC values. */
public final class EmcMath {
    private EmcMath() {
    }

    public static long saturatingAdd(long current, long amount, long maximum) {
        if (current < 0L || amount < 0L || maximum < 0L) {
            throw new IllegalArgumentException("EMC values must be non-negative");
        }
        // A current value already at or above the maximum is clamped down to it.
        if (current >= maximum || amount == 0L) {
            return Math.min(current, maximum);
        }

        long remaining = maximum - current;
        return amount >= remaining ? maximum : current + amount;
    }

    public static long saturatingMultiply(long left, long right, long maximum) {
        if (left < 0L || right < 0L || maximum < 0L) {
            throw new IllegalArgumentException("EMC values must be non-negative");
        }
        if (left == 0L || right == 0L) {
            return 0L;
        }
        // The division finds overflow before multiplying; right is positive here. With maximum 100
        // and right 7, any left above 14 returns 100.
        if (left > maximum / right) {
            return maximum;
        }
        return Math.min(maximum, left * right);
    }
}

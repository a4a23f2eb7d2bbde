/*
 * stepLevel moves one step inside a closed range and stops at either end, while stepCycle wraps
 * around modulo count.
 */
package com.velvoto.emc.common;

/** Stateless stepping helpers for level and cycle controls. */
public final class InteractionRuleProfile {
    private InteractionRuleProfile() {
    }

    public static int stepLevel(int current, int min, int max, boolean backwards) {
        if (max < min) {
            throw new IllegalArgumentException("max must be >= min");
        }
        // Out-of-range input is clamped first, so stepLevel(9, 1, 5, false) returns 5.
        int clamped = Math.max(min, Math.min(max, current));
        return backwards ? Math.max(min, clamped - 1) : Math.min(max, clamped + 1);
    }

    public static int stepCycle(int current, int count, boolean backwards) {
        if (count <= 0) {
            throw new IllegalArgumentException("count must be positive");
        }
        // floorMod keeps negatives in range: stepCycle(-1, 4, false) normalizes to 3 and returns
        // 0, and stepCycle(0, 4, true) returns 3.
        int normalized = Math.floorMod(current, count);
        return Math.floorMod(normalized + (backwards ? -1 : 1), count);
    }
}

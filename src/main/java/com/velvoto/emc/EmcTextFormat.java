/*
 * Formats EMC amounts for display, keeping values below 1,000 exact and shrinking larger totals to
 * a short number with a suffix.
 */
package com.velvoto.emc;

public final class EmcTextFormat {
    private static final String[] SUFFIXES = {"", "K", "M", "B", "T", "Q"};

    private EmcTextFormat() {}

    /** Compacts large EMC totals while keeping values below 1,000 exact. */
    public static String compact(long value) {
        if (value < 1_000L) return String.format("%,d", value);
        double scaled = value;
        int suffix = 0;
        // Dividing while the value is at least 999.5 stops rounding from printing 1000K; 999,600
        // divides twice to 0.9996 and prints 1.0M.
        while (scaled >= 999.5D && suffix < SUFFIXES.length - 1) {
            scaled /= 1_000D;
            suffix++;
        }
        return scaled >= 100D
                ? String.format("%.0f%s", scaled, SUFFIXES[suffix])
                : String.format("%.1f%s", scaled, SUFFIXES[suffix]);
    }
}

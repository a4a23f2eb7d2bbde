/*
 * Gives the slot layout and the disc capacity for each tier. The maximum, cost and interval values
 * are read from the live gameplay configuration on each call.
 */
package com.velvoto.emc.common;

public final class ResonanceJukeboxProfile {
    public static final long MAX_EMC = 250_000L;
    public static final int DISC_SLOTS = 20;
    /**
     * Disc slots use indexes 0–19, so the extra slot sits at index 20 and the container holds 21
     * slots.
     */
    public static final int FUEL_SLOT = DISC_SLOTS;
    public static final int CONTAINER_SIZE = DISC_SLOTS + 1;
    private static final int[] DISC_SLOTS_BY_CORE = {8, 12, 16, 20};
    public static final int EMC_COST = 1;
    public static final int COST_INTERVAL_TICKS = 20 * 10;

    private ResonanceJukeboxProfile() {
    }

    public static long maxEmc() {
        return GameplayConfig.current().machines.resonanceJukebox.maxEmc;
    }

    public static int emcCost() {
        return GameplayConfig.current().machines.resonanceJukebox.emcCost;
    }

    public static int costIntervalTicks() {
        return GameplayConfig.current().machines.resonanceJukebox.costIntervalTicks;
    }

    public static int discSlots(int coreTier) {
        // Tiers 1–4 map to 8, 12, 16 and 20 slots. A tier of 0 or below reads 8, and any tier
        // above 4 reads 20.
        int clamped = Math.max(0, Math.min(DISC_SLOTS_BY_CORE.length - 1, coreTier - 1));
        return DISC_SLOTS_BY_CORE[clamped];
    }

    public static int clampVolume(int volume) {
        return Math.max(10, Math.min(100, volume));
    }

    /**
     * The sum is clamped, so 95 + 10 gives 100 and 15 − 10 gives 10.
     */
    public static int cycleVolume(int volume, int delta) {
        return clampVolume(volume + delta);
    }
}

package com.velvoto.emc;

import com.velvoto.emc.common.WorldProgressionState;

/**
 * Holds the client's latest world progression snapshot, replaced wholesale by install and returned
 * to INITIAL by reset.
 */
public final class ClientWorldProgress {
    /**
     * volatile makes a newly installed snapshot visible to reader threads without locking.
     */
    private static volatile WorldProgressionState current = WorldProgressionState.INITIAL;

    private ClientWorldProgress() {}

    public static WorldProgressionState current() { return current; }

    public static void install(long[] counts, int[] contributors) {
        current = new WorldProgressionState(counts, contributors);
    }

    public static void reset() {
        current = WorldProgressionState.INITIAL;
    }
}

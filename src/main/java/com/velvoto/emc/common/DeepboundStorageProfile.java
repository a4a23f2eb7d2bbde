package com.velvoto.emc.common;

import java.util.Objects;

/** Wireless Core scaled Deepbound storage capacities. */
public final class DeepboundStorageProfile {
    /** Slots exposed by one page. */
    public static final int SLOTS_PER_PAGE = 27;
    /** Largest accessible Deepbound slot count. */
    public static final int MAX_SLOTS = 162;

    private DeepboundStorageProfile() {}

    /** Number of Deepbound slots available from the supplied Core tier. */
    public static int slotCount(WirelessCoreTier tier) {
        return switch (Objects.requireNonNull(tier, "tier")) {
            case I -> 54;
            case II -> 81;
            case III -> 108;
            case IV -> MAX_SLOTS;
        };
    }

    /** Whole pages available from this Core tier. */
    public static int pageCount(WirelessCoreTier tier) {
        return slotCount(tier) / SLOTS_PER_PAGE;
    }

    /** Keeps a requested page within the storage range unlocked by this Core. */
    public static int clampPage(WirelessCoreTier tier, int page) {
        return Math.max(0, Math.min(pageCount(tier) - 1, page));
    }

    /** Whether a Deepbound slot coordinate can be accessed by this Core. */
    public static boolean isAccessibleSlot(WirelessCoreTier tier, int slot) {
        return slot >= 0 && slot < slotCount(tier);
    }
}

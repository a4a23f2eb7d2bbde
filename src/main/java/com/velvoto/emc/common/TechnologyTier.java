/*
 * Defines four tiers numbered 1–4. byId never fails: ids 2 and 3 map exactly, 1 and anything lower
 * give OVERWORLD, and 4 or higher gives DEEP_DARK.
 */
package com.velvoto.emc.common;

public enum TechnologyTier {
    OVERWORLD(1),
    NETHER(2),
    END(3),
    DEEP_DARK(4);

    private final int id;

    TechnologyTier(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    public static TechnologyTier byId(int id) {
        if (id <= 1) {
            return OVERWORLD;
        }
        if (id == 2) {
            return NETHER;
        }
        if (id == 3) {
            return END;
        }
        return DEEP_DARK;
    }
}

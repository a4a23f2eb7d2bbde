/*
 * Chooses whether EMC is drawn from inventory items or from a fund. HYBRID is still declared, but
 * byId and next never return it, and unknown ids map to FUND_ONLY.
 */
package com.velvoto.emc.common;

public enum EmcSourceMode {
    INVENTORY_ONLY,
    FUND_ONLY,
    @Deprecated
    HYBRID;

    public static EmcSourceMode byId(int id) {
        return switch (id) {
            case 0 -> INVENTORY_ONLY;
            case 1 -> FUND_ONLY;
            default -> FUND_ONLY;
        };
    }

    public EmcSourceMode next() {
        return this == FUND_ONLY ? INVENTORY_ONLY : FUND_ONLY;
    }

    public boolean usesInventoryFuel() {
        return this == INVENTORY_ONLY;
    }
}

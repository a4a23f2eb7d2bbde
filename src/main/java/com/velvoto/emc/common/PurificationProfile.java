/*
 * Every cost resolves to the one configured operation cost, whatever core tier is passed, and it
 * is read from the live gameplay configuration on each call.
 */
package com.velvoto.emc.common;

public final class PurificationProfile {
    private PurificationProfile() {
    }

    public static long operationCost(int coreTier) {
        return GameplayConfig.current().machines.purificationGrindstone.operationCost;
    }

    public static long extractionCost(int coreTier) {
        return operationCost(coreTier);
    }

    public static long curseRemovalCost(int coreTier) {
        return operationCost(coreTier);
    }
}

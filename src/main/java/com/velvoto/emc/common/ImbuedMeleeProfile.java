/*
 * Keeps a snapshot of the imbued-melee settings built from gameplay config and answers per-item
 * lookups by registry id against it. install rebuilds the snapshot from new values. The volatile
 * field makes each read see a fully built snapshot. Per-item overrides take precedence one array
 * at a time and fall back to the global arrays, indexed by a mode clamped to four slots.
 */
package com.velvoto.emc.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ImbuedMeleeProfile {
    /**
     * Starts from defaults so lookups work before the first install.
     */
    private static volatile Snapshot active = Snapshot.from(GameplayConfig.Values.defaults());

    private ImbuedMeleeProfile() {
    }

    /**
     * Package-private, so only code in this package can swap the active configuration.
     */
    static void install(GameplayConfig.Values values) {
        active = Snapshot.from(values);
    }

    public static boolean forceRepairOnly(String registryId) {
        return active.forceRepairOnly.contains(registryId);
    }

    public static boolean configuredMelee(String registryId) {
        // An id counts as configured melee when it is force-included or has any override entry,
        // even one whose arrays are both null.
        return active.forceInclude.contains(registryId) || active.itemOverrides.containsKey(registryId);
    }

    /** Uses the per-item override when set, otherwise the global value. */
    public static float bonusDamage(String registryId, int mode) {
        int index = index(mode);
        OverrideValues override = active.itemOverrides.get(registryId);
        // Damage and cost overrides are checked separately, so an item can override damage but
        // take its cost from the global array.
        if (override != null && override.bonusDamage != null) {
            return override.bonusDamage[index];
        }
        return active.globalBonusDamage[index];
    }

    public static long activeCostPerSecond(String registryId, int mode) {
        int index = index(mode);
        OverrideValues override = active.itemOverrides.get(registryId);
        if (override != null && override.activeCostPerSecond != null) {
            return override.activeCostPerSecond[index];
        }
        return active.globalActiveCostPerSecond[index];
    }

    /**
     * Mode 1 maps to slot 0 and mode 4 to slot 3; values below 1 or above 4 clamp to the ends.
     * Every mode resolves only if the arrays hold at least four entries.
     */
    private static int index(int mode) {
        return Math.max(0, Math.min(3, mode - 1));
    }

    private record OverrideValues(float[] bonusDamage, long[] activeCostPerSecond) {
        /**
         * A null config entry still gives a record whose null arrays send both lookups to the
         * global values.
         */
        private static OverrideValues from(GameplayConfig.MeleeItemOverride source) {
            if (source == null) {
                return new OverrideValues(null, null);
            }
            // Arrays are cloned so later changes to the config object do not reach the snapshot.
            return new OverrideValues(
                    source.bonusDamage == null ? null : source.bonusDamage.clone(),
                    source.activeCostPerSecond == null ? null : source.activeCostPerSecond.clone());
        }
    }

    private record Snapshot(
            Set<String> forceInclude,
            Set<String> forceRepairOnly,
            Map<String, OverrideValues> itemOverrides,
            float[] globalBonusDamage,
            long[] globalActiveCostPerSecond) {
        private static Snapshot from(GameplayConfig.Values values) {
            GameplayConfig.ImbuedMeleeCompatibility compatibility = values.items.imbuedMeleeCompatibility;
            GameplayConfig.CustomUtilities global = values.items.customUtilities;
            Set<String> include = new LinkedHashSet<>();
            Collections.addAll(include, compatibility.forceInclude);
            Set<String> repairOnly = new LinkedHashSet<>();
            Collections.addAll(repairOnly, compatibility.forceRepairOnly);
            Map<String, OverrideValues> overrides = new LinkedHashMap<>();
            for (Map.Entry<String, GameplayConfig.MeleeItemOverride> entry : compatibility.itemOverrides.entrySet()) {
                overrides.put(entry.getKey(), OverrideValues.from(entry.getValue()));
            }
            // The collections are built fresh and wrapped unmodifiable, and the global arrays are
            // cloned, so the snapshot does not share mutable state with the values it came from.
            return new Snapshot(
                    Collections.unmodifiableSet(include),
                    Collections.unmodifiableSet(repairOnly),
                    Collections.unmodifiableMap(overrides),
                    global.activeMeleeBonusDamage.clone(),
                    global.activeMeleeCostPerSecond.clone());
        }
    }
}

/*
 * Checks that an installed melee compatibility config is used: force-include and repair-only lists
 * decide whether an item is configured melee, and per-item overrides give bonus damage and active
 * cost per tier. Override arrays are clamped and any missing entries fall back to the global
 * values. resetToDefaults drops all of it.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.ImbuedMeleeProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ImbuedMeleeProfileTest {
    @AfterEach
    void restoreDefaults() {
        GameplayConfig.resetToDefaults();
    }

    @Test
    void installedListsAndOverridesApply() {
        GameplayConfig.Values v = new GameplayConfig.Values();
        GameplayConfig.ImbuedMeleeCompatibility compat = v.items.imbuedMeleeCompatibility;
        // The mixed-case id only matches later because install normalizes it.
        compat.forceInclude = new String[]{"Mod:Blade"};
        compat.forceRepairOnly = new String[]{"mod:club"};
        GameplayConfig.MeleeItemOverride axe = new GameplayConfig.MeleeItemOverride();
        axe.bonusDamage = new float[]{9F, -1F};
        axe.activeCostPerSecond = new long[0];
        compat.itemOverrides.put("MOD:AXE", axe);
        compat.itemOverrides.put("mod:axe", new GameplayConfig.MeleeItemOverride());
        // A null override still marks the item as configured melee, and its values fall back to
        // the globals.
        compat.itemOverrides.put("mod:spear", null);
        GameplayConfig.install(v);

        assertTrue(configuredMelee("mod:blade"));
        assertTrue(configuredMelee("mod:spear"));
        // Being listed as repair-only keeps mod:club out of configured melee.
        assertFalse(configuredMelee("mod:club"));
        assertTrue(forceRepairOnly("mod:club"));
        // First normalized key wins; short arrays are clamped and padded with the globals.
        assertEquals(9F, bonusDamage("mod:axe", 1));
        // Tier 2 reads the -1 entry, which is clamped to 0.
        assertEquals(0F, bonusDamage("mod:axe", 2));
        // Tier 9 falls past the two-entry array and reads the global bonus of 4.
        assertEquals(4F, bonusDamage("mod:axe", 9));
        // An empty cost array falls back to the global cost of 512.
        assertEquals(512L, activeCostPerSecond("mod:axe", 2));
        assertEquals(1F, bonusDamage("mod:spear", 0));

        GameplayConfig.resetToDefaults();
        assertFalse(configuredMelee("mod:blade"));
        assertEquals(1F, bonusDamage("mod:axe", 1));
    }
}

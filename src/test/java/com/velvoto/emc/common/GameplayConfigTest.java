/*
 * Checks that sanitize repairs a config in place and returns the same instance. Missing sections
 * are rebuilt, the version is raised, scalars are clamped with non-finite values set to the
 * minimum, and arrays are fitted to their expected length and order. Resource-id lists are
 * normalized, deduplicated and capped. install makes sanitized values current until
 * resetToDefaults; each test restores defaults afterwards because the config is shared.
 */
package com.velvoto.emc.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GameplayConfigTest {
    @AfterEach
    void restoreDefaults() {
        GameplayConfig.resetToDefaults();
    }

    @Test
    void sanitizeFillsMissingSectionsInPlace() {
        GameplayConfig.Values v = new GameplayConfig.Values();
        // An old version number and a null section must both be repaired; the rebuilt economy
        // carries 1024 as its fifth threshold.
        v.configVersion = 3;
        v.economy = null;
        assertSame(v, GameplayConfig.sanitize(v));
        assertEquals(GameplayConfig.CURRENT_VERSION, v.configVersion);
        assertEquals(1024L, v.economy.transmutationTax.pointThresholds[4]);
    }

    @Test
    void sanitizeClampsScalars() {
        GameplayConfig.Values v = new GameplayConfig.Values();
        v.machines.hourglass.maxEmc = -5L;
        v.machines.tidalConduit.pulseIntervalTicks = 100_000;
        v.machines.tidalConduit.effectDurationTicks = 30;
        v.machines.matterburst.depthMultiplier = Float.NaN;
        v.items.fixedUtilities.farSightFovMultiplier = Double.POSITIVE_INFINITY;
        v.progression.worldTiers.scalingMode = " linear ";
        GameplayConfig.sanitize(v);
        // A negative maximum EMC is raised to 1.
        assertEquals(1L, v.machines.hourglass.maxEmc);
        // 100,000 ticks is capped at 72,000.
        assertEquals(72_000, v.machines.tidalConduit.pulseIntervalTicks);
        // Effects last at least one pulse; non-finite values fall to the minimum.
        assertEquals(72_000, v.machines.tidalConduit.effectDurationTicks);
        // NaN fails every comparison, so it has to be handled on its own; here it becomes the
        // minimum, 0.05.
        assertEquals(0.05F, v.machines.matterburst.depthMultiplier);
        assertEquals(0.01D, v.items.fixedUtilities.farSightFovMultiplier);
        // The mode name is trimmed and upper-cased; an unknown name falls back to MULTIPLICATIVE.
        assertEquals("LINEAR", v.progression.worldTiers.scalingMode);
        v.progression.worldTiers.scalingMode = "bogus";
        assertEquals("MULTIPLICATIVE", GameplayConfig.sanitize(v).progression.worldTiers.scalingMode);
    }

    @Test
    void sanitizeFitsArraysToTheirLayout() {
        GameplayConfig.Values v = new GameplayConfig.Values();
        v.machines.resonantFurnace.speedMultiplier = new int[]{0, 100};
        v.items.fishingRod.catches = new int[]{1, 2, 3, 4, 5};
        v.items.arcaneWeapons.dragonfireDamage = null;
        v.items.imbuedMiningTools.hoeHarvestDiameter = new int[]{2, 4, 40, 0};
        v.items.purifyingMilk.emcCost = new long[]{100L, 9L};
        v.machines.hourglass.radius = new int[]{99, 5, 6, 7, 200};
        v.economy.transmutationTax.pointThresholds = new long[]{5L, 5L, 2L};
        GameplayConfig.sanitize(v);
        // 0 is raised to 1 and 100 is cut to 64, then the missing slots are filled with 8 and 16.
        assertArrayEquals(new int[]{1, 64, 8, 16}, v.machines.resonantFurnace.speedMultiplier);
        // A five-entry array is cut to the four expected entries.
        assertArrayEquals(new int[]{1, 2, 3, 4}, v.items.fishingRod.catches);
        // A null array is replaced by a full four-entry one.
        assertArrayEquals(new float[]{8F, 12F, 16F, 20F}, v.items.arcaneWeapons.dragonfireDamage);
        // Diameters are made odd and kept within 1 to 31: 2 becomes 3, 4 becomes 5, 40 becomes 31
        // and 0 becomes 1.
        assertArrayEquals(new int[]{3, 5, 31, 1}, v.items.imbuedMiningTools.hoeHarvestDiameter);
        // Costs may not fall: 9 is raised to 100, and the padding also repeats 100.
        assertArrayEquals(new long[]{100L, 100L, 100L, 100L}, v.items.purifyingMilk.emcCost);
        // Five or more radius entries carry a placeholder at index 0.
        assertArrayEquals(new int[]{5, 6, 7, 128}, v.machines.hourglass.radius);
        // Thresholds must rise strictly: the second 5 becomes 6 and 2 becomes 7, then 512 and 1024
        // fill the tail.
        assertArrayEquals(new long[]{5L, 6L, 7L, 512L, 1024L}, v.economy.transmutationTax.pointThresholds);

        v.machines.hourglass.radius = new int[]{3};
        v.economy.transmutationTax.pointThresholds = new long[]{1_000_000L};
        v.items.purifyingMilk.emcCost = new long[0];
        GameplayConfig.sanitize(v);
        // A single radius of 3 is kept, and 6, 8 and 10 fill the rest.
        assertArrayEquals(new int[]{3, 6, 8, 10}, v.machines.hourglass.radius);
        // A lone 1,000,000 ends up as the last threshold, and the earlier ones step down by one
        // each so the list still rises strictly.
        assertArrayEquals(new long[]{999_996L, 999_997L, 999_998L, 999_999L, 1_000_000L},
                v.economy.transmutationTax.pointThresholds);
        // An empty cost array is refilled, with 4096 as its last entry.
        assertEquals(4096L, v.items.purifyingMilk.emcCost[3]);
    }

    @Test
    void sanitizeNormalizesResourceIds() {
        GameplayConfig.Values v = new GameplayConfig.Values();
        v.items.imbuedMeleeCompatibility.forceInclude =
                new String[]{" Mod:Blade ", "mod:blade", "no-colon", null, "a:b c", "a:" + "b".repeat(300)};
        String[] many = new String[600];
        for (int i = 0; i < many.length; i++) {
            many[i] = "mod:e" + i;
        }
        v.world.mobThreatScaling.excludedEntities = many;
        GameplayConfig.sanitize(v);
        assertArrayEquals(new String[]{"mod:blade"}, v.items.imbuedMeleeCompatibility.forceInclude);
        // Lists longer than 512 entries are cut to 512.
        assertEquals(512, v.world.mobThreatScaling.excludedEntities.length);
    }

    @Test
    void installActivatesSanitizedValuesUntilReset() {
        GameplayConfig.Values v = new GameplayConfig.Values();
        v.machines.hourglass.pulseIntervalTicks = 5000;
        GameplayConfig.install(v);
        assertSame(v, GameplayConfig.current());
        // install sanitizes first, so 5000 is capped to 1200; once reset, the default is 20.
        assertEquals(1200, HourglassProfile.pulseIntervalTicks());
        GameplayConfig.resetToDefaults();
        assertEquals(20, HourglassProfile.pulseIntervalTicks());
        // install(null) keeps the defaults that are already current.
        GameplayConfig.install(null);
        assertEquals(20, HourglassProfile.pulseIntervalTicks());
    }
}

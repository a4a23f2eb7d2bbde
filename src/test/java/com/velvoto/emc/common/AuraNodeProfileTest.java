/*
 * Checks that aura node per-pulse values are scaled by the configured pulse interval; the test
 * edits the shared current config directly, so each test ends by resetting the defaults.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.AuraNodeProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AuraNodeProfileTest {
    @AfterEach
    void restoreDefaults() {
        GameplayConfig.resetToDefaults();
    }

    @Test
    void perPulseValuesScaleWithTheInterval() {
        assertEquals(2048L, outputPerPlayerPerPulse(0));
        // Writing straight into the current config changes later lookups without an install, and
        // the reset in restoreDefaults undoes it.
        GameplayConfig.current().world.auraNodes.pulseIntervalTicks = 7;
        // 2048 * 7 / 20 = 716.8, rounded up.
        assertEquals(717L, outputPerPlayerPerPulse(1));
        assertEquals(2.8F, siphonDamagePerPulse(9), 1e-6F);
    }
}

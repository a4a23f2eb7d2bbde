/*
 * Checks that a policy override normalizes unknown state codes to INHERIT, and that each resolve
 * method uses its inherited value only when that state is INHERIT. The constructor order is
 * burnable, learnable, materializable.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.EmcPolicyOverride.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EmcPolicyOverrideTest {
    @Test
    void unknownStatesNormalizeToInherit() {
        // The unknown code 2 becomes INHERIT, yet the override is not fully inherited because
        // materialization is ALLOW.
        EmcPolicyOverride override = new EmcPolicyOverride(2, -7, ALLOW);
        assertEquals(INHERIT, override.burnableState());
        assertFalse(override.isInherited());
        assertTrue(new EmcPolicyOverride(5, 5, 5).isInherited());
        // withLearnable(9) goes through the same normalization, so it leaves learnable as INHERIT.
        assertEquals(new EmcPolicyOverride(ALLOW, INHERIT, ALLOW), allowAll().withLearnable(9));
        assertNotEquals(materialization(true), materialization(false));
    }

    @Test
    void onlyInheritUsesTheInheritedValue() {
        // The inherited flag decides only burnable; learnable and materializable follow their own
        // ALLOW and DENY.
        EmcPolicyOverride override = new EmcPolicyOverride(INHERIT, ALLOW, DENY);
        assertTrue(override.resolveBurnable(true));
        assertFalse(override.resolveBurnable(false));
        assertTrue(override.resolveLearnable(false));
        assertFalse(override.resolveMaterializable(true));
    }
}

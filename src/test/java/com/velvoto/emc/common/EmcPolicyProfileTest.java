/*
 * Checks how an item's EMC policy is resolved from the value mode, the item id, two flags and an
 * optional override. The early exits come first: with the fourth argument false the item gets "No
 * EMC value", a velvoto_emc item is then fully permitted, and the third argument set means "Hard
 * blacklist", each before any override. Otherwise the balanced mode restricts listed items such as
 * the elytra. An override is resolved against that profile result and reports its own reason.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.EmcItemPolicy.*;
import static com.velvoto.emc.common.EmcPolicyOverride.*;
import static com.velvoto.emc.common.EmcPolicyProfile.resolve;
import static com.velvoto.emc.common.EmcValueMode.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EmcPolicyProfileTest {
    private static final String ELYTRA = "minecraft:elytra";
    private static final String DIAMOND = "minecraft:diamond";
    private static final String OVERRIDE = "Server override";

    @Test
    void earlyExitsTakePrecedence() {
        // The no-value exit wins even for the mod's own item and even when the override allows
        // everything.
        assertEquals(disabled("No EMC value"), resolve(DEFAULT, "velvoto_emc:core", false, false, allowAll()));
        // The mod-item exit beats both the third flag and an override that blocks all.
        assertEquals(permissive("Velvoto EMC item"), resolve(BALANCED, "velvoto_emc:core", true, true, blockAll()));
        // The hard blacklist is not lifted by an allow-all override.
        assertEquals(disabled("Hard blacklist"), resolve(DEFAULT, DIAMOND, true, true, allowAll()));
    }

    @Test
    void balancedModeRestrictsListedItems() {
        // The elytra is restricted only in BALANCED; in DEFAULT it is fully permitted.
        assertEquals(permissive("Default profile"), resolve(DEFAULT, ELYTRA, false, true, null));
        assertEquals(permissive("Balanced profile"), resolve(BALANCED, DIAMOND, false, true, null));
        assertEquals(new EmcItemPolicy(true, false, false, false, "Balanced restriction"),
                resolve(BALANCED, ELYTRA, false, true, null));
    }

    @Test
    void overridesResolveAgainstTheProfile() {
        // Allowing materialization with inherited learning also makes it learnable.
        assertEquals(permissive(OVERRIDE), resolve(BALANCED, ELYTRA, false, true, materialization(true)));
        // Nothing is learnable while materialization is denied.
        assertEquals(new EmcItemPolicy(true, false, false, false, OVERRIDE),
                resolve(BALANCED, ELYTRA, false, true, new EmcPolicyOverride(INHERIT, ALLOW, INHERIT)));
        // Only the INHERIT state keeps the permissive default profile value; the two DENY states
        // turn their flags off.
        assertEquals(new EmcItemPolicy(false, false, true, false, OVERRIDE),
                resolve(DEFAULT, DIAMOND, false, true, new EmcPolicyOverride(DENY, DENY, INHERIT)));
    }
}

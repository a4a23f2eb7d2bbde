/*
 * Pins the roll cut-offs of enchantLevel. Tier 0 or below gives 0. A roll under 0.25 at tier 2, or
 * under 0.15 at tier 3, gives the tier's own level, and higher rolls give one less. Tier 9 still
 * stops at level 4.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.WorldTierEquipmentProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WorldTierEquipmentProfileTest {
    @Test
    void enchantLevelRollThresholds() {
        assertEquals(0, enchantLevel(-2, 0F));
        assertEquals(1, enchantLevel(1, 0F));
        assertEquals(2, enchantLevel(2, 0.24F));
        assertEquals(1, enchantLevel(2, 0.25F));
        assertEquals(3, enchantLevel(3, 0.14F));
        assertEquals(2, enchantLevel(3, 0.15F));
        assertEquals(4, enchantLevel(9, 0.02F));
        assertEquals(3, enchantLevel(4, 0.03F));
        assertEquals(2, enchantLevel(4, 0.55F));
    }
}

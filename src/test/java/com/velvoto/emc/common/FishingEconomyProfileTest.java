/*
 * Checks the expected EMC of one bait cast, which weighs catch categories by luck through a
 * per-item value function, and the total stake for a number of casts.
 */
package com.velvoto.emc.common;

import static com.velvoto.emc.common.FishingEconomyProfile.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.ToLongFunction;
import org.junit.jupiter.api.Test;

class FishingEconomyProfileTest {
    @Test
    void expectedEmcWeighsCategoriesByLuck() {
        // Only saddles have value: treasure average 6000 / 6 = 1000.
        ToLongFunction<String> saddle = k -> k.equals("saddle") ? 6000L : 0L;
        // 50 is 5% of the 1000 treasure average, so very low luck keeps a small treasure share.
        assertEquals(50L, expectedBaitEmc(-4, saddle));
        // Luck 2 raises the treasure share to 92 of 1000, and luck 5 to 158.
        assertEquals(92L, expectedBaitEmc(2, saddle));
        assertEquals(158L, expectedBaitEmc(5, saddle));
        // At luck 100 the whole cast is treasure, giving the full average of 1000.
        assertEquals(1000L, expectedBaitEmc(100, saddle));
        // Ink sacs come ten per catch.
        assertEquals(10L, expectedBaitEmc(0, k -> k.equals("ink_sac") ? 1000L : 0L));
        // Negative item values still give a floor of 1 EMC.
        assertEquals(1L, expectedBaitEmc(0, k -> -50L));
        // Huge values saturate rather than overflow.
        assertEquals(Long.MAX_VALUE, expectedBaitEmc(0, k -> Long.MAX_VALUE));
    }

    @Test
    void stakeIsFixedPerCast() {
        assertEquals(0L, totalStake(0, 500L));
        // Three casts still stake 500 in total: the stake does not grow with the count.
        assertEquals(500L, totalStake(3, 500L));
        // A negative stake gives zero.
        assertEquals(0L, totalStake(2, -9L));
    }
}

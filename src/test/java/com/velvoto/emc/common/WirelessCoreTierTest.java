package com.velvoto.emc.common;

import static com.velvoto.emc.common.WirelessCoreTier.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WirelessCoreTierTest {
    @Test
    void lookupsClampAtBothEnds() {
        assertEquals(I, byLevel(-1));
        assertEquals(III, byLevel(3));
        assertEquals(IV, byLevel(9));
        assertEquals(I, I.previous());
        assertEquals(I, II.previous());
        assertEquals(III, IV.previous());
    }
}

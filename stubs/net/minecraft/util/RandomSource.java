// Stand-in for Minecraft's RandomSource: only the members Velvoto EMC calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() {
        Random random = new Random();
        return random::nextInt;
    }

    int m_188503_(int bound);

    default float m_188501_() {
        return m_188503_(1 << 24) / (float) (1 << 24);
    }
}

// Stand-in for Minecraft's RandomSource: only the members Velvoto EMC calls. A seeded one draws as vanilla's legacy
// random source does (java.util.Random's generator).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() {
        return of(new Random());
    }

    static RandomSource m_216335_(long seed) {
        return of(new Random(seed));
    }

    private static RandomSource of(Random random) {
        return new RandomSource() {
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            public double m_188500_() {
                return random.nextDouble();
            }

            public float m_188501_() {
                return random.nextFloat();
            }

            public boolean m_188499_() {
                return random.nextBoolean();
            }

            public long m_188505_() {
                return random.nextLong();
            }
        };
    }

    int m_188503_(int bound);

    double m_188500_();

    float m_188501_();

    boolean m_188499_();

    long m_188505_();
}

/*
 * Holds one global shake that each startShake call overwrites. intensity scales it down linearly
 * with the time left and with distance from the origin, reaching zero at 64.
 */
package com.velvoto.emc;

import net.minecraft.world.phys.Vec3;

public final class EchoboundClientEffects {
    private static long shakeEndNanos;
    private static long shakeDurationNanos;
    private static Vec3 shakeOrigin = Vec3.f_82478_;
    private static float shakeStrength;

    private EchoboundClientEffects() {
    }

    public static void startShake(Vec3 origin, int durationTicks, float strength) {
        shakeOrigin = origin == null ? Vec3.f_82478_ : origin;
        // Converts ticks to nanoseconds at 50 ms per tick, with a floor of one tick. For example,
        // 14 ticks gives 700,000,000 ns.
        shakeDurationNanos = Math.max(1L, durationTicks) * 50_000_000L;
        shakeEndNanos = System.nanoTime() + shakeDurationNanos;
        shakeStrength = Math.max(0.0F, strength);
    }

    public static float intensity(Vec3 cameraPosition) {
        long remaining = shakeEndNanos - System.nanoTime();
        if (remaining <= 0L || cameraPosition == null) {
            return 0.0F;
        }
        double distance = cameraPosition.m_82554_(shakeOrigin);
        if (distance >= 64.0) {
            return 0.0F;
        }
        // For example, strength 0.85 with half the time left at distance 16 gives 0.85 * 0.5 *
        // 0.75 ≈ 0.32.
        float time = (float) Math.min(1.0, remaining / (double) shakeDurationNanos);
        float range = (float) (1.0 - distance / 64.0);
        return shakeStrength * time * range;
    }
}

/*
 * Prices transmutation purchases against an activity meter that rises by one point per item and
 * drains over time. decay gives the recovered usage and the timestamp to store. quote and
 * maxAffordableCount take that usage, and a quote's endingUsage is the meter after the purchase.
 * settings builds a validated Settings from the live configuration and picks the enabled flag by
 * EMC value mode. Every calculation is a static function of its arguments, and saturating
 * arithmetic and BigInteger totals keep large counts from overflowing.
 */
package com.velvoto.emc.common;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Pure decay and pricing rules for the optional transmutation tax.
 *
 * <p>The tax activity meter rises while the player transmutes items. Each item
 * in a purchase is taxed at the point its result brackets the meter, so buying
 * 20 items can span several price brackets. Idling recovers the meter at a fixed
 * per-second rate.</p>
 */
public final class TransmutationTaxProfile {
    public static final long MILLIS_PER_SECOND = 1_000L;

    private TransmutationTaxProfile() {
    }

    public static Settings settings(EmcValueMode mode) {
        GameplayConfig.TransmutationTax configuration =
            GameplayConfig.current().economy.transmutationTax;
        boolean enabled = mode == EmcValueMode.BALANCED
            ? configuration.enabledInBalanced
            : configuration.enabledInDefault;
        return new Settings(
            enabled,
            configuration.recoveryPointsPerSecond,
            configuration.pointThresholds,
            configuration.extraEmcPerItem
        );
    }

    /**
     * Returns the meter after recovery for the elapsed whole seconds, advancing
     * the recovery timestamp by the exact seconds consumed.
     */
    public static DecayResult decay(
        long usagePoints,
        long lastDecayMillis,
        long nowMillis,
        Settings settings
    ) {
        long safeNow = Math.max(0L, nowMillis);
        if (!settings.enabled()) {
            // A disabled tax keeps no usage and restarts the recovery clock.
            return new DecayResult(0L, safeNow);
        }

        long points = Math.max(0L, usagePoints);
        // A non-positive stamp means the clock has not started, so usage is kept and recovery is
        // measured from now.
        if (lastDecayMillis <= 0L) {
            return new DecayResult(points, safeNow);
        }
        // An empty meter has nothing to recover, so only the clock restarts.
        if (points == 0L) {
            return new DecayResult(0L, safeNow);
        }
        // If the clock has not moved forward, the old stamp is kept so that a later reading is
        // measured from it.
        if (safeNow <= lastDecayMillis) {
            return new DecayResult(points, lastDecayMillis);
        }

        long elapsedSeconds = (safeNow - lastDecayMillis) / MILLIS_PER_SECOND;
        // Less than one second has passed. Keeping the old stamp lets those milliseconds add up
        // toward the next whole second instead of being lost.
        if (elapsedSeconds <= 0L) {
            return new DecayResult(points, lastDecayMillis);
        }

        // Example: 50 points, 3 points per second, stamp 10000 and now 12500 give 2 whole seconds
        // and 6 points recovered. That leaves 44 points and a new stamp of 12000, which carries
        // the 500 ms remainder forward.
        long recovered = saturatingMultiply(elapsedSeconds, settings.recoveryPointsPerSecond());
        long resultingPoints = Math.max(0L, points - Math.min(points, recovered));
        // Once the meter is drained, the stamp moves to now, since leftover time has nothing left
        // to recover.
        if (resultingPoints == 0L) {
            return new DecayResult(0L, safeNow);
        }

        long consumedMillis = saturatingMultiply(elapsedSeconds, MILLIS_PER_SECOND);
        long nextDecayMillis = saturatingAdd(lastDecayMillis, consumedMillis);
        // Only saturation can push the stamp past now, and capping it keeps the stamp no later
        // than the reading.
        if (nextDecayMillis > safeNow) {
            nextDecayMillis = safeNow;
        }
        return new DecayResult(resultingPoints, nextDecayMillis);
    }

    /**
     * The current surcharge for an item when the meter sits at the given point.
     * Thresholds are inclusive: a point count equal to a threshold still uses
     * that threshold's bracket.
     */
    public static long surchargeForPoints(long resultingPoints, Settings settings) {
        if (!settings.enabled() || resultingPoints <= 0L) {
            return 0L;
        }

        // Finds the first threshold at or above the points. With thresholds {100, 200} and
        // surcharges {1, 5, 20}, 100 points gives 1 and 101 gives 5. 250 passes every threshold
        // and gives 20.
        int bracket = 0;
        long[] thresholds = settings.pointThresholds();
        while (bracket < thresholds.length && resultingPoints > thresholds[bracket]) {
            bracket++;
        }

        long[] surcharges = settings.extraEmcPerItem();
        // Settings requires one more surcharge than there are thresholds, so the final bracket
        // index is always in range.
        return surcharges[Math.min(bracket, surcharges.length - 1)];
    }

    /**
     * Prices the next item at the meter value it would reach, one point above the current usage.
     */
    public static long surchargePerNextItem(long usagePoints, Settings settings) {
        return surchargeForPoints(saturatingAdd(Math.max(0L, usagePoints), 1L), settings);
    }

    /**
     * Prices a whole purchase. Every item's tax is calculated from the meter at
     * that item's position in the batch, then the meter advances by one point.
     */
    public static Quote quote(
        long unitEmc,
        int count,
        long usagePoints,
        Settings settings
    ) {
        // A disabled tax starts and ends the meter at 0, so its quote carries no usage.
        long initialPoints = settings.enabled() ? Math.max(0L, usagePoints) : 0L;
        long currentPoints = initialPoints;
        // An empty or free purchase returns a zero-cost quote for 0 items, which still reports the
        // next item's surcharge.
        if (unitEmc <= 0L || count <= 0) {
            long nextSurcharge = surchargePerNextItem(currentPoints, settings);
            return new Quote(
                0,
                currentPoints,
                currentPoints,
                0L,
                0L,
                0L,
                nextSurcharge,
                nextSurcharge
            );
        }

        // BigInteger holds the sums so that unit price times count and the running tax cannot
        // overflow before clampLong caps them.
        BigInteger baseCost = BigInteger.valueOf(unitEmc).multiply(BigInteger.valueOf(count));
        BigInteger totalTax = BigInteger.ZERO;
        if (settings.enabled()) {
            for (int index = 0; index < count; index++) {
                // Item index i puts the meter at usage + i + 1. From 98, buying 4 items lands at
                // 99, 100, 101 and 102. With the thresholds above, the tax is 1 + 1 + 5 + 5 = 12
                // and the meter ends at 102.
                long resultingPoints = saturatingAdd(currentPoints, index + 1L);
                totalTax = totalTax.add(BigInteger.valueOf(
                    surchargeForPoints(resultingPoints, settings)
                ));
            }
            currentPoints = saturatingAdd(currentPoints, count);
        }

        BigInteger totalCost = baseCost.add(totalTax);
        return new Quote(
            count,
            initialPoints,
            currentPoints,
            clampLong(baseCost),
            clampLong(totalTax),
            clampLong(totalCost),
            surchargePerNextItem(initialPoints, settings),
            surchargePerNextItem(currentPoints, settings)
        );
    }

    /**
     * Finds the largest batch, up to {@code maximumCount}, whose total cost fits
     * within the available EMC.
     */
    public static int maxAffordableCount(
        long unitEmc,
        int maximumCount,
        long usagePoints,
        long availableEmc,
        Settings settings
    ) {
        if (unitEmc <= 0L || maximumCount <= 0 || availableEmc <= 0L) {
            return 0;
        }

        int affordable = 0;
        // Each count is quoted from scratch, so the work grows with the square of maximumCount.
        // Stopping at the first count over budget is sound: a positive unit price and non-negative
        // surcharges make the total cost rise with every extra item.
        for (int count = 1; count <= maximumCount; count++) {
            Quote quote = quote(unitEmc, count, usagePoints, settings);
            if (quote.totalCost() > availableEmc) {
                break;
            }
            affordable = count;
        }
        return affordable;
    }

    public static String formatSurcharge(long surchargePerItem) {
        // Negative input is shown as +0.
        return "+" + Math.max(0L, surchargePerItem) + " EMC/item";
    }

    public static long meterMaximum(Settings settings) {
        long[] thresholds = settings.pointThresholds();
        // The last threshold is the largest, because Settings requires the thresholds to increase.
        // The result is at least 1.
        return Math.max(1L, thresholds.length == 0 ? 1L : thresholds[thresholds.length - 1]);
    }

    /**
     * Values at or below 0 become 0, and values beyond the long range become Long.MAX_VALUE.
     */
    private static long clampLong(BigInteger value) {
        if (value.signum() <= 0) {
            return 0L;
        }
        BigInteger max = BigInteger.valueOf(Long.MAX_VALUE);
        return value.compareTo(max) > 0 ? Long.MAX_VALUE : value.longValue();
    }

    /**
     * A negative left value is treated as 0, and a non-positive right value adds nothing. The sum
     * stops at Long.MAX_VALUE.
     */
    private static long saturatingAdd(long left, long right) {
        left = Math.max(0L, left);
        if (right <= 0L) {
            return left;
        }
        if (left > Long.MAX_VALUE - right) {
            return Long.MAX_VALUE;
        }
        return left + right;
    }

    /**
     * Any non-positive factor gives 0, and products beyond the long range stop at Long.MAX_VALUE.
     */
    private static long saturatingMultiply(long left, long right) {
        if (left <= 0L || right <= 0L) {
            return 0L;
        }
        if (left > Long.MAX_VALUE / right) {
            return Long.MAX_VALUE;
        }
        return left * right;
    }

    /**
     * The constructor rejects invalid input with IllegalArgumentException and keeps private copies
     * of both arrays.
     */
    public record Settings(
        boolean enabled,
        long recoveryPointsPerSecond,
        long[] pointThresholds,
        long[] extraEmcPerItem
    ) {
        public Settings(
            boolean enabled,
            long recoveryPointsPerSecond,
            long[] pointThresholds,
            long[] extraEmcPerItem
        ) {
            if (recoveryPointsPerSecond <= 0L) {
                throw new IllegalArgumentException("Tax meter recovery must be positive");
            }
            if (pointThresholds == null || pointThresholds.length == 0) {
                throw new IllegalArgumentException("At least one tax threshold is required");
            }
            // The extra surcharge entry prices points above the final threshold.
            if (extraEmcPerItem == null
                || extraEmcPerItem.length != pointThresholds.length + 1) {
                throw new IllegalArgumentException(
                    "Tax surcharge count must be threshold count + 1"
                );
            }

            // Copying here, and again in the accessors, means later changes to a caller's array
            // never reach the stored settings.
            pointThresholds = Arrays.copyOf(pointThresholds, pointThresholds.length);
            extraEmcPerItem = Arrays.copyOf(extraEmcPerItem, extraEmcPerItem.length);
            // Starting from 0 requires the first threshold to be positive and each later threshold
            // to be strictly larger.
            long previous = 0L;
            for (long threshold : pointThresholds) {
                if (threshold <= previous) {
                    throw new IllegalArgumentException("Tax thresholds must increase");
                }
                previous = threshold;
            }
            for (long surcharge : extraEmcPerItem) {
                if (surcharge < 0L) {
                    throw new IllegalArgumentException("Tax surcharges cannot be negative");
                }
            }

            this.enabled = enabled;
            this.recoveryPointsPerSecond = recoveryPointsPerSecond;
            this.pointThresholds = pointThresholds;
            this.extraEmcPerItem = extraEmcPerItem;
        }

        @Override
        public long[] pointThresholds() {
            return Arrays.copyOf(pointThresholds, pointThresholds.length);
        }

        @Override
        public long[] extraEmcPerItem() {
            return Arrays.copyOf(extraEmcPerItem, extraEmcPerItem.length);
        }
    }

    /**
     * usage is the recovered meter, and lastDecayMillis is the stamp to store for the next decay
     * call.
     */
    public record DecayResult(long usage, long lastDecayMillis) {
    }

    /**
     * startingSurchargePerItem and nextSurchargePerItem are the next-item surcharges before and
     * after the purchase.
     */
    public record Quote(
        int count,
        long startingUsage,
        long endingUsage,
        long baseCost,
        long tax,
        long totalCost,
        long startingSurchargePerItem,
        long nextSurchargePerItem
    ) {
    }
}

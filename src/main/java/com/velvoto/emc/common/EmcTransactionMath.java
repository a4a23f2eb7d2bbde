/*
 * Checks whether a spend leaves at least a reserve behind, and adds to a balance while capping at
 * Long.MAX_VALUE.
 */
package com.velvoto.emc.common;

public final class EmcTransactionMath {
    private EmcTransactionMath() {
    }

    public static boolean canSpend(long balance, long cost, long reserve) {
        // A zero or negative cost always passes, even with a negative balance.
        if (cost <= 0L) {
            return true;
        }
        if (balance < 0L || reserve < 0L || balance < cost) {
            return false;
        }
        // Balance 100, cost 30 and reserve 80 leave 70, which is below 80, so the spend is
        // refused.
        return balance - cost >= reserve;
    }

    public static long saturatingAdd(long value, long delta) {
        if (delta <= 0L) {
            return value;
        }
        return value > Long.MAX_VALUE - delta ? Long.MAX_VALUE : value + delta;
    }
}

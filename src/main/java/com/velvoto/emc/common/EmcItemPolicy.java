/*
 * Immutable record of an item's four EMC permission flags plus a text label naming where they came
 * from. Each factory sets all four flags to the same value.
 */
package com.velvoto.emc.common;

public record EmcItemPolicy(boolean burnable, boolean learnable, boolean materializable, boolean visible,
                            String source) {
    public static EmcItemPolicy disabled(String source) {
        return new EmcItemPolicy(false, false, false, false, source);
    }

    public static EmcItemPolicy permissive(String source) {
        return new EmcItemPolicy(true, true, true, true, source);
    }
}

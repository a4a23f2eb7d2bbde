/*
 * Two EMC value modes, each with a numeric id for storage and a display name; next toggles between
 * them.
 */
package com.velvoto.emc.common;

public enum EmcValueMode {
    DEFAULT(0, "Default"),
    BALANCED(1, "Balanced");

    private final int id;
    private final String displayName;

    EmcValueMode(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public EmcValueMode next() {
        return this == DEFAULT ? BALANCED : DEFAULT;
    }

    /**
     * Any id other than 1 falls back to DEFAULT.
     */
    public static EmcValueMode byId(int id) {
        return id == BALANCED.id ? BALANCED : DEFAULT;
    }

    /**
     * Compares against the constant name ignoring case, so "balanced" and "BALANCED" both match;
     * null or an unknown name gives DEFAULT.
     */
    public static EmcValueMode byName(String name) {
        if (name == null) {
            return DEFAULT;
        }
        for (EmcValueMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return DEFAULT;
    }
}

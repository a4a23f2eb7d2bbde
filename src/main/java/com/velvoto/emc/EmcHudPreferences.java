/*
 * Keeps the client HUD settings (which readouts show, a scale step and a screen position) in
 * static fields and persists them to a properties file. Every accessor calls load() first, so the
 * file is read lazily once, on first use. Setters change memory only, and nothing reaches disk
 * until save() is called. The position is stored as fractions of the free space on screen, not in
 * pixels, so it survives resolution and scale changes.
 */
package com.velvoto.emc;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** Persisted client HUD state. */
public final class EmcHudPreferences {
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private static final Path FILE = Path.of("config", "velvoto_emc", "hud.properties");
    /**
     * scaleIndex indexes this table; the default of 1 selects 1.0.
     */
    private static final float[] SCALES = {0.75F, 1.0F, 1.25F, 1.5F};

    private static boolean loaded;
    private static boolean showLookedAtBlockEmc = false;
    private static boolean showStackEmc = true;
    private static boolean showWorldTier = true;
    private static int scaleIndex = 1;
    /**
     * Fraction from 0 to 1 of the horizontal room left after the HUD's own width; see pixelX.
     */
    private static double relativeX;
    private static double relativeY;

    private EmcHudPreferences() {}

    public static synchronized void load() {
        // The flag is set before reading, so a missing, unreadable or malformed file is not
        // retried and the defaults given to getProperty apply instead.
        if (loaded) return;
        loaded = true;
        Properties p = new Properties();
        if (Files.isRegularFile(FILE)) {
            try (InputStream in = Files.newInputStream(FILE)) { p.load(in); } catch (Exception ignored) {}
        }
        showLookedAtBlockEmc = Boolean.parseBoolean(p.getProperty("showLookedAtBlockEmc", "false"));
        showStackEmc = Boolean.parseBoolean(p.getProperty("showStackEmc", "true"));
        showWorldTier = Boolean.parseBoolean(p.getProperty("showWorldTier", "true"));
        // Bad values fall back and then clamp, e.g. "7" becomes index 3 (1.5) and "abc" becomes 1.
        scaleIndex = clamp(parseInt(p.getProperty("scale", "1"), 1), 0, SCALES.length - 1);
        relativeX = clamp(parseDouble(p.getProperty("relativeX", "0"), 0), 0, 1);
        relativeY = clamp(parseDouble(p.getProperty("relativeY", "0"), 0), 0, 1);
    }

    public static synchronized void save() {
        // Loading first means a save made before any read writes the file's values, with changes
        // on top, not the bare field defaults.
        load();
        try {
            Files.createDirectories(FILE.getParent());
            Properties p = new Properties();
            p.setProperty("showLookedAtBlockEmc", Boolean.toString(showLookedAtBlockEmc));
            p.setProperty("showStackEmc", Boolean.toString(showStackEmc));
            p.setProperty("showWorldTier", Boolean.toString(showWorldTier));
            p.setProperty("scale", Integer.toString(scaleIndex));
            p.setProperty("relativeX", Double.toString(relativeX));
            p.setProperty("relativeY", Double.toString(relativeY));
            try (OutputStream out = Files.newOutputStream(FILE)) {
                p.store(out, "Velvoto EMC client HUD settings");
            }
        } catch (Exception ignored) {}
    }

    public static boolean showLookedAtBlockEmc() { load(); return showLookedAtBlockEmc; }
    public static void setShowLookedAtBlockEmc(boolean value) { load(); showLookedAtBlockEmc = value; }
    public static boolean showStackEmc() { load(); return showStackEmc; }
    public static void setShowStackEmc(boolean value) { load(); showStackEmc = value; }
    public static boolean showWorldTier() { load(); return showWorldTier; }
    public static void setShowWorldTier(boolean value) { load(); showWorldTier = value; }
    public static float scale() { load(); return SCALES[scaleIndex]; }
    /**
     * E.g. scale 1.25 gives 125.
     */
    public static int scalePercent() { return Math.round(scale() * 100); }
    /**
     * Wraps from the last step back to the first: 3 becomes 0.
     */
    public static void cycleScale() { load(); scaleIndex = (scaleIndex + 1) % SCALES.length; }

    public static int pixelX(int screenWidth, int scaledWidth) {
        load();
        // E.g. relativeX 0.5, screen 400 and HUD 100 give 0.5 * 300 = 150; a HUD wider than the
        // screen pins to 0.
        return (int) Math.round(relativeX * Math.max(0, screenWidth - scaledWidth));
    }

    public static int pixelY(int screenHeight, int scaledHeight) {
        load();
        return (int) Math.round(relativeY * Math.max(0, screenHeight - scaledHeight));
    }

    public static void setPixelPosition(int x, int y, int screenWidth, int screenHeight,
                                        int scaledWidth, int scaledHeight) {
        load();
        int maxX = Math.max(0, screenWidth - scaledWidth);
        int maxY = Math.max(0, screenHeight - scaledHeight);
        // The inverse of pixelX: x=150 with maxX=300 stores 0.5; a zero range stores 0 and avoids
        // dividing by zero.
        relativeX = maxX == 0 ? 0 : clamp((double) x / maxX, 0, 1);
        relativeY = maxY == 0 ? 0 : clamp((double) y / maxY, 0, 1);
    }

    private static int parseInt(String value, int def) {
        try { return Integer.parseInt(value); } catch (NumberFormatException e) { return def; }
    }

    private static double parseDouble(String value, double def) {
        try { return Double.parseDouble(value); } catch (NumberFormatException e) { return def; }
    }

    private static int clamp(int value, int min, int max) { return Math.max(min, Math.min(max, value)); }
    private static double clamp(double value, double min, double max) { return Math.max(min, Math.min(max, value)); }
}

// Stand-in for Minecraft's BossEvent: a boss bar's name, progress, colour and style.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private Component name;
    private float progress = 1.0F;
    private BossBarColor color;
    private final BossBarOverlay overlay;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component m_18861_() {
        return name;
    }

    public void m_6456_(Component name) {
        this.name = name;
    }

    public float m_142717_() {
        return progress;
    }

    public void m_142711_(float progress) {
        this.progress = progress;
    }

    public BossBarColor m_18862_() {
        return color;
    }

    public void m_6451_(BossBarColor color) {
        this.color = color;
    }

    public enum BossBarColor {
        /**
         * Only four of the real seven colours are here; PINK, GREEN and WHITE are absent.
         */
        BLUE, RED, YELLOW, PURPLE
    }

    public enum BossBarOverlay {
        /**
         * The real overlays also include NOTCHED_6, NOTCHED_12 and NOTCHED_20.
         */
        PROGRESS, NOTCHED_10
    }
}

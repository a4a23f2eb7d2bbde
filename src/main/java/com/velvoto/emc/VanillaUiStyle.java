/*
 * Shared colour constants and small helpers that draw bevelled panels, sunken insets, item slots,
 * thin progress bars and centred text using flat rectangle fills. Colours are packed ARGB ints;
 * most are opaque, while the overlay constants carry partial alpha so they tint what lies beneath.
 */
package com.velvoto.emc;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class VanillaUiStyle {
    public static final int PANEL = 0xFFC6C6C6;
    public static final int PANEL_LIGHT = 0xFFFFFFFF;
    public static final int PANEL_DARK = 0xFF555555;
    public static final int INSET = 0xFF8B8B8B;
    public static final int INSET_LIGHT = 0xFFE0E0E0;
    public static final int TEXT = 0xFF202020;
    public static final int MUTED_TEXT = 0xFF4F4F4F;
    public static final int DISABLED_TEXT = 0xFF777777;
    public static final int INPUT_TEXT = 0xFFE0E0E0;
    public static final int BAR_TRACK = 0xFF666666;
    public static final int BAR_FILL = 0xFFB0B0B0;
    public static final int BAR_EMC = 0xFFD0A83C;
    public static final int STATUS_OK = 0xFF2E7D32;
    public static final int STATUS_WARN = 0xFF9A6700;
    public static final int STATUS_ERROR = 0xFFA03030;
    public static final int ROW = 0xFFB8B8B8;
    public static final int ROW_HOVER = 0xFFD0D0D0;
    public static final int ROW_SELECTED = 0xFFE0E0E0;
    public static final int ITEM_UNAFFORDABLE_OVERLAY = 0x70503030;
    public static final int ITEM_HOVER_OVERLAY = 0x50FFFFFF;
    public static final int ROW_ALTERNATE_OVERLAY = 0x20707070;

    private VanillaUiStyle() {
    }

    /**
     * Fills the body, then paints light top and left edges and dark right and bottom edges so the
     * box looks raised; the dark edges are drawn last, so they own the top-right and bottom-left
     * corner pixels.
     */
    public static void drawPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, PANEL);
        graphics.m_280509_(x, y, x + width, y + 1, PANEL_LIGHT);
        graphics.m_280509_(x, y, x + 1, y + height, PANEL_LIGHT);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, PANEL_DARK);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, PANEL_DARK);
    }

    /**
     * Reverses the edge colours of drawPanel, dark top and left, light right and bottom, so the
     * area looks sunken.
     */
    public static void drawInset(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.m_280509_(x, y, x + width, y + height, INSET);
        graphics.m_280509_(x, y, x + width, y + 1, PANEL_DARK);
        graphics.m_280509_(x, y, x + 1, y + height, PANEL_DARK);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, INSET_LIGHT);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, INSET_LIGHT);
    }

    /**
     * An 18 by 18 inset starting one pixel up and left frames a 16 by 16 item drawn at x and y.
     */
    public static void drawSlot(GuiGraphics graphics, int x, int y) {
        drawInset(graphics, x - 1, y - 1, 18, 18);
    }

    /**
     * Draws a 5-pixel-high black frame around a dark 3-pixel track; the fill is clamped to 0
     * through width minus 2, so a width of 104 holds at most 102 pixels, and a complete bar is
     * white instead of grey.
     */
    public static void drawBar(GuiGraphics graphics, int x, int y, int width, int filled, boolean complete) {
        graphics.m_280509_(x, y, x + width, y + 5, 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + 4, 0xFF2A2A2A);
        int clamped = Math.max(0, Math.min(width - 2, filled));
        if (clamped > 0) {
            graphics.m_280509_(x + 1, y + 1, x + 1 + clamped, y + 4, complete ? 0xFFFFFFFF : 0xFF9E9E9E);
        }
    }

    /**
     * Shifts x left by half the text width: a 40-pixel-wide text centred at 120 starts at 100,
     * drawn without shadow.
     */
    public static void drawCenteredText(GuiGraphics graphics, Font font, Component text, int centerX, int y, int color) {
        graphics.m_280614_(font, text, centerX - font.m_92852_(text) / 2, y, color, false);
    }
}

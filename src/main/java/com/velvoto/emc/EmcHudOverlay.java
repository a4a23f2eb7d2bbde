/*
 * Draws the EMC HUD box, with balance and rate lines plus optional world-tier and target-block
 * lines, on a translucent background scaled by EmcHudPreferences.scale(). render computes the
 * scaled size and asks the preferences for the pixel position on the given screen, while renderAt
 * draws at a given pixel. scaledWidth and scaledHeight give the on-screen size used for placement
 * and hit testing. An optional row counts only when it is non-null and non-blank, and width,
 * height and drawing all use that same test so the box fits its text.
 */
package com.velvoto.emc;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class EmcHudOverlay {
    private EmcHudOverlay() {}

    public static void render(GuiGraphics graphics, Font font, int screenWidth, int screenHeight, String balance,
                              String rate, String worldTier, String targetBlock, boolean hasRate) {
        int contentW = baseWidth(font, balance, rate, worldTier, targetBlock);
        int contentH = baseHeight(worldTier, targetBlock);
        float s = EmcHudPreferences.scale();
        // For example, a 130×38 content box at scale 1.5 becomes 195×57 on screen.
        int w = Math.round(contentW * s);
        int h = Math.round(contentH * s);
        int x = EmcHudPreferences.pixelX(screenWidth, w);
        int y = EmcHudPreferences.pixelY(screenHeight, h);
        renderAt(graphics, font, x, y, balance, rate, worldTier, targetBlock, hasRate);
    }

    public static void renderAt(GuiGraphics graphics, Font font, int x, int y, String balance, String rate,
                                String worldTier, String targetBlock, boolean hasRate) {
        float s = EmcHudPreferences.scale();
        int contentW = baseWidth(font, balance, rate, worldTier, targetBlock);
        int contentH = baseHeight(worldTier, targetBlock);

        // Content is drawn in unscaled coordinates offset by (x, y) and multiplied by s. That is
        // why the background uses the base size and the text uses fixed offsets such as (5, 4).
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0f);
        graphics.m_280168_().m_85841_(s, s, 1f);
        graphics.m_280509_(0, 0, contentW, contentH, 0xA0000000);
        graphics.m_280056_(font, balance, 5, 4, 0xFFFFD866, false);
        // The rate line uses green when hasRate is true and red otherwise.
        graphics.m_280056_(font, rate, 5, 14, hasRate ? 0xFF71E38A : 0xFFFF7777, false);
        // Rows sit at y = 4, 14, 24 and 34. When the world tier is absent, the target-block line
        // moves up to 24.
        int row = 24;
        if (worldTier != null && !worldTier.isBlank()) {
            graphics.m_280056_(font, worldTier, 5, row, 0xFF55FFFF, false);
            row += 10;
        }
        if (targetBlock != null && !targetBlock.isBlank()) {
            graphics.m_280056_(font, targetBlock, 5, row, 0xFFFFFFFF, false);
        }
        graphics.m_280168_().m_85849_();
    }

    public static int scaledWidth(Font font, String balance, String rate, String worldTier, String targetBlock) {
        return Math.round(baseWidth(font, balance, rate, worldTier, targetBlock) * EmcHudPreferences.scale());
    }

    public static int scaledHeight(String worldTier, String targetBlock) {
        return Math.round(baseHeight(worldTier, targetBlock) * EmcHudPreferences.scale());
    }

    private static int baseWidth(Font font, String balance, String rate, String worldTier, String targetBlock) {
        // Width is the widest present line plus 10, giving 5 pixels of padding on each side,
        // matching text drawn at x = 5.
        int w = Math.max(font.m_92895_(balance), font.m_92895_(rate));
        if (worldTier != null && !worldTier.isBlank()) {
            w = Math.max(w, font.m_92895_(worldTier));
        }
        if (targetBlock != null && !targetBlock.isBlank()) {
            w = Math.max(w, font.m_92895_(targetBlock));
        }
        return w + 10;
    }

    private static int baseHeight(String worldTier, String targetBlock) {
        int lines = 2;
        if (worldTier != null && !worldTier.isBlank()) {
            lines++;
        }
        if (targetBlock != null && !targetBlock.isBlank()) {
            lines++;
        }
        // Height is 8 plus 10 per line, so two lines give 28 and all four give 48, which fits text
        // starting at y = 4 with 10-pixel spacing.
        return 8 + lines * 10;
    }
}

/*
 * Draws the furnace flame and arrow from the menu's progress values, copying from texture areas at
 * x 176.
 */
package com.velvoto.emc;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Draws the furnace flame and cooking progress indicators. */
public final class FurnaceGuiRenderCompat {
    private FurnaceGuiRenderCompat() {}

    public static void renderProgress(GuiGraphics graphics, ResourceLocation texture,
                                      ResonantFurnaceMenu menu, int originX, int originY) {
        if (menu.isLit()) {
            int flame = menu.getLitProgress();
            // The flame fills upward from the bottom: flame 12 draws 13 rows starting at y+36,
            // while flame 0 draws nothing.
            if (flame > 0) graphics.m_280218_(texture, originX + 56, originY + 36 + 12 - flame,
                    176, 12 - flame, 14, flame + 1);
        }
        int progress = menu.getBurnProgress();
        // The arrow widens left to right by progress + 1 pixels.
        if (progress > 0) graphics.m_280218_(texture, originX + 79, originY + 34,
                176, 14, progress + 1, 16);
    }
}

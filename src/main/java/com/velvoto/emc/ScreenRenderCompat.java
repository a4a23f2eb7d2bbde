package com.velvoto.emc;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

/** Draws the dimmed background behind a screen without Screen.renderBackground, which screens override. */
public final class ScreenRenderCompat {
    private ScreenRenderCompat() {
    }

    public static void renderBackground(Screen screen, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, screen.f_96543_, screen.f_96544_, 0xC0101010);
    }
}

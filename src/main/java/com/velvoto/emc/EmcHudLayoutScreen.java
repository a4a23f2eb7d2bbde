/*
 * Screen that lets the player drag a preview of the EMC HUD to a pixel position stored in
 * EmcHudPreferences. m_7856_ places the preview from the saved position, using the screen size
 * f_96543_ × f_96544_ and the preview's scaled size. A press inside the preview starts a drag, and
 * each drag step clamps the box to the screen and records it. A press outside the box, or m_7379_,
 * saves the preferences and returns to the parent screen. Box size is recomputed in each handler
 * because the optional rows follow the current preferences.
 */
package com.velvoto.emc;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Drag the EMC HUD to a custom pixel position.
 */
public final class EmcHudLayoutScreen extends Screen {
    /**
     * The preview is built only from these fixed strings, so its size depends on them and on which
     * optional rows are enabled.
     */
    private static final String BALANCE = "EMC: 3,799,931";
    private static final String RATE = "+24 EMC/s";
    private static final String WORLD_TIER = "World Tier: I (Overworld)";
    private static final String TARGET_BLOCK = "Target block: 8,192 EMC";

    private final Screen parent;
    private boolean dragging;
    private int hudX;
    private int hudY;
    /**
     * These hold the cursor's offset inside the box at the moment of the press, so dragging keeps
     * that point under the cursor instead of snapping the corner to it.
     */
    private int grabX;
    private int grabY;

    public EmcHudLayoutScreen(Screen parent) {
        super(Component.m_237113_("Move EMC HUD"));
        this.parent = parent;
    }

    /**
     * Returns null when the row is disabled, which EmcHudOverlay treats as an absent row,
     * shrinking both width and height.
     */
    private String worldTierStr() {
        return EmcHudPreferences.showWorldTier() ? WORLD_TIER : null;
    }

    private String targetBlockStr() {
        return EmcHudPreferences.showLookedAtBlockEmc() ? TARGET_BLOCK : null;
    }

    @Override
    protected void m_7856_() {
        hudX = EmcHudPreferences.pixelX(f_96543_, EmcHudOverlay.scaledWidth(f_96547_, BALANCE, RATE, worldTierStr(), targetBlockStr()));
        hudY = EmcHudPreferences.pixelY(f_96544_, EmcHudOverlay.scaledHeight(worldTierStr(), targetBlockStr()));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole screen with translucent black behind the preview.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x99000000);
        EmcHudOverlay.renderAt(graphics, f_96547_, hudX, hudY, BALANCE, RATE, worldTierStr(), targetBlockStr(), true);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int w = EmcHudOverlay.scaledWidth(f_96547_, BALANCE, RATE, worldTierStr(), targetBlockStr());
        int h = EmcHudOverlay.scaledHeight(worldTierStr(), targetBlockStr());
        // Half-open hit test against the scaled box.
        if (mouseX >= hudX && mouseX < hudX + w && mouseY >= hudY && mouseY < hudY + h) {
            dragging = true;
            // For example, with the box at x = 100 and a press at 130, grabX is 30. Dragging the
            // cursor to 200 then puts the box at 170.
            grabX = (int) mouseX - hudX;
            grabY = (int) mouseY - hudY;
            return true;
        }
        // A press outside the box saves the current position and leaves the screen.
        saveAndClose(w, h);
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (!dragging) {
            return false;
        }
        int w = EmcHudOverlay.scaledWidth(f_96547_, BALANCE, RATE, worldTierStr(), targetBlockStr());
        int h = EmcHudOverlay.scaledHeight(worldTierStr(), targetBlockStr());
        // The box is clamped so it stays on screen. On a 320-wide screen with w = 120, cursor 300
        // and grab 30 give 270, which is clamped to 200. If the box is wider than the screen, the
        // result is 0.
        hudX = Math.max(0, Math.min(f_96543_ - w, (int) mouseX - grabX));
        hudY = Math.max(0, Math.min(f_96544_ - h, (int) mouseY - grabY));
        // The position is stored in preferences on every drag step, but EmcHudPreferences.save
        // runs only in saveAndClose.
        EmcHudPreferences.setPixelPosition(hudX, hudY, f_96543_, f_96544_, w, h);
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any button release ends the drag.
        dragging = false;
        return true;
    }

    @Override
    public void m_7379_() {
        int w = EmcHudOverlay.scaledWidth(f_96547_, BALANCE, RATE, worldTierStr(), targetBlockStr());
        int h = EmcHudOverlay.scaledHeight(worldTierStr(), targetBlockStr());
        saveAndClose(w, h);
    }

    private void saveAndClose(int w, int h) {
        EmcHudPreferences.setPixelPosition(hudX, hudY, f_96543_, f_96544_, w, h);
        EmcHudPreferences.save();
        // With no f_96541_, the position is still saved, but there is no switch back to the
        // parent.
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

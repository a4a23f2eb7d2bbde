/*
 * Client screen showing world progression: one button per WorldTierStage picks a stage, and render
 * lists that stage's objectives from ClientWorldProgress.current() with counts, bars, contributors
 * and scale inside a clipped, scrollable viewport. selectedStage and scrollOffset are the shared
 * state that button clicks, scrolling and render all read or write. render re-clamps the offset
 * each frame because the maximum depends on the selected stage. Done returns to the parent screen.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.WorldProgressionObjective;
import com.velvoto.emc.common.WorldProgressionProfile;
import com.velvoto.emc.common.WorldProgressionState;
import com.velvoto.emc.common.WorldTierStage;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class WorldProgressScreen extends Screen {
    private static final int PANEL_WIDTH = 244;
    private static final int PANEL_HEIGHT = 232;
    private static final int ROW_HEIGHT = 22;
    /**
     * Height in pixels of the visible list area; maxScroll and the scrollbar both measure against
     * it.
     */
    private static final int VIEWPORT_HEIGHT = 132;

    private final Screen parent;
    private WorldTierStage selectedStage;
    private int scrollOffset = 0;

    public WorldProgressScreen(Screen parent) {
        super(Component.m_237113_("World Progress"));
        this.parent = parent;
        WorldTierStage active = ClientWorldProgress.current().activeStage();
        // Falling back to a fixed stage keeps selectedStage non-null, which render and the button
        // labelling rely on.
        this.selectedStage = active == null ? WorldTierStage.DEEP_WORLD_CONQUEST : active;
    }

    @Override
    protected void m_7856_() {
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        int buttonWidth = 49;
        // Buttons are 49 wide on a 55-pixel stride by stage index, leaving 6-pixel gaps; a click
        // selects the stage, resets scrolling to the top and re-marks the selected label.
        for (WorldTierStage stage : WorldTierStage.values()) {
            this.m_142416_(Button.m_253074_(Component.m_237113_(stageButtonLabel(stage)), button -> {
                selectedStage = stage;
                scrollOffset = 0;
                updateStageButtons();
            }).m_252987_(left + 10 + stage.index() * 55, top + 31, buttonWidth, 16).m_253136_());
        }
        this.m_142416_(Button.m_253074_(Component.m_237113_("Done"), button -> m_7379_())
                .m_252987_(left + PANEL_WIDTH - 58, top + PANEL_HEIGHT - 20, 48, 16)
                .m_253136_());
        updateStageButtons();
    }

    /**
     * Buttons are not held in fields, so each is recognised by its current text, plain or
     * bracketed, and relabelled; Done matches no stage label and is left alone.
     */
    private void updateStageButtons() {
        for (GuiEventListener child : this.m_6702_()) {
            if (!(child instanceof Button button)) continue;
            String text = button.m_6035_().getString();
            for (WorldTierStage stage : WorldTierStage.values()) {
                String label = stageButtonLabel(stage);
                String selected = "[" + label + "]";
                if (text.equals(label) || text.equals(selected)) {
                    button.m_93666_(Component.m_237113_(stage == selectedStage ? selected : label));
                }
            }
        }
    }

    private static String stageButtonLabel(WorldTierStage stage) {
        if (stage == WorldTierStage.OVERWORLD_HUNT) return "T0→I";
        if (stage == WorldTierStage.NETHER_CONQUEST) return "I→II";
        if (stage == WorldTierStage.END_CONQUEST) return "II→III";
        return "III→IV";
    }

    // Scroll handlers for both the three- and four-argument mouse scroll signatures.
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return scrollList(mouseX, mouseY, delta);
    }

    /**
     * Uses only the vertical amount, the same as the three-argument form.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return scrollList(mouseX, mouseY, scrollY);
    }

    /**
     * Moves a fixed 18 pixels per event whatever the size of delta, with a positive delta
     * scrolling up toward 0; with nothing to scroll it reports the event as unhandled.
     */
    private boolean scrollList(double mouseX, double mouseY, double delta) {
        int max = maxScroll();
        if (max <= 0) {
            this.scrollOffset = 0;
            return false;
        }
        this.scrollOffset = (int) Math.max(0, Math.min(max, this.scrollOffset - Math.signum(delta) * 18));
        return true;
    }

    private int maxScroll() {
        int count = 0;
        for (WorldProgressionObjective objective : WorldProgressionObjective.values()) {
            if (objective.stage() == selectedStage) count++;
        }
        // Content is 22 pixels per row plus 6 of padding, minus the 132-pixel viewport: 8
        // objectives give 176 + 6 - 132 = 50, while 5 give 0 and disable scrolling.
        return Math.max(0, count * ROW_HEIGHT - VIEWPORT_HEIGHT + 6);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        ScreenRenderCompat.renderBackground(this, graphics, mouseX, mouseY, partialTick);
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        VanillaUiStyle.drawPanel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);
        VanillaUiStyle.drawInset(graphics, left + 7, top + 51, PANEL_WIDTH - 14, 137);

        WorldProgressionState state = ClientWorldProgress.current();
        String tierText = state.worldTier() == 0 ? "World Tier 0" : "World Tier " + roman(state.worldTier());
        VanillaUiStyle.drawCenteredText(graphics, this.f_96547_, Component.m_237113_(tierText), this.f_96543_ / 2, top + 9, VanillaUiStyle.TEXT);
        VanillaUiStyle.drawCenteredText(graphics, this.f_96547_, Component.m_237113_(selectedStage.displayName()), this.f_96543_ / 2, top + 20, VanillaUiStyle.MUTED_TEXT);

        int contributors = state.contributorCount(selectedStage);
        double scale = WorldProgressionProfile.scale(contributors);
        String meta = "Contributors: " + contributors + "  |  Scale: ×" + formatScale(scale);
        graphics.m_280056_(this.f_96547_, meta, left + 10, top + 193, VanillaUiStyle.MUTED_TEXT, false);

        int maxScr = maxScroll();
        if (this.scrollOffset > maxScr) this.scrollOffset = maxScr;
        // Clips drawing to the inset's interior so partly scrolled rows are cut off; the matching
        // disable below must come before the scrollbar and footer are drawn.
        graphics.m_280588_(left + 8, top + 52, left + PANEL_WIDTH - 8, top + 187);
        int row = 0;
        for (WorldProgressionObjective objective : WorldProgressionObjective.values()) {
            if (objective.stage() != selectedStage) continue;
            int y = top + 54 + row * ROW_HEIGHT - scrollOffset;
            // Rows wholly outside the band are skipped but still advance row, so later rows keep
            // their positions.
            if (y + ROW_HEIGHT < top + 50 || y > top + 188) { row++; continue; }
            long current = state.count(objective);
            long required = state.required(objective);
            // A requirement of 0 or less counts as done and is labelled Disabled; counts at or
            // above half of Long.MAX_VALUE are also treated as done.
            boolean complete = required <= 0L || current >= required || current >= Long.MAX_VALUE / 2L;
            int textColor = complete ? VanillaUiStyle.PANEL_LIGHT : VanillaUiStyle.TEXT;
            graphics.m_280056_(this.f_96547_, objective.displayName(), left + 12, y, textColor, false);
            String countText;
            if (required <= 0L) {
                countText = "Disabled";
            } else if (complete) {
                countText = "✓ " + formatCount(required) + " / " + formatCount(required);
            } else {
                countText = formatCount(current) + " / " + formatCount(required);
            }
            // The wider margin keeps count text clear of the scrollbar.
            int rightMargin = maxScr > 0 ? 22 : 14;
            graphics.m_280056_(this.f_96547_, countText, left + PANEL_WIDTH - rightMargin - this.f_96547_.m_92895_(countText),
                    y + 4, complete ? VanillaUiStyle.PANEL_LIGHT : VanillaUiStyle.MUTED_TEXT, false);
            long barCurrent = complete ? required : current;
            // Bars are 104 wide with 102 fillable pixels: 30 of 120 gives 30 * 102 / 120 = 25
            // pixels.
            int fill = required <= 0L ? 102 : (int) Math.min(102L, barCurrent * 102L / Math.max(1L, required));
            VanillaUiStyle.drawBar(graphics, left + 12, y + 10, 104, fill, complete);
            row++;
        }
        graphics.m_280618_();
        if (maxScr > 0) {
            int sbX = left + PANEL_WIDTH - 12;
            int sbY = top + 53;
            int sbH = VIEWPORT_HEIGHT + 1;
            graphics.m_280509_(sbX, sbY, sbX + 3, sbY + sbH, 0xFF181A1F);
            // The thumb shrinks as content grows, never below 16: with maxScr 50 it is 133 * 132 /
            // 182 = 96 pixels high and travels the other 37 as scrollOffset goes from 0 to 50.
            int thumbH = Math.max(16, sbH * VIEWPORT_HEIGHT / (VIEWPORT_HEIGHT + maxScr));
            int thumbY = sbY + (int) ((double) scrollOffset / maxScr * (sbH - thumbH));
            graphics.m_280509_(sbX, thumbY, sbX + 3, thumbY + thumbH, 0xFFE0E0E0);
        }

        // The reward reads as unlocked, in white, once the world tier has reached the tier this
        // stage unlocks.
        String reward = selectedStage.unlockedWorldTier() <= state.worldTier()
                ? "Core " + roman(selectedStage.unlockedWorldTier()) + " unlocked"
                : "Unlocks Core " + roman(selectedStage.unlockedWorldTier());
        graphics.m_280056_(this.f_96547_, reward, left + 10, top + PANEL_HEIGHT - 17,
                selectedStage.unlockedWorldTier() <= state.worldTier()
                        ? VanillaUiStyle.PANEL_LIGHT
                        : VanillaUiStyle.TEXT, false);

        for (Renderable renderable : this.f_169369_) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    private static String formatScale(double value) {
        // Near-whole values print without decimals, 2.0004 as 2, others with two places, as 1.35.
        if (Math.abs(value - Math.rint(value)) < 0.001D) return Long.toString(Math.round(value));
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String formatCount(long value) {
        // Negative counts print as 0, and thousands are grouped with commas independent of the
        // user's locale: 1234567 becomes 1,234,567.
        return String.format(Locale.ROOT, "%,d", Math.max(0L, value));
    }

    private static String roman(int tier) {
        // Any tier outside 2 to 4, including 1, prints as I; the title line handles tier 0 itself.
        return switch (tier) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> "I";
        };
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) this.f_96541_.m_91152_(parent);
    }
}

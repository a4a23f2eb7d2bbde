/*
 * Shows a fixed-size settings panel for the player's EMC HUD. On m_7856_ it copies the player's
 * EMC balance, fuel buffer, source mode and HUD flag from the capability into fields, along with
 * the three display toggles from EmcHudPreferences. The buttons flip those fields, and the render
 * method draws a label beside each button. The HUD flag reaches the server only through save(),
 * which the Save, Done and both navigation buttons call. The display toggles and the scale are
 * written to the preferences on each click.
 */
package com.velvoto.emc;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.EmcSourceMode;
import com.velvoto.emc.network.ModMessages;
import com.velvoto.emc.network.UpdateHubSettingsMessage;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class EmcHubScreen extends Screen {
    /**
     * Defaults are FUND_ONLY and HUD on. They remain when there is no player or capability, and
     * save() would then send them.
     */
    private EmcSourceMode sourceMode = EmcSourceMode.FUND_ONLY;
    private boolean hudEnabled = true;
    private boolean showLookedAtBlockEmc;
    private boolean showStackEmc;
    private boolean showWorldTier;

    /**
     * These are snapshots taken in m_7856_ and are not refreshed while the screen stays open.
     */
    private long emc;
    private long inventoryFuelBuffer;

    private Button hudButton;

    private int left;
    private int top;

    public EmcHubScreen() {
        super(Component.m_237115_("screen.velvoto_emc.emc_hub"));
    }

    @Override
    protected void m_7856_() {
        // Centers the 260 by 236 panel drawn in m_280273_. For example, an f_96543_ of 480 gives
        // left = (480 - 260) / 2 = 110. Every button and label is placed relative to left and top.
        left = (f_96543_ - 260) / 2;
        top = (f_96544_ - 236) / 2;
        showLookedAtBlockEmc = EmcHudPreferences.showLookedAtBlockEmc();
        showStackEmc = EmcHudPreferences.showStackEmc();
        showWorldTier = EmcHudPreferences.showWorldTier();

        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).ifPresent(data -> {
                emc = data.getEmc();
                sourceMode = data.getSourceMode();
                hudEnabled = data.isHudEnabled();
                inventoryFuelBuffer = data.getInventoryFuelBuffer();
            });
        }

        // This only flips the local flag and its label. The change goes to the server when save()
        // runs, so any path that skips save() leaves the server value as it was.
        hudButton = m_142416_(Button.m_253074_(hudLabel(), b -> {
            hudEnabled = !hudEnabled;
            b.m_93666_(hudLabel());
        }).m_252987_(left + 122, top + 51, 122, 20).m_253136_());

        // Each display toggle writes and saves its preference immediately, so the change persists
        // even if save() never runs.
        m_142416_(Button.m_253074_(worldTierLabel(), b -> {
            showWorldTier = !showWorldTier;
            EmcHudPreferences.setShowWorldTier(showWorldTier);
            EmcHudPreferences.save();
            b.m_93666_(worldTierLabel());
        }).m_252987_(left + 122, top + 75, 122, 20).m_253136_());

        m_142416_(Button.m_253074_(stackEmcLabel(), b -> {
            showStackEmc = !showStackEmc;
            EmcHudPreferences.setShowStackEmc(showStackEmc);
            EmcHudPreferences.save();
            b.m_93666_(stackEmcLabel());
        }).m_252987_(left + 122, top + 99, 122, 20).m_253136_());

        m_142416_(Button.m_253074_(targetBlockEmcLabel(), b -> {
            showLookedAtBlockEmc = !showLookedAtBlockEmc;
            EmcHudPreferences.setShowLookedAtBlockEmc(showLookedAtBlockEmc);
            EmcHudPreferences.save();
            b.m_93666_(targetBlockEmcLabel());
        }).m_252987_(left + 122, top + 123, 122, 20).m_253136_());

        // The scale lives only in EmcHudPreferences, so the label reads it back after cycling.
        // save() does not touch it.
        m_142416_(Button.m_253074_(scaleLabel(), b -> {
            EmcHudPreferences.cycleScale();
            EmcHudPreferences.save();
            b.m_93666_(scaleLabel());
        }).m_252987_(left + 122, top + 147, 122, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("View Quests"), b -> {
            // save() runs before switching screens so the pending HUD flag is sent. The new screen
            // receives this screen as its argument.
            save();
            if (f_96541_ != null) {
                f_96541_.m_91152_(new WorldProgressScreen(this));
            }
        }).m_252987_(left + 20, top + 171, 98, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Move HUD"), b -> {
            save();
            if (f_96541_ != null) {
                f_96541_.m_91152_(new EmcHudLayoutScreen(this));
            }
        }).m_252987_(left + 122, top + 171, 122, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> save())
                .m_252987_(left + 20, top + 204, 102, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Done"), b -> {
            save();
            m_7379_();
        }).m_252987_(left + 138, top + 204, 102, 20).m_253136_());
    }

    private Component hudLabel() {
        return Component.m_237115_(hudEnabled ? "screen.velvoto_emc.hud_on" : "screen.velvoto_emc.hud_off");
    }

    private Component worldTierLabel() {
        return Component.m_237113_(showWorldTier ? "On" : "Off");
    }

    private Component stackEmcLabel() {
        return Component.m_237113_(showStackEmc ? "On" : "Off");
    }

    private Component targetBlockEmcLabel() {
        return Component.m_237113_(showLookedAtBlockEmc ? "On" : "Off");
    }

    private Component scaleLabel() {
        return Component.m_237113_(EmcHudPreferences.scalePercent() + "%");
    }

    private void save() {
        // sourceMode is sent back as it was read, since no control here changes it, alongside
        // hudEnabled. The three display toggles are then rewritten so the preferences match the
        // fields.
        ModMessages.sendToServer(new UpdateHubSettingsMessage(sourceMode.ordinal(), 0L, hudEnabled));
        EmcHudPreferences.setShowLookedAtBlockEmc(showLookedAtBlockEmc);
        EmcHudPreferences.setShowStackEmc(showStackEmc);
        EmcHudPreferences.setShowWorldTier(showWorldTier);
        EmcHudPreferences.save();
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        ScreenRenderCompat.renderBackground(this, graphics, 0, 0, 0.0f);
        VanillaUiStyle.drawPanel(graphics, left, top, 260, 236);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop and panel are drawn before super draws the buttons, so the buttons sit on
        // top, and the text is drawn last. Each row label sits 6 pixels below its button's top,
        // for example top + 57 beside the button at top + 51.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        VanillaUiStyle.drawCenteredText(graphics, f_96547_, f_96539_, f_96543_ / 2, top + 8, 0xFF202020);
        // %,d groups digits by the default locale, so 1234567 shows as 1,234,567 under an English
        // locale.
        graphics.m_280614_(f_96547_, Component.m_237110_("screen.velvoto_emc.balance", String.format("%,d", emc)),
                left + 20, top + 24, 0xFF202020, false);
        graphics.m_280614_(f_96547_, Component.m_237110_("screen.velvoto_emc.inventory_buffer",
                        String.format("%,d", inventoryFuelBuffer)),
                left + 20, top + 36, 0xFF202020, false);

        graphics.m_280614_(f_96547_, Component.m_237115_("screen.velvoto_emc.hud"), left + 20, top + 57, 0xFF202020, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("World Tier"), left + 20, top + 81, 0xFF202020, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("Stack EMC"), left + 20, top + 105, 0xFF202020, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("Target block EMC"), left + 20, top + 129, 0xFF202020, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("HUD size"), left + 20, top + 153, 0xFF202020, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("HUD position"), left + 20, top + 177, 0xFF202020, false);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}

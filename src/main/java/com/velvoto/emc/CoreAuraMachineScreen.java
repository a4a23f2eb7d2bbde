/*
 * Client screen for a machine menu that shows a stored-EMC bar, cost figures, a status line and
 * one ON/OFF toggle. Every displayed value is read from the menu object at draw time. The toggle
 * sends button id 0 with the menu's container id through the client's f_91072_ handler. The button
 * label is set right after creation and re-read on each container tick, so it follows isEnabled
 * rather than the click itself. Background drawing lays out a panel, two insets, a slot and a bar;
 * label drawing then writes text at offsets inside the panel.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreAuraMachineProfile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CoreAuraMachineScreen extends AbstractContainerScreen<CoreAuraMachineMenu> {
    /**
     * Kept so refresh can relabel it; it is null until the init override runs, which is why
     * refresh checks it.
     */
    private Button enabledButton;

    public CoreAuraMachineScreen(CoreAuraMachineMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // 176 by 190 is the size later passed to drawPanel, and the last pair (8, 97) is where the
        // inventory label is drawn.
        this.f_97726_ = 176;
        this.f_97727_ = 190;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 97;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Created with empty text; the refresh call just below gives it ON or OFF straight away.
        enabledButton = m_142416_(Button.m_253074_(Component.m_237119_(), b -> send(0))
                .m_252987_(f_97735_ + 136, f_97736_ + 24, 32, 20).m_253136_());
        refresh();
    }

    private void send(int id) {
        // Without a client or handler the click is dropped and nothing is sent.
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Re-reads the enabled flag every tick so the label catches up once the menu's value
        // changes.
        refresh();
    }

    private void refresh() {
        if (enabledButton != null) {
            enabledButton.m_93666_(Component.m_237113_(f_97732_.isEnabled() ? "ON" : "OFF"));
        }
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        VanillaUiStyle.drawPanel(graphics, f_97735_, f_97736_, f_97726_, f_97727_);
        VanillaUiStyle.drawInset(graphics, f_97735_ + 4, f_97736_ + 48, 168, 47);
        VanillaUiStyle.drawInset(graphics, f_97735_ + 4, f_97736_ + 102, 168, 84);
        VanillaUiStyle.drawSlot(graphics, f_97735_ + 7, f_97736_ + 56);
        // Fill is stored * 136 / max in long arithmetic, then capped at 136 for an overfull store;
        // for example 2,500 of 10,000 EMC gives 34 pixels.
        int width = (int) Math.min(136L, f_97732_.getStoredEmc() * 136L / CoreAuraMachineProfile.maxEmc(f_97732_.getKind()));
        VanillaUiStyle.drawBar(graphics, f_97735_ + 32, f_97736_ + 74, 136, width, true);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 0xFF202020, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("Core " + f_97732_.getCoreTier() + "  |  Radius " + f_97732_.getRange()), 8, 14, 0xFF4F4F4F, false);
        graphics.m_280614_(f_96547_, Component.m_237113_(f_97732_.getCostPerSecond() + " EMC/s  |  " + f_97732_.getCostPerPulse() + " EMC/pulse"), 32, 56, 0xFF202020, false);
        // %,d adds locale grouping, so 1234567 prints as "1,234,567 EMC".
        graphics.m_280614_(f_96547_, Component.m_237113_(String.format("%,d EMC", f_97732_.getStoredEmc())), 32, 68, 0xFF202020, false);
        graphics.m_280614_(f_96547_, statusText(), 8, 84, statusColor(), false);
        graphics.m_280614_(f_96547_, Component.m_237115_("container.inventory"), f_97730_, f_97731_, 0xFF202020, false);
    }

    /**
     * Checks run disabled first, then too little EMC for one pulse, then running or ready;
     * statusColor uses the same order so text and colour always match, e.g. enabled with 40 stored
     * and a 50 pulse cost shows no_emc in red.
     */
    private Component statusText() {
        if (!f_97732_.isEnabled()) return Component.m_237115_("screen.velvoto_emc.status.disabled");
        if (f_97732_.getStoredEmc() < f_97732_.getCostPerPulse()) return Component.m_237115_("screen.velvoto_emc.status.no_emc");
        return Component.m_237115_(f_97732_.isRunning() ? "screen.velvoto_emc.status.active" : "screen.velvoto_emc.status.ready");
    }

    private int statusColor() {
        if (!f_97732_.isEnabled()) return 0xFF9A6700;
        if (f_97732_.getStoredEmc() < f_97732_.getCostPerPulse()) return 0xFFA03030;
        // Active and ready share the same green.
        return 0xFF2E7D32;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        ScreenRenderCompat.renderBackground(this, graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn last so they sit on top of everything else.
        m_280072_(graphics, mouseX, mouseY);
    }
}

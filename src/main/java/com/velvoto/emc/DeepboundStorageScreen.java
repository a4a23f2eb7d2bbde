/*
 * Draws a paged container screen from the values of a DeepboundStorageMenu: a panel with an upper
 * 3x9 slot grid, a lower 3x9 grid plus a row of nine, and two page buttons. Pressing a button
 * sends id 0 or 1 through sendPageButton. The current page and page count are read back from the
 * menu. refreshButtons runs on every m_181908_ call, so both buttons' f_93623_ flags follow the
 * menu's page state.
 */
package com.velvoto.emc;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class DeepboundStorageScreen extends AbstractContainerScreen<DeepboundStorageMenu> {
    private Button previousButton;
    private Button nextButton;

    public DeepboundStorageScreen(DeepboundStorageMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Fixed layout: f_97726_ and f_97727_ are the last two arguments to drawPanel.
        // f_97728_/f_97729_ and f_97730_/f_97731_ are where m_280003_ draws its first and last
        // labels.
        this.f_97726_ = 176;
        this.f_97727_ = 204;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 108;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Both buttons are 22 by 20 and sit 20 below f_97736_. The right one is offset by f_97726_
        // - 30, which is +146 at 176, so it has the same 8-pixel margin as the left one at +8.
        previousButton = m_142416_(Button.m_253074_(Component.m_237113_("<"), button -> sendPageButton(0)).m_252987_(f_97735_ + 8, f_97736_ + 20, 22, 20).m_253136_());
        nextButton = m_142416_(Button.m_253074_(Component.m_237113_(">"), button -> sendPageButton(1)).m_252987_(f_97735_ + f_97726_ - 30, f_97736_ + 20, 22, 20).m_253136_());
        // Sets the buttons' state as soon as they exist, rather than waiting for the next
        // m_181908_ call.
        refreshButtons();
    }

    private void sendPageButton(int buttonId) {
        // The id goes out with the menu's f_38840_. Nothing is sent while f_96541_ or its f_91072_
        // is null.
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, buttonId);
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        refreshButtons();
    }

    private void refreshButtons() {
        // Returns early when called before m_7856_ has created the buttons.
        if (previousButton == null || nextButton == null) {
            return;
        }
        int page = f_97732_.getCurrentPage();
        int pages = f_97732_.getPageCount();
        // Previous is true only past the first page, and next is true only before the last page.
        // For example, page 2 with pages 3 gives true and false, and pages 0 or 1 gives false for
        // both.
        previousButton.f_93623_ = page > 0;
        nextButton.f_93623_ = page + 1 < pages;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        VanillaUiStyle.drawPanel(graphics, f_97735_, f_97736_, f_97726_, f_97727_);
        // The first inset runs 61 down from +42 and encloses the upper grid (y 46 to 100). The
        // second runs from +116 to 4 above the bottom (204 - 120 = 84 tall) and encloses the lower
        // rows, which end at 196.
        VanillaUiStyle.drawInset(graphics, f_97735_ + 4, f_97736_ + 42, f_97726_ - 8, 61);
        VanillaUiStyle.drawInset(graphics, f_97735_ + 4, f_97736_ + 116, f_97726_ - 8, f_97727_ - 120);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                slotBox(graphics, 8 + column * 18, 46 + row * 18);
            }
        }
        // The lower grid spans y 120 to 174. The single row at 178 sits 4 pixels below where a
        // fourth 18-pitch row would start.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                slotBox(graphics, 8 + column * 18, 120 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            slotBox(graphics, 8 + column * 18, 178);
        }
    }

    /**
     * Adds the panel origin, so callers pass offsets relative to the panel.
     */
    private void slotBox(GuiGraphics graphics, int x, int y) {
        VanillaUiStyle.drawSlot(graphics, f_97735_ + x, f_97736_ + y);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, -14671840, false);
        // The page is shown one-based, while the menu's page is zero-based, as refreshButtons
        // treats it.
        Component pageText = Component.m_237110_("screen.velvoto_emc.deepbound.page", f_97732_.getCurrentPage() + 1, f_97732_.getPageCount());
        // Centres the page label. For example, a 40-pixel string gives (176 - 40) / 2 = 68.
        int pageX = (f_97726_ - f_96547_.m_92852_(pageText)) / 2;
        graphics.m_280614_(f_96547_, pageText, pageX, 26, -14671840, false);
        // Drawn in a different colour from the other labels, with the core tier and accessible
        // slot count as translation arguments.
        graphics.m_280614_(f_96547_, Component.m_237110_("screen.velvoto_emc.deepbound.core", f_97732_.getCoreTierLevel(), f_97732_.getAccessibleSlotCount()), 8, 94, -11579569, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("container.inventory"), f_97730_, f_97731_, -14671840, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first and m_280072_ last, so whatever that call draws sits above
        // the slots and labels.
        ScreenRenderCompat.renderBackground(this, graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}

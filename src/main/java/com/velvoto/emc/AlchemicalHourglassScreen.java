/*
 * Draws the hourglass GUI on the client from the synced menu values: a furnace-sized panel with
 * the fuel slot, the player inventory and text lines for tier, targets, radius and stored EMC. A
 * single button sends button id 0 to the server to toggle the machine. Its label is refreshed on
 * open and on every container tick from the synced enabled flag.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.HourglassProfile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class AlchemicalHourglassScreen extends AbstractContainerScreen<AlchemicalHourglassMenu> {
    private static final ResourceLocation FURNACE_TEXTURE = ResourceLocation.m_135820_("minecraft:textures/gui/container/furnace.png");
    private Button enabledButton;

    public AlchemicalHourglassScreen(AlchemicalHourglassMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel is 176 by 166, with the inventory label at y 72, just above the main inventory
        // rows at y 84.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 7;
        this.f_97731_ = 72;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Created with empty text; refreshButtons sets the label right after.
        enabledButton = m_142416_(Button.m_253074_(Component.m_237119_(), b -> sendButton(0))
                .m_252987_(f_97735_ + 98, f_97736_ + 44, 40, 16)
                .m_253136_());
        refreshButtons();
    }

    private void sendButton(int id) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            // Sends the click to the server with this menu's container id; the menu there handles
            // id 0.
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Refreshing every tick keeps the label in step once the server syncs the toggled flag.
        refreshButtons();
    }

    private void refreshButtons() {
        if (enabledButton == null) return;
        enabledButton.m_93666_(Component.m_237115_(f_97732_.isEnabled() ? "screen.velvoto_emc.machine.enabled_short" : "screen.velvoto_emc.machine.disabled_short"));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        VanillaUiStyle.drawPanel(graphics, f_97735_, f_97736_, f_97726_, f_97727_);
        VanillaUiStyle.drawSlot(graphics, f_97735_ + 145, f_97736_ + 22);
        // Overlays a 14 by 14 region of the vanilla furnace texture inside the fuel slot as its
        // icon.
        graphics.m_280218_(FURNACE_TEXTURE, f_97735_ + 146, f_97736_ + 23, 176, 0, 14, 14);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                VanillaUiStyle.drawSlot(graphics, f_97735_ + 8 + col * 18, f_97736_ + 84 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            VanillaUiStyle.drawSlot(graphics, f_97735_ + 8 + col * 18, f_97736_ + 142);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, -14671840, false);
        String tier = "Core " + AlchemicalAnvilItem.roman(f_97732_.getCoreTierLevel());
        graphics.m_280614_(f_96547_, Component.m_237113_("Tier: " + tier + " | +" + f_97732_.getBonusTicks() + " ticks/s"), 8, 20, -11579569, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("Targets: " + f_97732_.getTargetCount() + " | Radius: " + f_97732_.getRadius()), 8, 34, -14671840, false);
        // Stored EMC is shown with thousands separators against the profile maximum.
        graphics.m_280614_(f_96547_, Component.m_237113_(String.format("%,d / %,d EMC",
                f_97732_.getStoredEmc(), HourglassProfile.maxEmc())), 8, 48, -14671840, false);
        graphics.m_280614_(f_96547_, Component.m_237113_("Fuel"), 145, 11, -11579569, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("container.inventory"), f_97730_, f_97731_, -14671840, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the background first, then the panel and slots, then hover tooltips on top.
        ScreenRenderCompat.renderBackground(this, graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }
}

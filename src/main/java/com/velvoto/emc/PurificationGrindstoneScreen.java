/*
 * Client-side screen for PurificationGrindstoneMenu that reuses the vanilla grindstone texture.
 * The constructor sets fixed values that the draw methods read. m_7286_ copies the texture to the
 * screen's origin, and m_280003_ draws the title and the inventory label. m_88315_ draws a
 * background through ScreenRenderCompat first, then runs the superclass render on top, and finally
 * calls m_280072_.
 */
package com.velvoto.emc;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class PurificationGrindstoneScreen extends AbstractContainerScreen<PurificationGrindstoneMenu> {
    private static final ResourceLocation GRINDSTONE_TEXTURE =
            ResourceLocation.m_135820_("minecraft:textures/gui/container/grindstone.png");

    public PurificationGrindstoneScreen(PurificationGrindstoneMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // f_97726_ and f_97727_ also set the size of the region copied from the texture in
        // m_7286_, so changing them changes how much of the texture is drawn.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 72;
    }

    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280218_(GRINDSTONE_TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, -14671840, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.inventory"), this.f_97730_, this.f_97731_, -14671840, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first so that everything the superclass renders lands on top of
        // it.
        ScreenRenderCompat.renderBackground(this, graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }
}

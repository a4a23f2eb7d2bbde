/*
 * Draws the furnace menu with the vanilla furnace, smoker or blast furnace texture, chosen by the
 * menu's synced kind, and then lets FurnaceGuiRenderCompat overlay the progress. A 20 by 18 button
 * to the left of the panel opens OpenRecipeInventoryScreen for the local player. The button has an
 * empty label, and its sprite is drawn separately after the normal render.
 */
package com.velvoto.emc;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class ResonantFurnaceScreen extends AbstractContainerScreen<ResonantFurnaceMenu> {
    private static final ResourceLocation FURNACE_TEXTURE = ResourceLocation.m_135820_("minecraft:textures/gui/container/furnace.png");
    private static final ResourceLocation SMOKER_TEXTURE = ResourceLocation.m_135820_("minecraft:textures/gui/container/smoker.png");
    private static final ResourceLocation BLAST_FURNACE_TEXTURE = ResourceLocation.m_135820_("minecraft:textures/gui/container/blast_furnace.png");
    private static final ResourceLocation RECIPE_BUTTON_TEXTURE = ResourceLocation.m_135820_("minecraft:textures/gui/recipe_button.png");

    private Button recipeButton;

    public ResonantFurnaceScreen(ResonantFurnaceMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // A 176 by 166 panel, with the title at (8, 6) and the inventory label at (8, 72), both
        // relative to the panel.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = 72;
    }

    private ResourceLocation getGuiTexture() {
        // Falls back to the plain furnace texture when no menu is set or when the kind is neither
        // smoker nor blast furnace.
        if (this.f_97732_ == null) {
            return FURNACE_TEXTURE;
        }
        return switch (this.f_97732_.getKind()) {
            case SMOKER -> SMOKER_TEXTURE;
            case BLAST_FURNACE -> BLAST_FURNACE_TEXTURE;
            default -> FURNACE_TEXTURE;
        };
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Placed 28 pixels left of the panel's left edge and 29 below its top. It needs both the
        // client and its player before switching screens.
        this.recipeButton = this.m_142416_(Button.m_253074_(Component.m_237119_(), button -> {
            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                this.f_96541_.m_91152_(new OpenRecipeInventoryScreen(this.f_96541_.f_91074_));
            }
        }).m_252987_(this.f_97735_ - 28, this.f_97736_ + 29, 20, 18).m_253136_());
    }

    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        ResourceLocation texture = this.getGuiTexture();
        graphics.m_280218_(texture, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
        FurnaceGuiRenderCompat.renderProgress(graphics, texture, this.f_97732_, this.f_97735_, this.f_97736_);
    }

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Both labels use the same color and no shadow.
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, -14671840, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_("container.inventory"), this.f_97730_, this.f_97731_, -14671840, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the background first, then slots and labels via super, then the button sprite on
        // top, and tooltips last so they cover everything.
        ScreenRenderCompat.renderBackground(this, graphics, mouseX, mouseY, partialTick);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (this.recipeButton != null) {
            // v 19 selects the hovered row of the button sprite, and v 0 the normal one.
            int v = this.recipeButton.m_198029_() ? 19 : 0;
            graphics.m_280218_(RECIPE_BUTTON_TEXTURE, this.recipeButton.m_252754_(), this.recipeButton.m_252907_(), 0, v, 20, 18);
        }
        this.m_280072_(graphics, mouseX, mouseY);
    }
}

/*
 * Defines a JEI recipe category for the alchemical anvil, built once per tier from 1 to 4. Each
 * instance clamps its tier and uses it to pick its recipe type from the shared TYPES array, its
 * icon stack and its title. setRecipe lays out two inputs and an output over a crop of the vanilla
 * anvil texture, and draw paints a banner showing the recipe's required tier.
 */
package com.velvoto.emc.compat.jei;

import com.velvoto.emc.AlchemicalAnvilItem;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class AlchemicalAnvilCategory implements IRecipeCategory<AlchemicalAnvilRecipe> {
    /**
     * Built once when the class loads, with one type per tier and ids alchemical_anvil_1 to
     * alchemical_anvil_4; the plugin looks types up here for recipes and catalysts, so they match
     * the categories.
     */
    public static final RecipeType<AlchemicalAnvilRecipe>[] TYPES = createTypes();

    private final int minimumTier;
    private final IDrawable background;
    private final IDrawable icon;
    private final Component title;

    private static RecipeType<AlchemicalAnvilRecipe>[] createTypes() {
        RecipeType<AlchemicalAnvilRecipe>[] result = new RecipeType[4];
        for (int i = 0; i < 4; i++) {
            result[i] = RecipeType.create("velvoto_emc", "alchemical_anvil_" + (i + 1), AlchemicalAnvilRecipe.class);
        }
        return result;
    }

    public static RecipeType<AlchemicalAnvilRecipe> typeForLevel(int level) {
        // Out-of-range levels are clamped, not rejected: level 0 maps to TYPES[0] and level 7 to
        // TYPES[3].
        return TYPES[Math.max(1, Math.min(4, level)) - 1];
    }

    public AlchemicalAnvilCategory(IGuiHelper guiHelper, int minimumTier) {
        // Clamped the same way as typeForLevel, so getRecipeType always returns an existing entry.
        this.minimumTier = Math.max(1, Math.min(4, minimumTier));
        // The background is the 136 by 54 pixel region of the anvil GUI texture starting at (20,
        // 16); slot coordinates in setRecipe are relative to it.
        this.background = guiHelper.createDrawable(ResourceLocation.m_135820_("minecraft:textures/gui/container/anvil.png"),
                20, 16, 136, 54);
        this.icon = guiHelper.createDrawableItemStack(AlchemicalAnvilItem.createStack(this.minimumTier));
        this.title = Component.m_237113_("Alchemical Anvil " + AlchemicalAnvilItem.roman(this.minimumTier));
    }

    @Override
    public RecipeType<AlchemicalAnvilRecipe> getRecipeType() {
        return typeForLevel(minimumTier);
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, AlchemicalAnvilRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 7, 31).addIngredients(recipe.leftInput());
        builder.addSlot(RecipeIngredientRole.INPUT, 56, 31).addIngredients(recipe.rightInput());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 114, 31).addItemStack(recipe.output());
    }

    @Override
    public void draw(AlchemicalAnvilRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // Dark gray banner with a border behind the tier label
        guiGraphics.m_280509_(39, 3, 136, 22, 0xFF373737);
        // This inner rectangle is inset by one pixel on each side of the lighter outer one, which
        // leaves a one-pixel border.
        guiGraphics.m_280509_(40, 4, 135, 21, 0xFF282828);

        Font font = Minecraft.m_91087_().f_91062_;
        
        // A required level of 0 or below is shown as tier I.
        String tierRoman = AlchemicalAnvilItem.roman(Math.max(1, recipe.requiredAnvilLevel()));
        Component text = Component.m_237113_("§7Anvil Tier: §e" + tierRoman);
        
        guiGraphics.m_280614_(font, text, 42, 9, 0xFFFFFFFF, false);
    }
}

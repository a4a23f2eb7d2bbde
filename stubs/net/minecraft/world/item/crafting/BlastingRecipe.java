// Stand-in for Minecraft's BlastingRecipe: a cooking recipe of the blast furnace.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class BlastingRecipe extends AbstractCookingRecipe {
    public BlastingRecipe(Ingredient ingredient, ItemStack result, int cookingTime) {
        super(ingredient, result, cookingTime);
    }
}

// Stand-in for Minecraft's SmeltingRecipe: a cooking recipe of the furnace.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    public SmeltingRecipe(Ingredient ingredient, ItemStack result, int cookingTime) {
        super(ingredient, result, cookingTime);
    }
}

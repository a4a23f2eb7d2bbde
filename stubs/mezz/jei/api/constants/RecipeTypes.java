// Stand-in for JEI's RecipeTypes: the recipe types of vanilla's crafting table and cookers.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;

public final class RecipeTypes {
    public static final RecipeType<CraftingRecipe> CRAFTING = RecipeType.create("minecraft", "crafting", CraftingRecipe.class);
    public static final RecipeType<SmeltingRecipe> SMELTING = RecipeType.create("minecraft", "furnace", SmeltingRecipe.class);
    public static final RecipeType<SmokingRecipe> SMOKING = RecipeType.create("minecraft", "smoking", SmokingRecipe.class);
    public static final RecipeType<BlastingRecipe> BLASTING = RecipeType.create("minecraft", "blasting", BlastingRecipe.class);

    private RecipeTypes() {
    }
}

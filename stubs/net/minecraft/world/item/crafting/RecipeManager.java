// Stand-in for Minecraft's RecipeManager: a small built-in table of real vanilla cooking and crafting recipes, looked up
// by type.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<RecipeType<?>, List<Recipe<?>>> byType = new LinkedHashMap<>();

    /**
     * A fixed table built at construction, unlike Minecraft, which loads recipes from data packs.
     * Types that are not added give empty results.
     */
    public RecipeManager() {
        // Covers fewer items than Minecraft's iron nugget smelting recipes, which also take the
        // other iron tools and horse armor.
        Ingredient ironGear = Ingredient.m_43929_(Items.f_42383_, Items.f_42386_, Items.f_42468_, Items.f_42469_,
                Items.f_42470_, Items.f_42471_, Items.f_42464_, Items.f_42465_, Items.f_42466_, Items.f_42467_);
        add(RecipeType.f_44108_, new SmeltingRecipe(Ingredient.m_43929_(Items.f_151050_), new ItemStack(Items.f_42416_), 200));
        add(RecipeType.f_44108_, new SmeltingRecipe(Ingredient.m_43929_(Items.f_42526_), new ItemStack(Items.f_42530_), 200));
        add(RecipeType.f_44108_, new SmeltingRecipe(ironGear, new ItemStack(Items.f_42749_), 200));
        add(RecipeType.f_44109_, new BlastingRecipe(Ingredient.m_43929_(Items.f_151050_), new ItemStack(Items.f_42416_), 100));
        add(RecipeType.f_44109_, new BlastingRecipe(ironGear, new ItemStack(Items.f_42749_), 100));
        add(RecipeType.f_44110_, new SmokingRecipe(Ingredient.m_43929_(Items.f_42526_), new ItemStack(Items.f_42530_), 100));
        Ingredient iron = Ingredient.m_43929_(Items.f_42416_);
        add(RecipeType.f_44107_, new ShapedRecipe(3, 2, NonNullList.m_122783_(Ingredient.f_43901_,
                iron, Ingredient.f_43901_, iron, Ingredient.f_43901_, iron, Ingredient.f_43901_), new ItemStack(Items.f_42446_)));
    }

    private <T extends Recipe<?>> void add(RecipeType<T> type, T recipe) {
        byType.computeIfAbsent(type, key -> new ArrayList<>()).add(recipe);
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        return byType.getOrDefault(type, List.of()).stream().map(recipe -> (T) recipe).toList();
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return byType.getOrDefault(type, List.of()).stream()
                .map(recipe -> (T) recipe)
                .filter(recipe -> recipe.m_5818_(container, level))
                .findFirst();
    }
}

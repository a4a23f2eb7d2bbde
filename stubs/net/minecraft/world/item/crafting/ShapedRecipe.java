// Stand-in for Minecraft's ShapedRecipe: a pattern of ingredients, width by height, anywhere in the 3x3 crafting grid.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;

    public ShapedRecipe(int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.result = result;
    }

    public int m_44220_() {
        return width;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return ingredients;
    }

    @Override
    public boolean m_5818_(Container grid, Level level) {
        // Only the pattern as written is tried, never its mirror image, and the grid is taken as 3
        // by 3 whatever the container's size; Minecraft also tries the flipped pattern.
        for (int left = 0; left + width <= 3; left++) {
            for (int top = 0; top + height <= 3; top++) {
                if (matchesAt(grid, left, top)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesAt(Container grid, int left, int top) {
        for (int slot = 0; slot < 9; slot++) {
            int x = slot % 3 - left;
            int y = slot / 3 - top;
            boolean inPattern = x >= 0 && y >= 0 && x < width && y < height;
            Ingredient ingredient = inPattern ? ingredients.get(y * width + x) : Ingredient.f_43901_;
            ItemStack stack = grid.m_8020_(slot);
            if (ingredient.m_43908_().length == 0 ? !stack.m_41619_() : !ingredient.test(stack)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }
}

// Stand-in for Minecraft's RecipeType: the kinds of recipe the stand-in's RecipeManager holds.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = named("crafting");
    RecipeType<SmeltingRecipe> f_44108_ = named("smelting");
    RecipeType<BlastingRecipe> f_44109_ = named("blasting");
    RecipeType<SmokingRecipe> f_44110_ = named("smoking");

    /**
     * Types stay unregistered here, while Minecraft's registers each.
     */
    private static <T extends Recipe<?>> RecipeType<T> named(String id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}

// Stand-in for JEI's runtime: started when the client joins a world, it calls the registration steps of the @JeiPlugin
// classes with registrations that keep what is registered (after JEI's own vanilla plug-in, which lists the recipe
// manager's crafting and cooking recipes).
package net.minecraftforge.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

final class Jei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IRecipeTransferRegistration, IJeiHelpers, IGuiHelper {
    final List<IRecipeCategory<?>> categories = new ArrayList<>();
    final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    final Map<List<Object>, IRecipeTransferHandler<?, ?>> transferHandlers = new HashMap<>();
    final List<SlotTransfer> slotTransfers = new ArrayList<>();

    /** A transfer JEI does itself between a menu's recipe slots and its inventory slots. */
    record SlotTransfer(Class<?> containerClass, MenuType<?> menuType, RecipeType<?> recipeType, int recipeSlotStart,
                        int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
    }

    static Jei start(List<IModPlugin> plugins, RecipeManager recipeManager) {
        Jei jei = new Jei();
        jei.addRecipes(RecipeTypes.CRAFTING, recipeManager.m_44013_(net.minecraft.world.item.crafting.RecipeType.f_44107_));
        jei.addRecipes(RecipeTypes.SMELTING, recipeManager.m_44013_(net.minecraft.world.item.crafting.RecipeType.f_44108_));
        jei.addRecipes(RecipeTypes.BLASTING, recipeManager.m_44013_(net.minecraft.world.item.crafting.RecipeType.f_44109_));
        jei.addRecipes(RecipeTypes.SMOKING, recipeManager.m_44013_(net.minecraft.world.item.crafting.RecipeType.f_44110_));
        plugins.forEach(plugin -> plugin.registerCategories(jei));
        plugins.forEach(plugin -> plugin.registerRecipes(jei));
        plugins.forEach(plugin -> plugin.registerRecipeTransferHandlers(jei));
        plugins.forEach(plugin -> plugin.registerRecipeCatalysts(jei));
        return jei;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        categories.addAll(List.of(recipeCategories));
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawableStatic createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height) {
        return new IDrawableStatic() {
        };
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack ingredient) {
        return new IDrawable() {
        };
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, type -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.computeIfAbsent(type, key -> new ArrayList<>()).add(ingredient);
        }
    }

    @Override
    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> containerClass, MenuType<C> menuType,
            RecipeType<R> recipeType, int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
        slotTransfers.add(new SlotTransfer(containerClass, menuType, recipeType, recipeSlotStart, recipeSlotCount, inventorySlotStart, inventorySlotCount));
    }

    @Override
    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferHandler<C, R> recipeTransferHandler, RecipeType<R> recipeType) {
        transferHandlers.put(List.of(recipeTransferHandler.getContainerClass(), recipeType), recipeTransferHandler);
    }

    /** JEI's look-up of the "+" for a menu: the handler registered for the menu's exact class and the recipe type, if it
     * names no menu type or the menu's own. */
    @SuppressWarnings("unchecked")
    <C extends AbstractContainerMenu, R> Optional<IRecipeTransferHandler<C, R>> transferHandler(C menu, RecipeType<R> recipeType) {
        return Optional.ofNullable((IRecipeTransferHandler<C, R>) transferHandlers.get(List.of(menu.getClass(), recipeType)))
                .filter(handler -> handler.getMenuType().map(type -> type == menu.m_6772_()).orElse(true));
    }
}

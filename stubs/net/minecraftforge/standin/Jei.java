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
import java.util.stream.IntStream;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

final class Jei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IRecipeTransferRegistration, IJeiHelpers, IGuiHelper {
    final List<IRecipeCategory<?>> categories = new ArrayList<>();
    final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    final Map<List<Object>, IRecipeTransferHandler<?, ?>> transferHandlers = new HashMap<>();

    /** The transfer JEI does itself between a menu's recipe slots and its inventory slots: what a recipe slot held goes back
     * to the inventory slots, then the recipe's ingredients, one a recipe slot in order, are taken from them (shift: as
     * many sets as there are, up to 64); when the inventory lacks one, the "+" says so. */
    record BasicTransfer<C extends AbstractContainerMenu, R>(Class<? extends C> getContainerClass, MenuType<C> menuType,
            RecipeType<R> getRecipeType, int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount)
            implements IRecipeTransferHandler<C, R> {
        @Override
        public Optional<MenuType<C>> getMenuType() {
            return Optional.ofNullable(menuType);
        }

        @Override
        public IRecipeTransferError transferRecipe(C menu, R recipe, IRecipeSlotsView recipeSlots, Player player, boolean maxTransfer, boolean doTransfer) {
            // Ingredients come from the recipe's own list, one per recipe slot in order, and
            // recipeSlots is not read; JEI's handler matches the slot views of the recipe layout.
            List<Ingredient> ingredients = recipe instanceof Recipe<?> known ? known.m_7527_() : List.of();
            List<Slot> inputs = IntStream.range(recipeSlotStart, recipeSlotStart + recipeSlotCount).mapToObj(menu::m_38853_).toList();
            List<Slot> inventory = IntStream.range(inventorySlotStart, inventorySlotStart + inventorySlotCount).mapToObj(menu::m_38853_).toList();
            List<ItemStack> pool = Stream.concat(inputs.stream(), inventory.stream()).map(slot -> slot.m_7993_().m_41777_()).toList();
            int sets = 0;
            while (sets < (maxTransfer ? 64 : 1) && ingredients.stream().allMatch(ingredient -> take(pool, ingredient))) {
                sets++;
            }
            if (sets == 0) {
                return new MissingItems();
            }
            // Items are moved in the menu on the calling side at once; JEI sends the transfer to
            // the server, which moves them.
            for (int index = 0; doTransfer && index < ingredients.size(); index++) {
                Slot input = inputs.get(index);
                Optional<Slot> room = inventory.stream().filter(slot -> slot.m_7993_().m_41619_()).findFirst();
                if (input.m_6657_() && room.isPresent()) {
                    room.get().m_5852_(input.m_7993_());
                    input.m_5852_(ItemStack.f_41583_);
                }
                for (Slot from : inventory) {
                    ItemStack held = input.m_7993_();
                    if (ingredients.get(index).test(from.m_7993_()) && (held.m_41619_() || ItemStack.m_150942_(held, from.m_7993_())) && held.m_41613_() < sets) {
                        ItemStack taken = from.m_7993_().m_41620_(sets - held.m_41613_());
                        taken.m_41769_(held.m_41613_());
                        input.m_5852_(taken);
                        from.m_6654_();
                    }
                }
            }
            return null;
        }

        private static boolean take(List<ItemStack> pool, Ingredient ingredient) {
            Optional<ItemStack> found = pool.stream().filter(stack -> !stack.m_41619_() && ingredient.test(stack)).findFirst();
            found.ifPresent(stack -> stack.m_41774_(1));
            return found.isPresent() || ingredient.m_43908_().length == 0;
        }
    }

    /** JEI's "Missing Items" on the "+", for a recipe whose ingredients the inventory lacks. */
    record MissingItems() implements IRecipeTransferError {
        @Override
        public Type getType() {
            return Type.USER_FACING;
        }

        @Override
        public void showError(GuiGraphics graphics, int mouseX, int mouseY, IRecipeSlotsView recipeSlotsView, int recipeX, int recipeY) {
            // Only the tooltip is drawn; JEI also marks the missing ingredient slots in red.
            graphics.m_280666_(Minecraft.m_91087_().f_91062_, List.of(Component.m_237113_("Missing Items")), mouseX, mouseY);
        }
    }

    static Jei start(List<IModPlugin> plugins, RecipeManager recipeManager) {
        Jei jei = new Jei();
        // Only crafting and the three cooking types are listed; JEI's vanilla plug-in also
        // registers further categories such as stonecutting, smithing, brewing, anvil and fuel.
        jei.addRecipes(RecipeTypes.CRAFTING, recipeManager.m_44013_(net.minecraft.world.item.crafting.RecipeType.f_44107_));
        jei.addRecipes(RecipeTypes.SMELTING, recipeManager.m_44013_(net.minecraft.world.item.crafting.RecipeType.f_44108_));
        jei.addRecipes(RecipeTypes.BLASTING, recipeManager.m_44013_(net.minecraft.world.item.crafting.RecipeType.f_44109_));
        jei.addRecipes(RecipeTypes.SMOKING, recipeManager.m_44013_(net.minecraft.world.item.crafting.RecipeType.f_44110_));
        // Only these four registration steps run, in this order; JEI's runtime calls more, such as
        // subtype, ingredient and GUI handler registration.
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
        // The drawable ignores the texture and size given; JEI's draws that texture area.
        return new IDrawableStatic() {
        };
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack ingredient) {
        // The drawable ignores the stack; JEI's renders it.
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
        addRecipeTransferHandler(new BasicTransfer<C, R>(containerClass, menuType, recipeType, recipeSlotStart, recipeSlotCount,
                inventorySlotStart, inventorySlotCount), recipeType);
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

/*
 * transferRecipe first lays the recipe out as a 3x3 array of ingredients. It then checks that
 * array against copies of every grid and inventory stack, so items already in the grid count
 * toward a set. Missing ingredients are counted under their first listed item's name and returned
 * as a tooltip error. Otherwise, with shift held, the copies are drawn down further to count how
 * many sets fit, up to 64. Only when JEI asks for the actual transfer does move send real slot
 * clicks: it clears the grid first, then places one item per right-click.
 */
package com.velvoto.emc.compat.jei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * JEI's "+" for crafting recipes over the vanilla crafting menu (the portable crafting table opens it): the grid goes
 * back to the inventory, then one set of the recipe's ingredients (as many as there are, with shift) is clicked from the
 * inventory into the grid; when the inventory lacks some, the button names them instead.
 */
public class ArcaneEMCTransferHandler implements IRecipeTransferHandler<CraftingMenu, CraftingRecipe> {
    /**
     * Menu slot indices: slot 0 comes before the grid, 1 to 9 are the grid, and 10 to 45 are the
     * 36 inventory and hotbar slots; INVENTORY_END is exclusive.
     */
    private static final int GRID_START = 1;
    private static final int INVENTORY_START = 10;
    private static final int INVENTORY_END = 46;

    @Override
    public Class<? extends CraftingMenu> getContainerClass() {
        // The portable table's anonymous menus are subclasses of CraftingMenu, so they fit this
        // class too.
        return CraftingMenu.class;
    }

    @Override
    public Optional<MenuType<CraftingMenu>> getMenuType() {
        return Optional.empty();
    }

    @Override
    public RecipeType<CraftingRecipe> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override
    public IRecipeTransferError transferRecipe(CraftingMenu menu, CraftingRecipe recipe, IRecipeSlotsView recipeSlots, Player player,
                                               boolean maxTransfer, boolean doTransfer) {
        Ingredient[] grid = grid(recipe);
        List<ItemStack> pool = new ArrayList<>();
        for (int slot = GRID_START; slot < INVENTORY_END; slot++) {
            // These are copies, so the feasibility count below never changes real slots.
            pool.add(menu.m_38853_(slot).m_7993_().m_41777_());
        }
        Map<String, Integer> missing = new LinkedHashMap<>();
        for (Ingredient ingredient : grid) {
            // take uses up one pool item per cell, so two cells needing the same item need two
            // items.
            if (!take(pool, ingredient)) {
                // The count is keyed by the display name of the ingredient's first listed item,
                // and the LinkedHashMap keeps grid order for the tooltip. An ingredient that lists
                // no items never reaches this line, because take reports it satisfied.
                missing.merge(ingredient.m_43908_()[0].m_41786_().getString(), 1, Integer::sum);
            }
        }
        if (!missing.isEmpty()) {
            return new MissingItems(missing);
        }
        // The first set has already been taken from the pool, and each loop pass takes one more
        // full set. Example: 5 planks and a recipe needing one plank gives 4 successful passes, so
        // sets is 5; the sixth attempt fails.
        int sets = 1;
        while (maxTransfer && sets < 64 && Arrays.stream(grid).allMatch(ingredient -> take(pool, ingredient))) {
            sets++;
        }
        if (doTransfer) {
            // When doTransfer is false only the check is wanted, so nothing moves.
            move(menu, grid, sets, player);
        }
        // null tells JEI the transfer is possible.
        return null;
    }

    /** The recipe's ingredients by grid cell; a shaped recipe keeps its pattern's rows. */
    private static Ingredient[] grid(CraftingRecipe recipe) {
        Ingredient[] grid = new Ingredient[9];
        Arrays.fill(grid, Ingredient.f_43901_);
        List<Ingredient> ingredients = recipe.m_7527_();
        // Shapeless recipes fill three cells per row. For a shaped recipe of width 2, index 3
        // lands at 3/2*3 + 3%2 = 4, the middle cell.
        int width = recipe instanceof ShapedRecipe shaped ? shaped.m_44220_() : 3;
        // At most nine ingredients are placed; any beyond that are ignored.
        for (int index = 0; index < Math.min(9, ingredients.size()); index++) {
            grid[index / width * 3 + index % width] = ingredients.get(index);
        }
        return grid;
    }

    private static boolean take(List<ItemStack> pool, Ingredient ingredient) {
        // An ingredient listing no items needs nothing, so an empty cell always passes.
        if (ingredient.m_43908_().length == 0) {
            return true;
        }
        for (ItemStack stack : pool) {
            if (!stack.m_41619_() && ingredient.test(stack)) {
                // Shrinks only the pool copy; stacks emptied this way are skipped on later calls.
                stack.m_41774_(1);
                return true;
            }
        }
        return false;
    }

    /** The clicks a player would make, sent as the host sends inventory clicks. */
    private static void move(CraftingMenu menu, Ingredient[] grid, int sets, Player player) {
        Minecraft minecraft = Minecraft.m_91087_();
        for (int cell = 0; cell < 9; cell++) {
            // Each filled cell is shift-clicked back first, so old contents cannot block the new
            // layout.
            if (!menu.m_38853_(GRID_START + cell).m_7993_().m_41619_()) {
                minecraft.f_91072_.m_171799_(menu.f_38840_, GRID_START + cell, 0, ClickType.QUICK_MOVE, player);
            }
        }
        for (int cell = 0; cell < 9; cell++) {
            // For each cell, inventory slots are scanned until sets items are placed; placed
            // carries over between source slots, and a cell with no listed items gets nothing.
            for (int placed = 0, from = INVENTORY_START; placed < sets && grid[cell].m_43908_().length > 0 && from < INVENTORY_END; from++) {
                // The live slot is tested, because earlier clicks may have moved or used up its
                // items.
                if (!grid[cell].test(menu.m_38853_(from).m_7993_())) continue;
                // This picks the source stack onto the cursor. Each right-click (button 1) on the
                // cell then drops one item while the cursor still holds any, and the closing click
                // on from puts the rest back.
                minecraft.f_91072_.m_171799_(menu.f_38840_, from, 0, ClickType.PICKUP, player);
                for (; placed < sets && !menu.m_142621_().m_41619_(); placed++) {
                    minecraft.f_91072_.m_171799_(menu.f_38840_, GRID_START + cell, 1, ClickType.PICKUP, player);
                }
                minecraft.f_91072_.m_171799_(menu.f_38840_, from, 0, ClickType.PICKUP, player);
            }
        }
    }

    private record MissingItems(Map<String, Integer> missing) implements IRecipeTransferError {
        @Override
        public Type getType() {
            // USER_FACING makes JEI show the error through showError below.
            return Type.USER_FACING;
        }

        @Override
        public void showError(GuiGraphics graphics, int mouseX, int mouseY, IRecipeSlotsView recipeSlotsView, int recipeX, int recipeY) {
            List<Component> lines = new ArrayList<>(List.of(Component.m_237113_("Missing items:")));
            // Each entry becomes a line such as 2x followed by the item name, in the order the
            // cells were checked.
            missing.forEach((name, count) -> lines.add(Component.m_237113_(count + "x " + name)));
            graphics.m_280666_(Minecraft.m_91087_().f_91062_, lines, mouseX, mouseY);
        }
    }
}

/*
 * One anvil upgrade shown in JEI: left and right inputs, the output and the required anvil tier.
 */
package com.velvoto.emc.compat.jei;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public record AlchemicalAnvilRecipe(Ingredient leftInput, Ingredient rightInput, ItemStack output, int requiredAnvilLevel) {
}

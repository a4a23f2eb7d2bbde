/*
 * Registers the mod's content with JEI: four tiered alchemical anvil categories, recipes generated
 * at runtime for them, catalysts for the anvils and resonant furnaces, and transfer handlers.
 * Recipe generation scans every registered item and upgrades its default stack through each lower
 * core tier. It then previews the upgrade for the target tier and files the result under that
 * tier's type from AlchemicalAnvilCategory.typeForLevel. Categories, recipes and catalysts
 * therefore share the same four recipe types.
 */
package com.velvoto.emc.compat.jei;

import com.velvoto.emc.AlchemicalAnvilItem;
import com.velvoto.emc.CoreTierData;
import com.velvoto.emc.ResonantFurnaceMenu;
import com.velvoto.emc.VanillaReworkEvents;
import com.velvoto.emc.VelvotoEMC;
import com.velvoto.emc.common.WirelessCoreTier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

@JeiPlugin
public class VelvotoEMCJeiPlugin implements IModPlugin {
    private static final ResourceLocation UID = new ResourceLocation("velvoto_emc", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Tiers 1 to 4 match the four entries of AlchemicalAnvilCategory.TYPES.
        for (int tier = 1; tier <= 4; tier++) {
            registration.addRecipeCategories(new AlchemicalAnvilCategory(registration.getJeiHelpers().getGuiHelper(), tier));
        }
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Index i holds the recipes for tier i + 1.
        List<AlchemicalAnvilRecipe>[] recipesByTier = new List[4];
        for (int i = 0; i < 4; i++) {
            recipesByTier[i] = new ArrayList<>();
        }

        for (WirelessCoreTier tier : WirelessCoreTier.values()) {
            // Indexing by level - 1 needs every WirelessCoreTier level to lie between 1 and 4; any
            // other level would throw ArrayIndexOutOfBoundsException.
            addRuntimeUpgradeRecipes(recipesByTier[tier.level() - 1], tier);
        }

        for (int tier = 1; tier <= 4; tier++) {
            registration.addRecipes(AlchemicalAnvilCategory.typeForLevel(tier), recipesByTier[tier - 1]);
        }
    }

    /**
     * Builds each distinct upgrade that one tier can perform, pairing an upgraded item with that
     * tier's core as the right-hand input.
     */
    private static void addRuntimeUpgradeRecipes(List<AlchemicalAnvilRecipe> recipes, WirelessCoreTier tier) {
        ItemStack core = CoreTierData.createCoreStack(tier);
        Set<String> seen = new HashSet<>();

        for (Item item : BuiltInRegistries.f_257033_) {
            ItemStack base = item.m_7968_();
            // Items whose default stack is empty, cores and anvils themselves are never offered as
            // upgrade inputs.
            if (base.m_41619_() || CoreTierData.isCoreItem(base) || AlchemicalAnvilItem.isAnvil(base)) continue;

            // Upgrade through all lower tiers first so the input matches what this tier expects
            ItemStack left = base.m_41777_();
            for (int level = 1; level < tier.level(); level++) {
                ItemStack next = VanillaReworkEvents.createCoreUpgradePreview(left, WirelessCoreTier.byLevel(level));
                // An empty preview means that lower tier does not apply, so the stack carries on
                // unchanged to the next level instead of being dropped.
                if (!next.m_41619_()) left = next;
            }

            ItemStack output = VanillaReworkEvents.createCoreUpgradePreview(left, tier);
            // Items this tier cannot upgrade produce no recipe.
            if (output.m_41619_()) continue;

            ResourceLocation leftId = BuiltInRegistries.f_257033_.m_7981_(left.m_41720_());
            ResourceLocation outputId = BuiltInRegistries.f_257033_.m_7981_(output.m_41720_());
            // The key compares only item ids and tier, not stack data, so two items that end up
            // with the same input and output ids, for example a:x>a:y@3, yield one recipe. The set
            // is local to this call, so it removes duplicates only within one tier.
            String key = leftId + ">" + outputId + "@" + tier.level();
            if (!seen.add(key)) continue;

            recipes.add(new AlchemicalAnvilRecipe(
                    Ingredient.m_43927_(left),
                    Ingredient.m_43927_(core),
                    output,
                    tier.level()
            ));
        }
    }

    /**
     * Each anvil tier is a catalyst only for its own category; every resonant furnace shows for
     * vanilla smelting, and the smoker and blast furnace also show for their own types.
     */
    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        for (int tier = 1; tier <= 4; tier++) {
            registration.addRecipeCatalyst(AlchemicalAnvilItem.createStack(tier), AlchemicalAnvilCategory.typeForLevel(tier));
        }

        ItemStack furnace = new ItemStack(VelvotoEMC.RESONANT_FURNACE_ITEM.get());
        registration.addRecipeCatalyst(furnace, RecipeTypes.SMELTING);

        ItemStack smoker = new ItemStack(VelvotoEMC.RESONANT_SMOKER_ITEM.get());
        registration.addRecipeCatalyst(smoker, RecipeTypes.SMOKING);
        registration.addRecipeCatalyst(smoker, RecipeTypes.SMELTING);

        ItemStack blastFurnace = new ItemStack(VelvotoEMC.RESONANT_BLAST_FURNACE_ITEM.get());
        registration.addRecipeCatalyst(blastFurnace, RecipeTypes.BLASTING);
        registration.addRecipeCatalyst(blastFurnace, RecipeTypes.SMELTING);
    }

    /**
     * All three furnace recipe types transfer into the same menu with the same layout: in JEI's
     * argument order, one recipe slot starting at index 0 and 36 player inventory slots starting
     * at index 3.
     */
    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // Crafting recipe handler
        registration.addRecipeTransferHandler(new ArcaneEMCTransferHandler(), RecipeTypes.CRAFTING);

        // Resonant furnace variants (smelting / blasting / smoking)
        registration.addRecipeTransferHandler(ResonantFurnaceMenu.class,
                VelvotoEMC.RESONANT_FURNACE_MENU_TYPE.get(),
                RecipeTypes.SMELTING, 0, 1, 3, 36);
        registration.addRecipeTransferHandler(ResonantFurnaceMenu.class,
                VelvotoEMC.RESONANT_FURNACE_MENU_TYPE.get(),
                RecipeTypes.BLASTING, 0, 1, 3, 36);
        registration.addRecipeTransferHandler(ResonantFurnaceMenu.class,
                VelvotoEMC.RESONANT_FURNACE_MENU_TYPE.get(),
                RecipeTypes.SMOKING, 0, 1, 3, 36);
    }
}

/*
 * Checks the client-side integrations: JEI categories, recipes, catalysts and recipe transfer for
 * the alchemical anvil and resonant furnaces, the Jade tooltip for a furnace and an anvil, the
 * hub's stack EMC toggle, and the hourglass range outline. JUnit builds a new instance for each
 * test, so each test gets its own session from MachinesTest.start, which stop closes afterwards.
 * Machines are placed at MachinesTest.POS.
 */
package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.velvoto.emc.common.WirelessCoreTier;
import com.velvoto.emc.compat.jei.AlchemicalAnvilCategory;
import com.velvoto.emc.compat.jei.AlchemicalAnvilRecipe;

import mezz.jei.api.constants.RecipeTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraftforge.standin.PlayerSession;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientCompatTest {
    private static final BlockPos POS = MachinesTest.POS;
    private final PlayerSession session = MachinesTest.start();

    @AfterEach
    void stop() {
        session.stop();
    }

    @Test
    void jeiListsEachCoreUpgradeUnderItsAnvilTierWithTheAnvilsAndResonantFurnacesAsCatalysts() {
        assertEquals(List.of("Alchemical Anvil I", "Alchemical Anvil II", "Alchemical Anvil III", "Alchemical Anvil IV"), session.jeiCategories());
        List<Item> upgradable = BuiltInRegistries.f_257033_.m_123024_().filter(item -> !AlchemicalAnvilItem.isAnvil(item.m_7968_())
                && !VanillaReworkEvents.createCoreUpgradePreview(item.m_7968_(), WirelessCoreTier.I).m_41619_()).toList();
        // The category's left inputs must match that list in the same order, so JEI must list the
        // recipes in registry order.
        assertEquals(upgradable, session.jeiRecipes(AlchemicalAnvilCategory.typeForLevel(1)).stream()
                .map(recipe -> recipe.leftInput().m_43908_()[0].m_41720_()).toList());
        for (int tier = 1; tier <= 4; tier++) {
            List<AlchemicalAnvilRecipe> recipes = session.jeiRecipes(AlchemicalAnvilCategory.typeForLevel(tier));
            // A copy of tier for the lambda below, since a lambda can only capture effectively
            // final locals.
            int level = tier;
            ItemStack core = CoreTierData.createCoreStack(WirelessCoreTier.byLevel(tier));
            // Every recipe of a tier must need that anvil level and accept that tier's core stack
            // as its right input. At least one of them must make a resonant furnace.
            assertTrue(recipes.stream().allMatch(recipe -> recipe.requiredAnvilLevel() == level && recipe.rightInput().test(core)));
            assertTrue(recipes.stream().anyMatch(recipe -> recipe.output().m_150930_(VelvotoEMC.RESONANT_FURNACE_ITEM.get())));
            // The only catalyst for a tier is the anvil of that same level.
            assertEquals(List.of(tier), session.jeiCatalysts(AlchemicalAnvilCategory.typeForLevel(tier)).stream().map(AlchemicalAnvilItem::level).toList());
        }
        // Smelting lists exactly the three resonant machines as catalysts, in this order.
        assertEquals(List.of(VelvotoEMC.RESONANT_FURNACE_ITEM.get(), VelvotoEMC.RESONANT_SMOKER_ITEM.get(), VelvotoEMC.RESONANT_BLAST_FURNACE_ITEM.get()),
                session.jeiCatalysts(RecipeTypes.SMELTING).stream().map(ItemStack::m_41720_).toList());
    }

    @Test
    void jeisPlusFillsTheOpenResonantFurnacesInputFromTheInventory() {
        MachinesTest.use(session, POS, new ItemStack(VelvotoEMC.RESONANT_FURNACE_ITEM.get()));
        // Using the placed furnace with an empty hand opens its menu.
        ResonantFurnaceMenu menu = (ResonantFurnaceMenu) MachinesTest.use(session, POS, ItemStack.f_41583_);
        SmeltingRecipe ironIngot = session.jeiRecipes(RecipeTypes.SMELTING).get(0);
        // Before MachinesTest.give adds the item, JEI reports missing items. Afterwards the
        // transfer with true returns no errors and leaves 3 items in input slot 0.
        assertEquals(List.of("Missing Items"), session.jeiTransfer(RecipeTypes.SMELTING, ironIngot, false));
        MachinesTest.give(session, 9, Items.f_151050_);
        assertEquals(List.of(), session.jeiTransfer(RecipeTypes.SMELTING, ironIngot, true));
        assertEquals(3, menu.m_38853_(0).m_7993_().m_41613_());
    }

    @Test
    void jadeShowsAFurnacesCoreAndSlotsAndAnAnvilsTierFromItsBlock() {
        MachinesTest.use(session, POS, MachinesTest.stack(VelvotoEMC.RESONANT_FURNACE_ITEM.get(), WirelessCoreTier.II));
        Container furnace = (Container) session.player().m_9236_().m_7702_(POS);
        // Slots 0 and 1 get two items each, and 60 ticks let one smelt finish, so the tooltip
        // shows one of each left and one output made.
        furnace.m_6836_(0, new ItemStack(Items.f_151050_, 2));
        furnace.m_6836_(1, new ItemStack(Items.f_42413_, 2));
        session.tick(60);
        session.lookAt(POS);
        assertEquals(List.of("§dCore: Infernal Core II", "[1 minecraft:raw_iron][1 minecraft:coal] → [1 minecraft:iron_ingot]"), session.jadeTooltip());
        BlockPos anvil = POS.m_7494_();
        // The anvil's tooltip takes its tier from the block itself, here tier III.
        session.player().m_9236_().m_7731_(anvil, VelvotoEMC.ALCHEMICAL_ANVIL_III.get().m_49966_(), 3);
        session.lookAt(anvil);
        assertEquals(List.of("§dCore: End Core III"), session.jadeTooltip());
    }

    @Test
    void theHubsStackEmcToggleShowsOrHidesTheTooltipsStackEmcLine() {
        ItemStack coal = new ItemStack(Items.f_42413_, 2);
        session.pressKey(72);
        // The loop flips the setting twice, so each click must invert whether the line is shown,
        // and the test ends in the state it began in.
        for (int click = 0; click < 2; click++) {
            boolean shown = session.tooltip(coal).stream().anyMatch(line -> line.startsWith("§eStack EMC"));
            session.clickButtonBeside("Stack EMC");
            assertEquals(!shown, session.tooltip(coal).stream().anyMatch(line -> line.startsWith("§eStack EMC")));
        }
    }

    @Test
    void theLookedAtHourglassesRangeIsDrawnWhileHitboxesAreShown() {
        MachinesTest.use(session, POS, MachinesTest.stack(VelvotoEMC.ALCHEMICAL_HOURGLASS_ITEM.get(), WirelessCoreTier.III));
        session.lookAt(POS);
        session.tick(1);
        assertEquals(List.of(), session.levelLines());
        // The outline appears only after this debug key toggle. The second press turns it back
        // before any assert, so a failing assert does not leave it on.
        session.pressDebugKey(66);
        session.tick(1);
        List<Vector3f> lines = session.levelLines();
        session.pressDebugKey(66);
        // 24 vertices make 12 segments of two vertices each. The x extent of 17 blocks belongs to
        // a Core III hourglass.
        assertEquals(24, lines.size());
        assertEquals(17.0, lines.stream().mapToDouble(vertex -> vertex.x).max().orElseThrow() - lines.stream().mapToDouble(vertex -> vertex.x).min().orElseThrow(), 1e-4);
    }
}

/*
 * Tests for the resonant furnaces and the alchemical hourglass, run in a world where the player
 * places blocks, fills their slots and ticks the server. place and useAndShiftClick set up
 * machines either by writing slots directly or through their menus. ticksUntil counts ticks until
 * a condition holds. The hourglass tests fuel it with one coal worth 128 EMC and compare how fast
 * nearby machines finish against their unassisted times.
 */
package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class FurnaceMachinesTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own session and
     * level.
     */
    private final PlayerSession session = Launcher.start();
    private final Level level = session.player().m_284548_();

    private static ItemStack tiered(Item item, WirelessCoreTier tier) {
        ItemStack stack = new ItemStack(item);
        // Writes the tier onto the stack before placement, so the placed block runs at that tier.
        CoreTierData.set(stack, tier);
        return stack;
    }

    /** The player places the stack at pos and returns what it became; with inputs, they go into its slots from 0. */
    private <T> T place(BlockPos pos, ItemStack stack, Class<T> type, ItemStack... inputs) {
        // Puts the stack in the main hand so useItemOn places it.
        session.player().m_8061_(EquipmentSlot.MAINHAND, stack);
        session.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        // Slots are filled straight through Container, not through a menu.
        for (int slot = 0; slot < inputs.length; slot++) ((Container) level.m_7702_(pos)).m_6836_(slot, inputs[slot]);
        return type.cast(level.m_7702_(pos));
    }

    /** Opens the block's menu and shift-clicks each stack in from the hotbar (menu slot hotbarStart + i). */
    private void useAndShiftClick(BlockPos pos, int hotbarStart, ItemStack... stacks) {
        // The menu stays open for every shift-click; each stack is first put in hotbar slot i,
        // which the block's menu shows at hotbarStart + i.
        session.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        for (int i = 0; i < stacks.length; i++) {
            session.player().m_150109_().m_6836_(i, stacks[i]);
            session.clickSlot(hotbarStart + i, 0, ClickType.QUICK_MOVE);
        }
    }

    private int ticksUntil(BooleanSupplier done) {
        int ticks = 0;
        // Stops at 2000, so a condition that never holds ends the wait at 2000 instead of hanging.
        for (; !done.getAsBoolean() && ticks < 2000; ticks++) session.tick(1);
        return ticks;
    }

    private AlchemicalHourglassBlockEntity hourglass(BlockPos pos, WirelessCoreTier tier) {
        AlchemicalHourglassBlockEntity hourglass = place(pos, tiered(VelvotoEMC.ALCHEMICAL_HOURGLASS_ITEM.get(), tier), AlchemicalHourglassBlockEntity.class);
        // The hourglass menu shows the hotbar from slot 28; one coal gives the 128 checked below.
        useAndShiftClick(pos, 28, new ItemStack(Items.f_42413_));
        assertEquals(128L, hourglass.getStoredEmc());
        return hourglass;
    }

    private static ItemStack[] ironAndCoal(int iron) {
        return new ItemStack[] {new ItemStack(Items.f_151050_, iron), new ItemStack(Items.f_42413_)};
    }

    @Test
    void coreIIFurnaceSmeltsIronInAQuarterOfVanillaTimeIsLitWhileBurningAndDropsItselfWithItsTier() {
        BlockPos pos = new BlockPos(1, 0, 0);
        var furnace = place(pos, tiered(VelvotoEMC.RESONANT_FURNACE_ITEM.get(), WirelessCoreTier.II), AbstractResonantFurnaceBlockEntity.class);
        Container vanilla = place(new BlockPos(-1, 0, 0), new ItemStack(Items.f_41962_), Container.class, ironAndCoal(1));
        useAndShiftClick(pos, 30, ironAndCoal(1));
        assertInstanceOf(ResonantFurnaceMenu.class, session.player().f_36096_);
        // Core II smelts in 50 ticks against vanilla's 200, a quarter; the vanilla furnace placed
        // alongside needs 150 more.
        assertEquals(50, ticksUntil(() -> furnace.m_8020_(2).m_150930_(Items.f_42416_)));
        assertTrue(level.m_8055_(pos).m_61143_(AbstractResonantFurnaceBlock.LIT));
        assertEquals(200 - 50, ticksUntil(() -> !vanilla.m_8020_(2).m_41619_()));
        // After 1,500 more ticks the block state is no longer LIT.
        session.tick(1500);
        assertFalse(level.m_8055_(pos).m_61143_(AbstractResonantFurnaceBlock.LIT));

        assertTrue(session.breakBlock(pos));
        // Collects item entities within one block of pos: the furnace itself and the ingot from
        // its output.
        List<ItemStack> drops = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1)).stream().map(ItemEntity::m_32055_).toList();
        assertEquals(2, drops.size());
        // Takes whichever of the two drops is not the smelted ingot.
        ItemStack drop = drops.get(0).m_150930_(Items.f_42416_) ? drops.get(1) : drops.get(0);
        assertEquals(WirelessCoreTier.II, CoreTierData.get(drop));
        assertTrue(drop.m_41720_().m_7626_(drop).getString().endsWith(" II"));
    }

    @Test
    void shiftClickingTheResultOutCountsAsTakingIt() {
        BlockPos pos = new BlockPos(1, 0, 0);
        place(pos, new ItemStack(VelvotoEMC.RESONANT_FURNACE_ITEM.get()), Container.class,
                ItemStack.f_41583_, ItemStack.f_41583_, new ItemStack(Items.f_42416_, 64));
        session.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        session.clickSlot(2, 0, ClickType.QUICK_MOVE);
        assertTrue(session.player().m_8960_().m_135996_(session.server().m_129889_()
                .m_136041_(new ResourceLocation(VelvotoEMC.MODID, "engineering/microwave_economics"))).m_8193_());
    }

    @Test
    void smokerCooksFoodByItsRecipeAndFallsBackToSmeltingWhileTheBlastFurnaceBlastsOres() {
        var cod = place(BlockPos.f_121853_, new ItemStack(VelvotoEMC.RESONANT_SMOKER_ITEM.get()), Container.class,
                new ItemStack(Items.f_42526_), new ItemStack(Items.f_42413_));
        var iron = place(new BlockPos(2, 0, 0), new ItemStack(VelvotoEMC.RESONANT_SMOKER_ITEM.get()), Container.class, ironAndCoal(1));
        var blast = place(new BlockPos(4, 0, 0), new ItemStack(VelvotoEMC.RESONANT_BLAST_FURNACE_ITEM.get()), Container.class, ironAndCoal(1));
        // The smoker cooks its own recipe in 50 ticks, and the blast furnace already has its
        // result by then.
        assertEquals(50, ticksUntil(() -> cod.m_8020_(2).m_150930_(Items.f_42530_)));
        assertTrue(blast.m_8020_(2).m_150930_(Items.f_42416_));
        // Iron in the smoker needs 50 more ticks, 100 in all: twice as long as the smoker's own
        // recipe.
        assertEquals(50, ticksUntil(() -> !iron.m_8020_(2).m_41619_()));
    }

    @Test
    void hourglassPaysEmcForExtraTicksOfLitVanillaFurnacesOnlyWhileOnAndFunded() {
        BlockPos pos = BlockPos.f_121853_;
        AlchemicalHourglassBlockEntity hourglass = hourglass(pos, WirelessCoreTier.I);
        Container vanilla = place(new BlockPos(2, 0, 0), new ItemStack(Items.f_41962_), Container.class, ironAndCoal(2));
        var resonant = place(new BlockPos(0, 0, 2), new ItemStack(VelvotoEMC.RESONANT_FURNACE_ITEM.get()), AbstractResonantFurnaceBlockEntity.class, ironAndCoal(2));
        // 128 EMC buy 64 extra ticks at 2 EMC each: the vanilla furnace smelts in 136 ticks, the resonant one keeps its pace.
        assertEquals(136, ticksUntil(() -> !vanilla.m_8020_(2).m_41619_()));
        // All 128 EMC went on those 64 ticks.
        assertEquals(0L, hourglass.getStoredEmc());
        // The resonant furnace got no extra ticks: its progress is 136 × 2 − 200 = 72.
        assertEquals(136 * 2 - 200, resonant.getCookingProgress());
        session.tick(20);
        // With the store empty, no ticks were bought in the last 20.
        assertEquals(0, hourglass.getLastSuccessfulTicks());

        // Menu button 0 turns the hourglass off; refuelled while off, it keeps all 128 over 40
        // ticks.
        session.clickMenuButton(0);
        useAndShiftClick(pos, 28, new ItemStack(Items.f_42413_));
        session.tick(40);
        assertEquals(128L, hourglass.getStoredEmc());
        // Turned back on, 20 ticks cost 40 EMC, that is 20 extra ticks at 2 each, and the block
        // shows ACTIVE.
        session.clickMenuButton(0);
        session.tick(20);
        assertEquals(88L, hourglass.getStoredEmc());
        assertTrue(level.m_8055_(pos).m_61143_(AlchemicalHourglassBlock.ACTIVE));
    }

    @Test
    void hourglassChargesNothingForAnUnlitFurnaceLosingItsProgress() {
        Container vanilla = place(new BlockPos(2, 0, 0), new ItemStack(Items.f_41962_), Container.class,
                new ItemStack(Items.f_151050_, 2), new ItemStack(Items.f_42411_));
        session.tick(301);
        // After 301 ticks the fuel slot is empty and one input has been used, so the furnace is
        // not burning when the hourglass arrives.
        assertTrue(vanilla.m_8020_(1).m_41619_() && vanilla.m_8020_(0).m_41613_() == 1);
        AlchemicalHourglassBlockEntity hourglass = hourglass(BlockPos.f_121853_, WirelessCoreTier.I);
        session.tick(20);
        // Twenty ticks beside an unlit furnace cost nothing.
        assertEquals(128L, hourglass.getStoredEmc());
    }

    @Test
    void hourglassHastensBrewingStands() {
        ItemStack bottle = new ItemStack(Items.f_42589_);
        bottle.m_41784_().m_128359_("Potion", "minecraft:water");
        // Vanilla brewing stand slots: 0 to 2 take bottles, 3 the ingredient and 4 the fuel.
        Container stand = place(new BlockPos(0, 0, 3), new ItemStack(Items.f_42543_), Container.class, bottle,
                ItemStack.f_41583_, ItemStack.f_41583_, new ItemStack(Items.f_42588_), new ItemStack(Items.f_42593_));
        AlchemicalHourglassBlockEntity hourglass = hourglass(BlockPos.f_121853_, WirelessCoreTier.I);
        // The brew finishes in 401 − 64 = 337 ticks, since the 128 EMC buy 64 extra ticks at 2
        // each.
        assertEquals(401 - 64, ticksUntil(() -> "minecraft:awkward".equals(stand.m_8020_(0).m_41783_().m_128461_("Potion"))));
        assertEquals(0L, hourglass.getStoredEmc());
    }

    @Test
    void hourglassRadiusFollowsItsTierAndItsDropKeepsTierAndEmc() {
        BlockPos pos = BlockPos.f_121853_;
        place(new BlockPos(5, 0, 0), new ItemStack(Items.f_41962_), Container.class, ironAndCoal(1));
        AlchemicalHourglassBlockEntity hourglass = hourglass(pos, WirelessCoreTier.I);
        session.tick(40);
        assertEquals(128L, hourglass.getStoredEmc());

        assertTrue(session.breakBlock(pos));
        ItemStack drop = level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1)).get(0).m_32055_();
        // The drop keeps its tier, and placing it again below shows it also keeps the 128 EMC.
        assertEquals(WirelessCoreTier.I, CoreTierData.get(drop));
        // Raising the drop to tier II brings the same furnace into reach, so 20 ticks then cost
        // 40.
        CoreTierData.set(drop, WirelessCoreTier.II);
        hourglass = place(pos, drop, AlchemicalHourglassBlockEntity.class);
        assertEquals(128L, hourglass.getStoredEmc());
        session.tick(20);
        assertEquals(88L, hourglass.getStoredEmc());
    }
}

/*
 * Exercises the attraction catalyst and the chalice of transmutation through a live player
 * session. Each test calls begin, which funds the player, moves them and resets a 7×3×7 box around
 * FLOOR so that only its bottom layer is filled. Tests then place fluids or crops one block above
 * FLOOR with place and read them back with block and age. Each test compares the player's EMC
 * before and after to check what an action charged.
 */
package com.velvoto.emc;

import static com.velvoto.emc.AnvilUpgradesTest.*;
import static com.velvoto.emc.VelvotoEMC.*;
import static net.minecraft.core.Direction.UP;
import static org.junit.jupiter.api.Assertions.*;

import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class CatalystChaliceTest {
    /** The chalice's Core I area: 5×5 around the clicked block, one up and down. */
    static final BlockPos FLOOR = new BlockPos(-40, 4, -30);

    /** A player far from the other tests' drops, with the EMC given and the chalice's area cleared to a stone floor. */
    static PlayerSession begin(long emc) {
        PlayerSession s = start(emc);
        s.player().m_6034_(-40, 5, -40);
        // The box runs from FLOOR-3 to FLOOR+3 on x and z, and from one block below FLOOR to one
        // above on y. Only the y 3 layer, below FLOOR's y of 4, gets the floor block, so whatever
        // an earlier test left at y 4 and 5 is wiped.
        BlockPos.m_121940_(FLOOR.m_7918_(-3, -1, -3), FLOOR.m_7918_(3, 1, 3)).forEach(pos ->
                set(s, pos, pos.m_123342_() < FLOOR.m_123342_() ? Blocks.f_50069_ : Blocks.f_50016_));
        return s;
    }

    /**
     * Spawns a one-item stack at the player's height and z, dx blocks along x from the player's x
     * of -40, so distance starts at exactly dx.
     */
    static ItemEntity drop(PlayerSession s, double dx) {
        ItemEntity item = new ItemEntity(lvl(s), -40 + dx, 5, -40, new ItemStack(Items.f_42388_));
        lvl(s).m_7967_(item);
        return item;
    }

    /**
     * Straight-line distance between the item and the player. With a 1e-9 tolerance it proves that
     * an item did not move at all.
     */
    static double distance(PlayerSession s, ItemEntity item) {
        return item.m_20182_().m_82554_(s.player().m_20182_());
    }

    /**
     * Offsets are taken from one block above FLOOR, the layer the chalice acts on. place, block
     * and age share this offset, so a test's dx and dz name the same cell in all three.
     */
    static void place(PlayerSession s, int dx, int dz, BlockState state) {
        lvl(s).m_46597_(FLOOR.m_7918_(dx, 1, dz), state);
    }

    static Block block(PlayerSession s, int dx, int dz) {
        return lvl(s).m_8055_(FLOOR.m_7918_(dx, 1, dz)).m_60734_();
    }

    /**
     * Reads the cell's value for the crop age property.
     */
    static int age(PlayerSession s, int dx, int dz) {
        return lvl(s).m_8055_(FLOOR.m_7918_(dx, 1, dz)).m_61143_(CropBlock.f_52244_);
    }

    @Test
    void catalystPullsDropsInItsSquareWhileOnAndPaysEachTick() {
        PlayerSession s = begin(10_000L);
        // Core III catalyst: the drop at 8 blocks stays put while the one at 3.5 is pulled, so the
        // reach at this tier lies between those two distances.
        hold(s, stack(ATTRACTION_CATALYST.get(), WirelessCoreTier.III, false));
        ItemEntity near = drop(s, 3.5);
        ItemEntity far = drop(s, 8);
        // The first use switches the catalyst on; the second use below switches it off.
        s.useItem(MAIN);
        s.tick(20);
        assertTrue(distance(s, near) < 0.5);
        assertEquals(8, distance(s, far), 1e-9);
        // Twenty ticks at 8 EMC each: 10 000 - 160 = 9 840.
        assertEquals(10_000L - 20 * 8, emc(s));

        s.useItem(MAIN);
        near.m_146870_();
        // Dropped after the catalyst is off, two blocks away, so it must stay at exactly 2 and the
        // balance must stay at 9 840.
        ItemEntity later = drop(s, 2);
        s.tick(20);
        assertEquals(2, distance(s, later), 1e-9);
        assertEquals(10_000L - 20 * 8, emc(s));
        far.m_146870_();
        later.m_146870_();
    }

    @Test
    void catalystSwitchesItselfOffWhenThePlayerCannotPay() {
        // With only 20 EMC the balance stops at 4 after five ticks. Adding 996 brings it to
        // exactly 1 000, and five more ticks leave it there, which shows the catalyst turned
        // itself off instead of resuming.
        PlayerSession s = begin(20L);
        hold(s, new ItemStack(ATTRACTION_CATALYST.get()));
        s.useItem(MAIN);
        s.tick(5);
        assertEquals(4L, emc(s));
        EmcAccountUtil.add(s.player(), 996L);
        s.tick(5);
        assertEquals(1_000L, emc(s));
        s.player().m_150109_().m_6211_();
    }

    @Test
    void chaliceVoidsAPondWithItsCostByFluid() {
        PlayerSession s = begin(10_000L);
        // Five cells inside the area hold a fluid or a fluid-holding state. The source at dx 3
        // lies outside the ±2 reach of the 5×5 area.
        for (int dx = -1; dx <= 1; dx++) place(s, dx, 0, Blocks.f_49990_.m_49966_());
        place(s, 0, 1, Blocks.f_49990_.m_49966_().m_61124_(LiquidBlock.f_54688_, 3));
        place(s, 0, -1, Blocks.f_50194_.m_49966_().m_61124_(BlockStateProperties.f_61362_, true));
        place(s, 1, 1, Blocks.f_49991_.m_49966_().m_61124_(LiquidBlock.f_54688_, 2));
        place(s, 3, 0, Blocks.f_49990_.m_49966_());
        hold(s, new ItemStack(CHALICE_OF_TRANSMUTATION.get()));
        // CONSUME is the result when the chalice acts. The charge is the sum of the per-fluid
        // costs, 200 + 5 × 10 + 50 = 300, leaving 9 700.
        assertEquals(InteractionResult.CONSUME, s.useItemOn(FLOOR, UP, MAIN));
        assertEquals(10_000L - 200 - 5 * 10 - 50, emc(s));
        for (int dx = -1; dx <= 1; dx++) assertEquals(Blocks.f_50016_, block(s, dx, 0));
        assertEquals(Blocks.f_50016_, block(s, 0, 1));
        assertEquals(Blocks.f_50016_, block(s, 1, 1));
        // The block at dz -1 stays but returns to its default state, so only the fluid is taken
        // out of it, not the block.
        assertEquals(Blocks.f_50194_.m_49966_(), lvl(s).m_8055_(FLOOR.m_7918_(0, 1, -1)));
        // dx 3 is beyond the area, so its source is left alone.
        assertEquals(Blocks.f_49990_, block(s, 3, 0));
    }

    @Test
    void chaliceGrowsEachCropOnceForItsCostByCrop() {
        PlayerSession s = begin(10_000L);
        // Three young crops, one crop already at age 7, and one crop at dx 3 outside the area.
        for (int dx = -2; dx <= 0; dx++) place(s, dx, 2, Blocks.f_50092_.m_49966_());
        place(s, 1, 2, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7));
        place(s, 3, 2, Blocks.f_50092_.m_49966_());
        hold(s, new ItemStack(CHALICE_OF_TRANSMUTATION.get()));
        s.useItemOn(FLOOR, UP, MAIN);
        // Only the three young crops are charged: 3 × 64 = 192. The age 7 crop and the one out of
        // range cost nothing.
        assertEquals(10_000L - 3 * 64, emc(s));
        // Each grown crop's age is checked against the range 2 to 5 rather than a fixed value. The
        // crop outside the area keeps age 0.
        for (int dx = -2; dx <= 0; dx++) assertTrue(age(s, dx, 2) >= 2 && age(s, dx, 2) <= 5);
        assertEquals(0, age(s, 3, 2));
    }

    @Test
    void chaliceRefusesWithNothingToDoOrTooLittleEmcAndChangesNothing() {
        PlayerSession s = begin(100L);
        hold(s, new ItemStack(CHALICE_OF_TRANSMUTATION.get()));
        place(s, 3, 0, Blocks.f_50092_.m_49966_());
        // The only crop is at dx 3, outside the area, so there is nothing to act on: the result is
        // FAIL and nothing is charged.
        assertEquals(InteractionResult.FAIL, s.useItemOn(FLOOR, UP, MAIN));
        assertEquals(100L, emc(s));
        place(s, 0, 0, Blocks.f_49990_.m_49966_());
        place(s, 1, 0, Blocks.f_50092_.m_49966_());
        // Now there is work in range, but 100 EMC is too little. The chalice fails without acting
        // in part: the water stays and the crop keeps age 0.
        assertEquals(InteractionResult.FAIL, s.useItemOn(FLOOR, UP, MAIN));
        assertEquals(100L, emc(s));
        assertEquals(Blocks.f_49990_, block(s, 0, 0));
        assertEquals(0, age(s, 1, 0));
    }
}

package com.velvoto.emc;

import static com.velvoto.emc.AnvilUpgradesTest.*;
import static com.velvoto.emc.VelvotoEMC.*;
import static com.velvoto.emc.common.WirelessCoreTier.*;
import static net.minecraft.core.Direction.UP;
import static org.junit.jupiter.api.Assertions.*;

import com.velvoto.emc.common.FixedUtilityProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PoweredRailBlock;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class MatterburstFarSightTest {
    @Test
    void matterburstMinecartsAndACoreIiiTntBlowTheHoleOfTheirTierAndTheMinecartPassesOffARail() {
        PlayerSession s = start(0L);
        BlockPos minecartI = new BlockPos(-100, 0, 0), minecartIii = new BlockPos(-200, 0, 0), tntIii = new BlockPos(-300, 0, 0);
        BlockPos caughtIii = new BlockPos(-400, 0, 0);
        for (BlockPos at : new BlockPos[] {minecartI, minecartIii, tntIii, caughtIii}) {
            set(s, at.m_7918_(3, 0, 0), Blocks.f_50069_);
            set(s, at.m_7918_(10, 0, 0), Blocks.f_50069_);
        }
        ItemStack cart = hold(s, stack(MATTERBURST_MINECART_ITEM.get(), I, false));
        assertEquals(InteractionResult.PASS, s.useItemOn(minecartI.m_7918_(3, 0, 0), UP, MAIN));
        assertEquals(1, cart.m_41613_());
        for (BlockPos at : new BlockPos[] {minecartI, minecartIii}) {
            lvl(s).m_46597_(at, Blocks.f_50285_.m_49966_().m_61124_(PoweredRailBlock.f_55215_, true));
            hold(s, stack(MATTERBURST_MINECART_ITEM.get(), at == minecartI ? I : III, false));
            s.useItemOn(at, UP, MAIN);
        }
        hold(s, stack(MATTERBURST_TNT_ITEM.get(), III, false));
        s.useItemOn(tntIii, UP, MAIN);
        hold(s, new ItemStack(Items.f_42409_));
        s.useItemOn(tntIii, UP, MAIN);
        lvl(s).m_46597_(caughtIii, MatterburstTntBlock.stateForCore(3));
        PrimedTnt plainTnt = new PrimedTnt(lvl(s), caughtIii.m_123341_() - 1.5, 0, caughtIii.m_123343_() + 0.5, null);
        plainTnt.m_32085_(1);
        lvl(s).m_7967_(plainTnt);
        s.tick(90);
        assertTrue(air(s, minecartI.m_7918_(3, 0, 0)) && !air(s, minecartI.m_7918_(10, 0, 0)));
        assertTrue(air(s, minecartIii.m_7918_(10, 0, 0)) && air(s, tntIii.m_7918_(10, 0, 0)));
        assertTrue(air(s, caughtIii.m_7918_(10, 0, 0)), "a Core III block caught in a plain blast goes off as Core III");
        s.stop();
    }

    @Test
    void theFarSightSpyglassZoomsByItsMultiplierAndTheWheelWhileScoping() {
        PlayerSession s = start(0L);
        double m = FixedUtilityProfile.farSightFovMultiplier();
        hold(s, new ItemStack(Items.f_151059_));
        s.useItem(MAIN);
        assertEquals(7.0, s.fov(), 1e-9);
        s.player().m_21253_();
        ItemStack farSight = hold(s, new ItemStack(Items.f_151059_));
        SpecialUpgradeUtil.set(farSight, SpecialUpgradeUtil.FAR_SIGHT_SPYGLASS);
        assertEquals(70.0, s.fov(), 1e-9);
        int slot = s.player().m_150109_().f_35977_;
        s.useItem(MAIN);
        assertEquals(7.0 * m, s.fov(), 1e-9);
        s.scroll(1.0);
        s.scroll(1.0);
        assertEquals(7.0 * m * m * m, s.fov(), 1e-9);
        for (int step = 0; step < 4; step++) {
            s.scroll(-1.0);
        }
        assertEquals(7.0, s.fov(), 1e-9);
        assertEquals(slot, s.player().m_150109_().f_35977_);
        s.player().m_21253_();
        assertEquals(70.0, s.fov(), 1e-9);
        s.stop();
    }
}

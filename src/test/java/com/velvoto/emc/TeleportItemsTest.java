package com.velvoto.emc;

import static com.velvoto.emc.VelvotoEMC.*;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class TeleportItemsTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;

    static PlayerSession start(long emc, double x) {
        PlayerSession s = Launcher.start();
        PlayerEMC data = s.player().getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).orElse(null);
        data.loadNBT(new PlayerEMC().saveNBT());
        data.setEmc(emc);
        s.player().m_150109_().m_6211_();
        s.player().m_7678_(x, 0, 0.5, 0, 0);
        s.newMessages();
        return s;
    }

    static ItemStack hold(PlayerSession s, ItemStack stack) {
        s.player().m_8061_(MAINHAND, stack);
        return stack;
    }

    static ItemStack mirror(WirelessCoreTier tier) {
        ItemStack stack = new ItemStack(MAGIC_MIRROR.get());
        CoreTierData.set(stack, tier);
        return stack;
    }

    static ServerLevel lvl(PlayerSession s, ResourceKey<Level> dimension) {
        return s.server().m_129880_(dimension);
    }

    static ItemStack tabAnchor() {
        return VELVOTO_TAB.get().m_260957_().stream().filter(i -> i.m_150930_(WAYPOINT_ANCHOR_ITEM.get())).findFirst().orElseThrow().m_41777_();
    }

    static void assertAt(PlayerSession s, Level level, double x, double y) {
        assertSame(level, s.player().m_9236_());
        assertEquals(List.of(x, y, 0.5), List.of(s.player().m_20185_(), s.player().m_20186_(), s.player().m_20189_()));
    }

    @Test
    void mirrorGoesHomeLinksAnAnchorAndSwitchesToItAcrossDimensions() {
        PlayerSession s = start(100_000L, 40.5);
        ServerLevel overworld = lvl(s, Level.f_46428_), nether = lvl(s, Level.f_46429_);
        s.command("spawnpoint");
        s.player().m_6034_(140.5, 0, 0.5);
        ItemStack mirror = hold(s, mirror(WirelessCoreTier.I));
        s.holdUse(MAIN, 60);
        assertAt(s, overworld, 40.5, 0);
        assertEquals(100_000L - 200L, EmcAccountUtil.get(s.player()));

        overworld.m_46597_(new BlockPos(20, -1, 0), Blocks.f_50069_.m_49966_());
        hold(s, tabAnchor());
        s.useItemOn(new BlockPos(20, -1, 0), UP, MAIN);
        assertTrue(overworld.m_8055_(new BlockPos(20, 0, 0)).m_60713_(WAYPOINT_ANCHOR.get()));
        hold(s, mirror);
        s.useItemOn(new BlockPos(20, 0, 0), UP, MAIN);
        s.sneak(true);
        s.useItem(MAIN);
        assertFalse(MirrorWaypointUtil.isUsingAnchor(mirror));
        s.useItem(MAIN);
        s.sneak(false);
        assertTrue(MirrorWaypointUtil.isUsingAnchor(mirror));
        s.player().m_8999_(nether, 2.5, 1, 0.5, 0, 0);
        s.tick(300);
        s.holdUse(MAIN, 60);
        assertAt(s, overworld, 20.5, 1);
        assertEquals(100_000L - 200L - 8L - 2_500L, EmcAccountUtil.get(s.player()));
        s.stop();
    }

    @Test
    void mirrorRefusesBeyondRangeShortOfEmcOnCooldownAndWithoutItsAnchorCoreThreeReachesFartherForLess() {
        PlayerSession s = start(1_999L, 0.0);
        ServerLevel overworld = lvl(s, Level.f_46428_);
        s.command("spawnpoint");
        s.player().m_6034_(2_000.5, 0, 0.5);
        hold(s, mirror(WirelessCoreTier.I));
        assertEquals(InteractionResult.FAIL, s.holdUse(MAIN, 60));
        ItemStack mirror = hold(s, mirror(WirelessCoreTier.III));
        assertEquals(InteractionResult.FAIL, s.holdUse(MAIN, 60));
        assertAt(s, overworld, 2_000.5, 0);
        assertEquals(1_999L, EmcAccountUtil.get(s.player()));
        EmcAccountUtil.add(s.player(), 1L);
        s.holdUse(MAIN, 60);
        assertAt(s, overworld, 0.5, 0);
        assertEquals(0L, EmcAccountUtil.get(s.player()));
        assertEquals(InteractionResult.FAIL, s.holdUse(MAIN, 60));

        s.tick(300);
        EmcAccountUtil.add(s.player(), 100L);
        overworld.m_46597_(new BlockPos(5, 0, 0), WAYPOINT_ANCHOR.get().m_49966_());
        s.useItemOn(new BlockPos(5, 0, 0), UP, MAIN);
        s.breakBlock(new BlockPos(5, 0, 0));
        assertEquals(InteractionResult.FAIL, s.holdUse(MAIN, 60));
        assertEquals(100L, EmcAccountUtil.get(s.player()));
        s.stop();
    }

    @Test
    void mirrorWithItsRespawnPointBlockedReckonsHomeToTheWorldSpawn() {
        PlayerSession s = start(100_000L, 40.5);
        ServerLevel overworld = lvl(s, Level.f_46428_);
        s.command("spawnpoint");
        overworld.m_46597_(new BlockPos(40, 0, 0), Blocks.f_50069_.m_49966_());
        s.player().m_6034_(1_040.5, 0, 0.5);
        hold(s, mirror(WirelessCoreTier.I));
        assertEquals(InteractionResult.FAIL, s.holdUse(MAIN, 60));
        assertEquals(100_000L, EmcAccountUtil.get(s.player()));
        s.player().m_6034_(140.5, 0, 0.5);
        s.holdUse(MAIN, 60);
        assertAt(s, overworld, 0.5, 0);
        assertEquals(100_000L - 280L, EmcAccountUtil.get(s.player()));
        s.stop();
    }

    @Test
    void translocatorJumpsOntoTheLookedAtBlockInRangeAethericSetReachesTenPercentFartherThenCoolsDown() {
        PlayerSession s = start(2_048L, 0.0);
        ServerLevel overworld = lvl(s, Level.f_46428_);
        BlockPos far = new BlockPos(16, 0, 0);
        overworld.m_46597_(far, Blocks.f_50069_.m_49966_());
        hold(s, new ItemStack(VOID_TRANSLOCATOR.get()));
        s.lookAt(far);
        assertEquals(InteractionResult.FAIL, s.useItem(MAIN));
        assertEquals(2_048L, EmcAccountUtil.get(s.player()));
        s.player().m_8061_(HEAD, new ItemStack(AETHERIC_RESONANT_HELMET.get()));
        s.player().m_8061_(CHEST, new ItemStack(AETHERIC_RESONANT_CHESTPLATE.get()));
        s.player().m_8061_(LEGS, new ItemStack(AETHERIC_RESONANT_LEGGINGS.get()));
        s.player().m_8061_(FEET, new ItemStack(AETHERIC_RESONANT_BOOTS.get()));
        s.useItem(MAIN);
        assertAt(s, overworld, 16.5, 1);
        assertEquals(1_024L, EmcAccountUtil.get(s.player()));
        overworld.m_46597_(new BlockPos(20, 0, 0), Blocks.f_50069_.m_49966_());
        s.lookAt(new BlockPos(20, 0, 0));
        assertEquals(InteractionResult.FAIL, s.useItem(MAIN));
        assertEquals(1_024L, EmcAccountUtil.get(s.player()));
        s.stop();
    }
}

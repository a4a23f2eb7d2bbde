package com.velvoto.emc;

import static com.velvoto.emc.VelvotoEMC.*;
import static com.velvoto.emc.common.WirelessCoreTier.*;
import static net.minecraft.core.Direction.UP;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.inventory.ClickType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class AnvilUpgradesTest {
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    static final BlockPos ANVIL = new BlockPos(2, 0, 0);

    static PlayerSession start(long emc) {
        PlayerSession s = Launcher.start();
        PlayerEMC data = s.player().getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).orElse(null);
        data.loadNBT(new PlayerEMC().saveNBT());
        data.setEmc(emc);
        s.player().m_150109_().m_6211_();
        s.player().m_7678_(0, 0, 0, 0, 0);
        s.newMessages();
        return s;
    }

    static long emc(PlayerSession s) {
        return EmcAccountUtil.get(s.player());
    }

    static ItemStack hold(PlayerSession s, ItemStack stack) {
        s.player().m_8061_(MAINHAND, stack);
        return stack;
    }

    static ItemStack stack(Item item, WirelessCoreTier tier, boolean imbued) {
        ItemStack stack = new ItemStack(item);
        CoreTierData.set(stack, tier);
        ImbuedEquipmentUtil.setImbued(stack, imbued);
        return stack;
    }

    static ServerLevel lvl(PlayerSession s) {
        return s.server().m_129783_();
    }

    static void set(PlayerSession s, BlockPos pos, Block block) {
        lvl(s).m_46597_(pos, block.m_49966_());
    }

    static boolean air(PlayerSession s, BlockPos pos) {
        return lvl(s).m_8055_(pos).m_60795_();
    }

    static void use(PlayerSession s, BlockPos pos, Item item) {
        if (item != null) {
            hold(s, new ItemStack(item));
            s.useItemOn(pos, UP, MAIN);
        }
        hold(s, ItemStack.f_41583_);
        s.useItemOn(pos, UP, MAIN);
    }

    static ItemStack combine(PlayerSession s, ItemStack left, Item core) {
        s.player().m_150109_().m_6836_(9, left);
        s.player().m_150109_().m_6836_(10, new ItemStack(core));
        s.clickSlot(3, 0, QUICK_MOVE);
        s.clickSlot(4, 0, QUICK_MOVE);
        return s.player().f_36096_.m_38853_(2).m_7993_();
    }

    static ItemStack take(PlayerSession s) {
        s.clickSlot(2, 0, PICKUP);
        ItemStack taken = s.player().f_36096_.m_142621_();
        s.player().f_36096_.m_142503_(ItemStack.f_41583_);
        return taken;
    }

    static ItemStack tab(Item item) {
        return VELVOTO_TAB.get().m_260957_().stream().filter(i -> i.m_150930_(item)).findFirst().orElseThrow().m_41777_();
    }

    static boolean done(PlayerSession s, String advancement) {
        return s.player().m_8960_().m_135996_(s.server().m_129889_().m_136041_(new ResourceLocation(MODID, advancement))).m_8193_();
    }

    static Zombie zombie(PlayerSession s, double x, double z) {
        Zombie mob = EntityType.f_20501_.m_20615_(lvl(s));
        mob.m_6034_(x, 0, z);
        lvl(s).m_7967_(mob);
        return mob;
    }

    @Test
    void coresInstallOneTierAtATimeAndMissingLevelsArePaidInEmc() {
        PlayerSession s = start(10_000L);
        use(s, ANVIL, ALCHEMICAL_ANVIL_IV_ITEM.get());
        Item core = WIRELESS_CORE.get();
        combine(s, new ItemStack(Items.f_41962_), core);
        ItemStack furnace = take(s);
        assertTrue(furnace.m_150930_(RESONANT_FURNACE_ITEM.get()) && CoreTierData.get(furnace).level() == 1);
        assertTrue(done(s, "engineering/machine_core_i"));
        assertEquals(10_000L - 128L, emc(s));
        assertTrue(combine(s, furnace.m_41777_(), WIRELESS_CORE_T3.get()).m_41619_());
        s.closeMenu();
        use(s, ANVIL, null);
        s.player().f_36078_ = 1;
        combine(s, furnace, WIRELESS_CORE_T2.get());
        assertEquals(2, CoreTierData.get(take(s)).level());
        assertEquals(10_000L - 256L, emc(s));
        assertEquals(0, s.player().f_36078_);
        Item[] upgrades = {Items.f_42769_, RESONANT_SMOKER_ITEM.get(), Items.f_42770_, RESONANT_BLAST_FURNACE_ITEM.get(),
                Items.f_41984_, RESONANCE_JUKEBOX_ITEM.get(), Items.f_42108_, DEEPBOUND_ENDER_CHEST_ITEM.get(),
                Items.f_41996_, MATTERBURST_TNT_ITEM.get(), Items.f_42693_, MATTERBURST_MINECART_ITEM.get(),
                Items.f_42773_, PURIFICATION_GRINDSTONE_ITEM.get(), Items.f_41960_, PORTABLE_CRAFTING_TABLE_ITEM.get(),
                Items.f_42776_, PORTABLE_STONECUTTER_ITEM.get(), Items.f_42719_, PORTABLE_LOOM_ITEM.get(),
                Items.f_42771_, PORTABLE_CARTOGRAPHY_TABLE_ITEM.get(), Items.f_42455_, PURIFYING_MILK.get(),
                Items.f_42522_, BOUND_COMPASS.get(), Items.f_220211_, SOULBOUND_RECOVERY_COMPASS.get(),
                Items.f_42409_, CURSED_IGNITER.get(), Items.f_42354_, TIDAL_TURTLE_HELMET.get(), Items.f_151059_, null, Items.f_42392_, null};
        for (int i = 0; i < upgrades.length; i += 2) {
            assertTrue(combine(s, new ItemStack(upgrades[i]), core).m_150930_(upgrades[i + 1] == null ? upgrades[i] : upgrades[i + 1]));
            ItemStack made = take(s);
            assertTrue(upgrades[i + 1] != null || SpecialUpgradeUtil.is(made, "far_sight_spyglass") || ImbuedEquipmentUtil.isImbued(made));
        }
        assertTrue(done(s, "journey/equipment_core_i"));
        s.stop();
    }

    @Test
    void aCoreUpgradedItemKeepsItsTranslatedNameAfterSavingAndLoading() {
        PlayerSession s = start(10_000L);
        use(s, ANVIL, ALCHEMICAL_ANVIL_IV_ITEM.get());
        combine(s, new ItemStack(Items.f_42523_), WIRELESS_CORE.get());
        combine(s, take(s), WIRELESS_CORE_T2.get());
        s.player().m_150109_().m_6836_(0, take(s));
        s.closeMenu();
        s.stop();
        s = Launcher.start();
        ItemStack rod = s.player().m_150109_().m_8020_(0);
        assertEquals("Imbued Fishing Rod", s.tooltip(rod).get(0));
        assertInstanceOf(TranslatableContents.class, rod.m_41786_().m_214077_());
        s.player().m_150109_().m_6211_();
        s.stop();
    }

    @Test
    void anvilRefusesCoresAboveItsTierLockedWorldTiersForNonOperatorsAndVanillaAnvils() {
        PlayerSession s = start(10_000L);
        use(s, ANVIL, ALCHEMICAL_ANVIL_I_ITEM.get());
        assertTrue(combine(s, stack(RESONANT_FURNACE_ITEM.get(), I, false), WIRELESS_CORE_T2.get()).m_41619_());
        s.closeMenu();
        use(s, new BlockPos(4, 0, 0), Items.f_42146_);
        assertTrue(combine(s, new ItemStack(Items.f_41962_), WIRELESS_CORE.get()).m_41619_());
        s.closeMenu();
        s.server().m_6846_().deop(s.player().m_20148_());
        use(s, ANVIL, null);
        assertTrue(combine(s, new ItemStack(Items.f_41962_), WIRELESS_CORE.get()).m_41619_());
        s.server().m_6846_().op(s.player().m_20148_());
        s.stop();
    }

    @Test
    void tooltipsShowEmcCoreRepairAndModeKeysSetBonusAndSkills() {
        PlayerSession s = start(0L);
        ItemStack pick = stack(VERDANT_RESONANT_PICKAXE.get(), II, true);
        assertTrue(s.tooltip(pick).contains("§8Hold §e[Shift] §8for details"));
        assertEquals(List.of("§eEMC: §f256", "§eStack EMC: §f768"), s.tooltip(new ItemStack(Items.f_42416_, 3)).subList(1, 3));
        s.sneak(true);
        assertTrue(s.tooltip(pick).containsAll(List.of("§dCore: §fInfernal Core II", "§7EMC Repair: §fPress §e[R] §7(§e32 EMC§7/durability)",
                "§bMining Mode: §e1×1 §7(Press §e[V] §7to switch)")));
        assertTrue(s.tooltip(new ItemStack(VERDANT_RESONANT_HELMET.get())).contains("§6[Full Set]"));
        assertTrue(s.tooltip(new ItemStack(ECHOBOUND_SWORD.get())).contains("§d[Skill] §fHold use: Sonic Boom or Echo Wave."));
        s.stop();
    }

    @Test
    void chargeKeyStepsTheModeUpToTheTierModeTwoMinesThePlaneAndImbuedHoesHarvestAround() {
        PlayerSession s = start(0L);
        ItemStack pick = hold(s, stack(VERDANT_RESONANT_PICKAXE.get(), II, true));
        s.pressKey(86);
        s.pressKey(86);
        assertEquals(List.of("§bMode: §e3×3 §7(2/2)"), s.newMessages());
        BlockPos.m_121940_(new BlockPos(-1, 0, 2), new BlockPos(1, 2, 2)).forEach(pos -> set(s, pos, Blocks.f_50069_));
        s.breakBlock(new BlockPos(0, 1, 2));
        BlockPos.m_121940_(new BlockPos(-1, 0, 2), new BlockPos(1, 2, 2)).forEach(pos -> assertTrue(air(s, pos)));
        s.sneak(true);
        s.pressKey(86);
        s.sneak(false);
        assertEquals(1, ImbuedEquipmentUtil.getMode(pick));
        set(s, new BlockPos(5, 0, 0), ECHOING_RESONANT_ORE.get());
        assertFalse(s.breakBlock(new BlockPos(5, 0, 0)));
        assertTrue(s.newMessages().contains("§cYour pickaxe is not strong enough!"));

        hold(s, stack(Items.f_42392_, I, true));
        BlockPos.m_121940_(new BlockPos(9, 0, 9), new BlockPos(11, 0, 11)).forEach(pos ->
                lvl(s).m_46597_(pos, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, 7)));
        set(s, new BlockPos(12, 0, 10), Blocks.f_50092_);
        s.breakBlock(new BlockPos(10, 0, 10));
        BlockPos.m_121940_(new BlockPos(9, 0, 9), new BlockPos(11, 0, 11)).forEach(pos -> assertTrue(air(s, pos)));
        assertFalse(air(s, new BlockPos(12, 0, 10)));
        s.stop();
    }

    @Test
    void repairKeyRepairsWhatTheEmcAffordsAtTheTiersPricePerPoint() {
        PlayerSession s = start(64L * 40);
        ItemStack pick = hold(s, stack(VERDANT_RESONANT_PICKAXE.get(), I, true));
        pick.m_41721_(100);
        s.pressKey(82);
        assertEquals(60, pick.m_41773_());
        s.pressKey(82);
        hold(s, ItemStack.f_41583_);
        s.sneak(true);
        s.pressKey(82);
        assertEquals(List.of("§aRepaired §e40§a durability for §e2560 EMC", "§cNot enough EMC to repair equipment.",
                "§7No damaged Imbued equipment is equipped."), s.newMessages());
        s.stop();
    }

    @Test
    void boundCompassLocksForEmcSoulboundRecoveryCompassRecallsToTheDeathPoint() {
        PlayerSession s = start(300L);
        ItemStack compass = hold(s, new ItemStack(BOUND_COMPASS.get()));
        s.useItemOn(new BlockPos(1, 0, 1), UP, MAIN);
        s.useItemOn(new BlockPos(1, 0, 1), UP, MAIN);
        assertEquals(1, compass.m_41783_().m_128451_("BoundZ"));
        assertEquals(List.of("§aBound Compass locked to §e1, 0, 1 §7(-256 EMC)", "§cNot enough EMC. Need §e256 EMC"), s.newMessages());
        set(s, new BlockPos(10, -1, 0), Blocks.f_50069_);
        s.player().m_6034_(10.5, 0, 0.5);
        s.player().m_6074_();
        s.respawn();
        hold(s, new ItemStack(SOULBOUND_RECOVERY_COMPASS.get()));
        s.useItem(MAIN);
        s.tick(60);
        assertEquals(10.5, s.player().m_20185_());
        assertEquals(44L - 27L, emc(s));
        s.stop();
    }

    @Test
    void spyglassHelmetMilkIgniterAndElytraWork() {
        PlayerSession s = start(2048L + 4096L + 2048L + 64L);
        ServerPlayer p = s.player();
        hold(s, tab(Items.f_151059_));
        s.holdUse(MAIN, 3);
        assertTrue(p.m_21023_(f_19611_));
        s.tick(1);
        assertFalse(p.m_21023_(f_19611_));
        s.pressKey(71);
        p.m_8061_(HEAD, new ItemStack(TIDAL_TURTLE_HELMET.get()));
        s.pressKey(71);
        assertTrue(p.m_21023_(f_19608_) && p.m_21023_(f_19593_));
        p.m_7292_(new MobEffectInstance(f_19614_, 600, 0));
        p.m_7292_(new MobEffectInstance(f_19613_, 600, 1));
        ItemStack milk = hold(s, new ItemStack(PURIFYING_MILK.get()));
        s.holdUse(MAIN, 33);
        assertTrue(!p.m_21023_(f_19614_) && p.m_21023_(f_19613_) && p.m_21205_() == milk);
        hold(s, new ItemStack(CURSED_IGNITER.get()));
        set(s, new BlockPos(3, 0, 0), Blocks.f_50069_);
        s.useItemOn(new BlockPos(3, 0, 0), UP, MAIN);
        assertTrue(lvl(s).m_8055_(new BlockPos(3, 1, 0)).m_60713_(CURSED_SOUL_FIRE.get()));
        Zombie zombie = zombie(s, 0, 2);
        s.interact(zombie, MAIN);
        s.interact(zombie, MAIN);
        assertTrue(zombie.m_21223_() < 20);
        assertTrue(s.newMessages().containsAll(List.of("§cEquip an Imbued Turtle Helmet first.", "§cCursed Igniter is reloading.")));
        p.m_8061_(CHEST, tab(Items.f_42741_));
        p.m_6034_(0, 5, 0);
        s.pressKey(32);
        s.pressKey(32);
        assertEquals(0.9, p.m_20184_().f_82481_, 1e-6);
        assertEquals(0L, emc(s));
        s.stop();
    }

    @Test
    void imbuedRodCatchCostsEmcAndIsMultipliedByTier() {
        PlayerSession s = start(0L);
        hold(s, tab(Items.f_42523_));
        set(s, new BlockPos(0, -1, 0), Blocks.f_49990_);
        s.player().m_7678_(0, 0, 0, 0, 90);
        s.useItem(MAIN);
        assertEquals(List.of("§cNot enough EMC for a Core-powered catch. Need §e256 EMC."), s.newMessages());
        EmcAccountUtil.add(s.player(), 256L);
        s.useItem(MAIN);
        s.tick(610);
        s.useItem(MAIN);
        assertEquals(0L, emc(s));
        assertEquals(16, lvl(s).m_45976_(ItemEntity.class, new AABB(-3, -3, -3, 3, 3, 3)).stream()
                .mapToInt(item -> item.m_32055_().m_41613_()).sum());
        s.stop();
    }

    @Test
    void matterburstTntCarvesAndHurtsCondensedCoresPayHourglassScreenOpens() {
        PlayerSession s = start(0L);
        BlockPos tnt = new BlockPos(30, 0, 0);
        set(s, tnt.m_7918_(2, 0, 0), Blocks.f_50069_);
        set(s, tnt.m_7918_(0, -1, 0), Blocks.f_50069_);
        set(s, tnt.m_7918_(0, 3, 0), Blocks.f_50069_);
        Zombie zombie = zombie(s, 31.5, 0.5);
        use(s, tnt, MATTERBURST_TNT_ITEM.get());
        hold(s, new ItemStack(Items.f_42409_));
        s.useItemOn(tnt, UP, MAIN);
        s.tick(82);
        assertTrue(air(s, tnt.m_7918_(2, 0, 0)) && air(s, tnt.m_7918_(0, -1, 0)) && !air(s, tnt.m_7918_(0, 3, 0)) && zombie.m_21223_() < 20);
        set(s, new BlockPos(1, 0, 0), CONDENSED_CORE_BLOCK_I.get());
        s.tick(20);
        assertEquals(512L, emc(s));
        use(s, new BlockPos(-3, 0, 0), ALCHEMICAL_HOURGLASS_ITEM.get());
        assertInstanceOf(AlchemicalHourglassScreen.class, s.screen());
        s.stop();
    }
}

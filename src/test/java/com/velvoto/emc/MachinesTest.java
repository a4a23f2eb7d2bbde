package com.velvoto.emc;

import static net.minecraft.world.inventory.ClickType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.PurificationProfile;
import com.velvoto.emc.common.WirelessCoreTier;
import com.velvoto.emc.network.ModMessages;
import com.velvoto.emc.network.OpenInventoryItemUiMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class MachinesTest {
    static final BlockPos POS = new BlockPos(2, 0, 0);
    static final ItemStack EMPTY = ItemStack.f_41583_;
    static final Enchantment SHARP = Enchantments.f_44977_, PROT = Enchantments.f_44965_, CURSE = Enchantments.f_44963_;

    static PlayerSession start() {
        PlayerSession session = Launcher.start();
        emc(session).loadNBT(new PlayerEMC().saveNBT());
        new PersonalDeepboundEnderStorage(session.player(), WirelessCoreTier.IV, -1).m_6211_();
        session.player().m_150109_().m_6211_();
        return session;
    }

    static PlayerEMC emc(PlayerSession session) {
        return session.player().getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).orElse(null);
    }

    static ItemStack stack(Item item, WirelessCoreTier tier, Enchantment... enchantments) {
        ItemStack stack = new ItemStack(item);
        CoreTierData.set(stack, tier);
        for (Enchantment enchantment : enchantments) stack.m_41663_(enchantment, 2);
        return stack;
    }

    static void give(PlayerSession session, int slot, Item item) {
        session.player().m_150109_().m_6836_(slot, new ItemStack(item, 3));
    }

    static AbstractContainerMenu use(PlayerSession session, BlockPos pos, ItemStack held) {
        session.player().m_8061_(EquipmentSlot.MAINHAND, held);
        session.useItemOn(pos, Direction.UP, InteractionHand.MAIN_HAND);
        return session.player().f_36096_;
    }

    static AbstractContainerMenu openFromInventory(PlayerSession session, ItemStack stack) {
        session.player().m_150109_().m_6836_(20, stack);
        ModMessages.sendToServer(new OpenInventoryItemUiMessage(20));
        return session.player().f_36096_;
    }

    @Test
    void jukeboxPlaysItsDiscsForEmcTheClientHearsThemAndAtZeroEmcItStops() {
        PlayerSession session = start();
        ItemStack item = stack(VelvotoEMC.RESONANCE_JUKEBOX_ITEM.get(), WirelessCoreTier.II);
        CompoundTag data = new CompoundTag();
        data.m_128356_("StoredEMC", 3L);
        BlockItem.m_186338_(item, VelvotoEMC.RESONANCE_JUKEBOX_BE.get(), data);
        use(session, POS, item);
        give(session, 9, Items.f_42752_);
        give(session, 10, Items.f_42710_);
        ResonanceJukeboxMenu menu = (ResonanceJukeboxMenu) use(session, POS, EMPTY);
        session.clickSlot(21, 0, QUICK_MOVE);
        session.clickSlot(22, 0, QUICK_MOVE);
        assertEquals(12, menu.getAccessibleDiscSlots());
        session.clickMenuButton(0);
        session.tick(1);
        List<SoundInstance> playing = Minecraft.m_91087_().m_91106_().playing;
        assertEquals("minecraft:music_disc.13", playing.get(0).m_7904_().toString());
        session.clickMenuButton(31);
        assertEquals(0.8F, playing.get(0).m_7769_(), 1e-6F);
        session.clickMenuButton(2);
        session.tick(1);
        assertEquals("minecraft:music_disc.11", playing.get(0).m_7904_().toString());
        assertEquals(1, playing.size());
        assertEquals(2L, menu.getStoredEmc());
        session.tick(60);
        assertFalse(menu.isPlaying());
        assertTrue(playing.isEmpty());
        session.stop();
    }

    @Test
    void withoutEmcPlayIsRefusedAndATrackEndsPlaybackUnlessRepeatOneReplaysIt() {
        PlayerSession session = start();
        use(session, POS, new ItemStack(VelvotoEMC.RESONANCE_JUKEBOX_ITEM.get()));
        give(session, 9, Items.f_42710_);
        give(session, 10, VelvotoEMC.ALCHEMICAL_COAL.get());
        ResonanceJukeboxMenu menu = (ResonanceJukeboxMenu) use(session, POS, EMPTY);
        session.clickSlot(21, 0, QUICK_MOVE);
        session.clickMenuButton(0);
        assertFalse(menu.isPlaying());
        session.clickSlot(22, 0, QUICK_MOVE);
        session.tick(1);
        session.clickMenuButton(0);
        assertEquals(11, VelvotoEMC.RESONANCE_JUKEBOX.get().m_6782_(null, session.player().m_9236_(), POS));
        session.tick(1421);
        assertFalse(menu.isPlaying());
        session.clickMenuButton(3);
        session.clickMenuButton(3);
        session.clickMenuButton(0);
        session.tick(1425);
        assertTrue(menu.isPlaying() && menu.getElapsedTicks() < 10);
        session.stop();
    }

    @Test
    void deepboundChestsOpenOnePersonalTieredStorageKeptThroughDeath() {
        PlayerSession session = start();
        BlockPos other = new BlockPos(-2, 0, 0);
        use(session, POS, stack(VelvotoEMC.DEEPBOUND_ENDER_CHEST_ITEM.get(), WirelessCoreTier.II));
        use(session, other, stack(VelvotoEMC.DEEPBOUND_ENDER_CHEST_ITEM.get(), WirelessCoreTier.II));
        give(session, 9, Items.f_42416_);
        give(session, 10, VelvotoEMC.DEEPBOUND_ENDER_CHEST_ITEM.get());
        DeepboundStorageMenu menu = (DeepboundStorageMenu) use(session, POS, EMPTY);
        assertEquals(81, menu.getAccessibleSlotCount());
        session.clickSlot(162, 0, PICKUP);
        session.clickSlot(80, 0, PICKUP);
        session.clickSlot(163, 0, QUICK_MOVE);
        assertFalse(menu.m_38853_(163).m_7993_().m_41619_());
        session.clickSlot(163, 0, PICKUP);
        session.clickSlot(0, 0, PICKUP);
        assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
        session.closeMenu();
        session.player().m_6074_();
        session.respawn();
        assertEquals(3, use(session, other, EMPTY).m_38853_(80).m_7993_().m_41613_());
        session.closeMenu();
        session.player().m_9236_().m_46597_(other.m_7494_(), Blocks.f_50069_.m_49966_());
        assertNull(use(session, other, EMPTY));
        session.stop();
    }

    @Test
    void coreThreeChestReachesFourPagesAndDropsItselfWithItsTier() {
        PlayerSession session = start();
        new PersonalDeepboundEnderStorage(session.player(), WirelessCoreTier.IV, -1).m_6836_(120, new ItemStack(Items.f_42416_));
        use(session, POS, stack(VelvotoEMC.DEEPBOUND_ENDER_CHEST_ITEM.get(), WirelessCoreTier.III));
        DeepboundStorageMenu menu = (DeepboundStorageMenu) use(session, POS, EMPTY);
        assertEquals(108, menu.getAccessibleSlotCount());
        assertFalse(menu.m_38853_(120).m_8010_(session.player()));
        for (int i = 0; i < 5; i++) session.clickMenuButton(1);
        assertEquals(3, menu.getCurrentPage());
        session.closeMenu();
        session.breakBlock(POS);
        ItemStack drop = session.player().m_9236_().m_45976_(ItemEntity.class, new AABB(POS).m_82400_(1)).get(0).m_32055_();
        assertEquals(WirelessCoreTier.III, CoreTierData.get(drop));
        session.stop();
    }

    @Test
    void coreOneGrindstoneMovesAllEnchantmentsToABookOnlyWhenThePlayerCanPay() {
        PlayerSession session = start();
        use(session, POS, new ItemStack(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get()));
        session.player().m_150109_().m_6836_(9, stack(Items.f_42388_, null, SHARP, CURSE, PROT));
        PurificationGrindstoneMenu menu = (PurificationGrindstoneMenu) use(session, POS, EMPTY);
        session.clickSlot(3, 0, QUICK_MOVE);
        long cost = PurificationProfile.operationCost(1);
        assertEquals(PurificationGrindstoneLogic.EXTRACT_ALL, menu.getOperation());
        assertEquals(cost, menu.getCost());
        session.clickSlot(2, 0, PICKUP);
        assertTrue(menu.m_142621_().m_41619_());
        session.clickSlot(2, 0, QUICK_MOVE);
        assertFalse(menu.m_38853_(2).m_7993_().m_41619_());
        emc(session).setEmc(cost + 5);
        session.clickSlot(2, 0, PICKUP);
        assertEquals(Map.of(SHARP, 2, PROT, 2), EnchantmentHelper.m_44831_(menu.m_142621_()));
        assertEquals(Map.of(CURSE, 2), EnchantmentHelper.m_44831_(menu.m_38853_(0).m_7993_()));
        assertEquals(5L, emc(session).getEmc());
        assertTrue(session.newMessages().contains("§dPurification complete §7(-" + cost + " EMC)"));
        session.stop();
    }

    @Test
    void coreTwoGrindstoneShiftClickTakesOnlyTheBooksThePlayerPaysFor() {
        PlayerSession session = start();
        PurificationGrindstoneMenu menu = (PurificationGrindstoneMenu) openFromInventory(session, stack(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get(), WirelessCoreTier.II));
        session.player().m_150109_().m_6836_(9, stack(Items.f_42388_, null, SHARP, PROT));
        session.clickSlot(3, 0, QUICK_MOVE);
        emc(session).setEmc(menu.getCost() + 5);
        session.clickSlot(2, 0, QUICK_MOVE);
        assertTrue(session.player().m_150109_().m_8020_(8).m_150930_(Items.f_42690_));
        assertTrue(session.player().m_150109_().m_8020_(7).m_41619_());
        assertEquals(1, EnchantmentHelper.m_44831_(menu.m_38853_(0).m_7993_()).size());
        assertEquals(5L, emc(session).getEmc());
        session.stop();
    }

    @Test
    void coreTwoTakesTheLastEnchantmentEvenFromABookAndCoreThreeACurseFromTheSecondSlot() {
        ItemStack book = new ItemStack(Items.f_42690_);
        EnchantedBookItem.m_41153_(book, new EnchantmentInstance(SHARP, 2));
        EnchantedBookItem.m_41153_(book, new EnchantmentInstance(PROT, 2));
        PurificationGrindstoneLogic.Preview one = PurificationGrindstoneLogic.preview(book, EMPTY, 2);
        assertEquals(Map.of(PROT, 2), EnchantmentHelper.m_44831_(one.output()));
        assertEquals(Map.of(SHARP, 2), EnchantmentHelper.m_44831_(PurificationGrindstoneLogic.commitExtraction(book, false, false)));
        ItemStack cursed = stack(Items.f_42383_, null, CURSE);
        assertEquals(PurificationGrindstoneLogic.NONE, PurificationGrindstoneLogic.preview(EMPTY, cursed, 2).operation());
        assertEquals(Map.of(CURSE, 2), EnchantmentHelper.m_44831_(PurificationGrindstoneLogic.preview(EMPTY, cursed, 3).output()));
    }

    @Test
    void placedGrindstoneIsCoreOneAndGoesInvalidWithItsBlockWhileACoreThreeFromTheInventoryTakesCurses() {
        PlayerSession session = start();
        ItemStack cursed = stack(Items.f_42383_, null, CURSE);
        use(session, POS, stack(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get(), WirelessCoreTier.III));
        AbstractContainerMenu placed = use(session, POS, EMPTY);
        assertFalse(placed.m_38853_(1).m_5857_(cursed));
        session.breakBlock(POS);
        assertFalse(placed.m_6875_(session.player()));
        AbstractContainerMenu carried = openFromInventory(session, stack(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get(), WirelessCoreTier.III));
        assertTrue(carried.m_38853_(1).m_5857_(cursed) && carried.m_6875_(session.player()));
        session.stop();
    }

    @Test
    void portableWorkstationsOpenTheirVanillaMenuInHandAndFromTheInventoryAndGiveTheGridBack() {
        PlayerSession session = start();
        Item[] items = {VelvotoEMC.PORTABLE_CRAFTING_TABLE_ITEM.get(), VelvotoEMC.PORTABLE_STONECUTTER_ITEM.get(),
                VelvotoEMC.PORTABLE_LOOM_ITEM.get(), VelvotoEMC.PORTABLE_CARTOGRAPHY_TABLE_ITEM.get()};
        Class<?>[] menus = {CraftingMenu.class, StonecutterMenu.class, LoomMenu.class, CartographyTableMenu.class};
        for (int i = 3; i >= 0; i--) {
            session.closeMenu();
            assertInstanceOf(menus[i], openFromInventory(session, new ItemStack(items[i])));
            session.closeMenu();
            session.player().m_8061_(EquipmentSlot.MAINHAND, new ItemStack(items[i]));
            session.useItem(InteractionHand.MAIN_HAND);
            assertInstanceOf(menus[i], session.player().f_36096_);
            assertTrue(session.player().f_36096_.m_6875_(session.player()));
        }
        give(session, 9, Items.f_42413_);
        session.clickSlot(10, 0, QUICK_MOVE);
        session.closeMenu();
        assertEquals(3, session.player().m_150109_().m_8020_(1).m_41613_());
        assertNull(openFromInventory(session, new ItemStack(Items.f_42413_)));
        ModMessages.sendToServer(new OpenInventoryItemUiMessage(99));
        assertNull(session.player().f_36096_);
        session.stop();
    }

    @Test
    void tidalConduitInTheLevelBurnsItsFuelIntoEmc() {
        PlayerSession session = start();
        Level level = session.player().m_9236_();
        use(session, POS, new ItemStack(VelvotoEMC.TIDAL_CONDUIT_ITEM.get()));
        CoreAuraMachineBlockEntity conduit = (CoreAuraMachineBlockEntity) level.m_7702_(POS);
        conduit.m_6836_(0, new ItemStack(Items.f_42413_, 2));
        session.tick(20);
        assertTrue(conduit.m_8020_(0).m_41619_());
        assertEquals(2 * EMCRegistry.getAlchemicalFuelEMC(new ItemStack(Items.f_42413_)), conduit.getStoredEmc());
        session.stop();
    }
}

/*
 * Drives the mod's screens through a session: the jukebox and its play button, opening portable
 * workstations by right-clicking inventory slots, the tidal conduit's on/off button, and the
 * renderers bound to the chest and the hourglass. Each test starts a session with
 * MachinesTest.start, places or opens what it needs at MachinesTest.POS, and stops the session on
 * its last line.
 */
package com.velvoto.emc;

import static com.velvoto.emc.MachinesTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velvoto.emc.client.AlchemicalHourglassRenderer;
import com.velvoto.emc.client.CoreSocketRenderer;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class ClientScreensTest {
    @Test
    void jukeboxScreenOpensOnUseAndItsPlayButtonStartsTheServerMenu() {
        PlayerSession session = start();
        ItemStack item = stack(VelvotoEMC.RESONANCE_JUKEBOX_ITEM.get(), WirelessCoreTier.II);
        CompoundTag data = new CompoundTag();
        // Stores 100 EMC as block-entity data on the item, so the jukebox placed from it starts
        // with 100 EMC and the screen shows "100 EMC".
        data.m_128356_("StoredEMC", 100L);
        BlockItem.m_186338_(item, VelvotoEMC.RESONANCE_JUKEBOX_BE.get(), data);
        use(session, POS, item);
        give(session, 9, Items.f_42752_);
        ResonanceJukeboxMenu menu = (ResonanceJukeboxMenu) use(session, POS, EMPTY);
        // Quick-moves menu slot 21 while the jukebox menu is open.
        session.clickSlot(21, 0, ClickType.QUICK_MOVE);
        assertInstanceOf(ResonanceJukeboxScreen.class, session.screen());
        assertTrue(session.screenText().containsAll(List.of("Resonance Jukebox 2", "100 EMC")));
        // The Play button has to reach the server menu, so isPlaying turns true; the label reads
        // Stop only after one tick.
        assertTrue(session.clickButton("Play"));
        assertTrue(menu.isPlaying());
        session.tick(1);
        assertTrue(session.screenText().contains("Stop"));
        session.stop();
    }

    @Test
    void rightClickInTheInventoryScreenOpensAPortableWorkstationOrTheGrindstone() {
        PlayerSession session = start();
        session.player().m_150109_().m_6836_(3, new ItemStack(VelvotoEMC.PORTABLE_CRAFTING_TABLE_ITEM.get()));
        session.player().m_150109_().m_6836_(12, new ItemStack(VelvotoEMC.PURIFICATION_GRINDSTONE_ITEM.get()));
        give(session, 20, Items.f_42413_);
        session.openInventory();
        // Right-clicking an ordinary item opens nothing and returns false, while the portable
        // table opens a vanilla crafting menu.
        assertFalse(session.rightClickInventorySlot(20));
        assertTrue(session.rightClickInventorySlot(3));
        assertInstanceOf(CraftingMenu.class, session.player().f_36096_);
        // The menu is closed and the inventory reopened before trying the grindstone, since these
        // right-clicks are made from the inventory screen.
        session.closeMenu();
        session.openInventory();
        session.rightClickInventorySlot(12);
        assertInstanceOf(PurificationGrindstoneScreen.class, session.screen());
        assertTrue(session.screenText().contains("Purification Grindstone"));
        session.stop();
    }

    @Test
    void tidalConduitScreenSwitchesTheMachine() {
        PlayerSession session = start();
        // The conduit block entity is built by hand, added to the level and opened for the player
        // directly, without placing its block.
        CoreAuraMachineBlockEntity conduit = new CoreAuraMachineBlockEntity(POS, Blocks.f_50016_.m_49966_());
        session.player().m_9236_().m_151523_(conduit);
        session.player().m_5893_(conduit);
        assertInstanceOf(CoreAuraMachineScreen.class, session.screen());
        assertTrue(session.screenText().contains("Tidal Conduit"));
        boolean on = conduit.isMachineEnabled();
        // Clicks whichever label matches the current state and expects the state to flip, so the
        // test holds whether the machine starts on or off.
        assertTrue(session.clickButton(on ? "ON" : "OFF"));
        assertNotEquals(on, conduit.isMachineEnabled());
        session.stop();
    }

    @Test
    void theClientHoldsTheRenderersOfTheChestAndTheHourglass() {
        PlayerSession session = start();
        use(session, POS, stack(VelvotoEMC.DEEPBOUND_ENDER_CHEST_ITEM.get(), WirelessCoreTier.II));
        use(session, POS.m_7494_(), stack(VelvotoEMC.ALCHEMICAL_HOURGLASS_ITEM.get(), WirelessCoreTier.IV));
        BlockEntity chest = session.player().m_9236_().m_7702_(POS), hourglass = session.player().m_9236_().m_7702_(POS.m_7494_());
        // The renderer is looked up for each block entity through the client's block entity render
        // dispatcher.
        assertInstanceOf(CoreSocketRenderer.class, Minecraft.m_91087_().m_167982_().m_112265_(chest));
        BlockEntityRenderer<BlockEntity> renderer = Minecraft.m_91087_().m_167982_().m_112265_(hourglass);
        assertInstanceOf(AlchemicalHourglassRenderer.class, renderer);
        // Renders one frame at partial tick 0.5 with a null fourth argument; the test passes if
        // nothing throws.
        renderer.m_6922_(hourglass, 0.5F, new PoseStack(), null, 0, 0);
        session.stop();
    }
}

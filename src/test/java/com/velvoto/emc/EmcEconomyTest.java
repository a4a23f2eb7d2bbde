/*
 * Tests for the per-player EMC account: spending rules, persistence across restarts and death, the
 * hub settings round trip, and the advancements tied to the balance. Each test starts from a reset
 * account with a chosen balance and acts on the server player. It then checks the server copy
 * through data() and the client copy through client(), which only matches once the server has
 * synced it.
 */
package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.EmcSourceMode;
import com.velvoto.emc.network.ModMessages;
import com.velvoto.emc.network.UpdateHubSettingsMessage;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class EmcEconomyTest {
    /**
     * Returns null when the player has no EMC capability, so callers that chain on the result
     * would throw.
     */
    private static PlayerEMC data(Player player) {
        return player.getCapability(PlayerEMCCapability.PLAYER_EMC_CAP).orElse(null);
    }

    /**
     * Reads the account of the client-side player, which reflects server changes only after they
     * are synced.
     */
    private static PlayerEMC client() {
        return data(Minecraft.m_91087_().f_91074_);
    }

    private static PlayerSession startWith(long emc) {
        PlayerSession session = Launcher.start();
        PlayerEMC account = data(session.player());
        // Overwrites the account with a fresh PlayerEMC's saved data, because player data survives
        // between sessions (see the second test) and would otherwise carry over reserves, modes or
        // learned items.
        account.loadNBT(new PlayerEMC().saveNBT());
        account.setEmc(emc);
        return session;
    }

    private static boolean done(ServerPlayer player, String path) {
        // Looks up velvoto_emc:path among the server's advancements and reports whether this
        // player's progress on it is complete.
        return player.m_8960_().m_135996_(player.f_8924_.m_129889_().m_136041_(new ResourceLocation("velvoto_emc", path))).m_8193_();
    }

    @Test
    void spendingChargesTheFundAboveTheReserveOrInventoryFuelAndCreativePlayersPassFree() {
        PlayerSession session = startWith(1000L);
        ServerPlayer player = session.player();
        // Spending 300 from 1,000 leaves 700, and the client copy already shows it.
        assertTrue(EmcTransactionService.spend(player, 300L));
        assertEquals(700L, client().getEmc());

        data(player).setSafetyThreshold(500L);
        // With a 500 reserve, 700 − 300 = 400 would fall below it, so the spend is refused and the
        // balance stays 700.
        assertFalse(EmcTransactionService.spend(player, 300L));
        EmcFailureMessages.show(player, 300L);
        assertTrue(session.newMessages().get(0).endsWith("§7Need §e300 EMC"));
        assertEquals(700L, data(player).getEmc());

        data(player).setSourceMode(EmcSourceMode.INVENTORY_ONLY);
        data(player).setInventoryFuelBuffer(20L);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42413_, 2));
        // Inventory-only mode pays from the 20 buffered plus each coal's 128: 20 + 2 × 128 = 276,
        // less 200 leaves 76. Both coals are used, because one would give only 148.
        assertTrue(EmcTransactionService.spend(player, 200L));
        assertEquals(0, player.m_150109_().m_8020_(0).m_41613_());
        assertEquals(76L, data(player).getInventoryFuelBuffer());
        // 76 buffered is short of 100, and the fund is not drawn on in this mode, even though 700
        // − 100 would stay above the 500 reserve.
        assertFalse(EmcTransactionService.spend(player, 100L));

        player.m_150110_().f_35937_ = true;
        // With this abilities flag set, as for a creative player, even 1,000,000 is granted
        // without touching the fund.
        assertTrue(EmcTransactionService.spend(player, 1_000_000L));
        assertEquals(700L, data(player).getEmc());
        session.stop();
    }

    @Test
    void playerDataSurvivesSaveLoadAndDeathAndTheClientCopyFollows() {
        PlayerSession session = startWith(5000L);
        ServerPlayer player = session.player();
        EmcAccountUtil.learn(player, Items.f_42413_);
        data(player).setSafetyThreshold(64L);
        data(player).setHudEnabled(false);
        session.stop();

        // The next start loads what the stopped session saved, so the client reads the balance and
        // learned coal from before.
        session = Launcher.start();
        assertEquals(5000L, client().getEmc());
        assertEquals(List.of(new ResourceLocation("coal")), client().getLearnedItems());
        // After death and respawn, the balance, reserve and HUD flag carry over to the new player
        // object, and the client copy follows.
        session.player().m_6074_();
        session.respawn();
        PlayerEMC respawned = data(session.player());
        assertEquals(5000L, respawned.getEmc());
        assertEquals(64L, respawned.getSafetyThreshold());
        assertFalse(respawned.isHudEnabled());
        assertEquals(5000L, client().getEmc());
        assertEquals(WorldProgressionData.get(session.server()).snapshot().worldTier(), ClientWorldProgress.current().worldTier());
        session.stop();
    }

    @Test
    void hubSettingsFromTheClientReachTheServerAndComeBack() {
        PlayerSession session = startWith(0L);
        // The client sends the mode by ordinal, a 250 reserve and the HUD turned off; the server
        // applies them and syncs them back.
        ModMessages.sendToServer(new UpdateHubSettingsMessage(EmcSourceMode.INVENTORY_ONLY.ordinal(), 250L, false));
        PlayerEMC server = data(session.player());
        assertEquals(EmcSourceMode.INVENTORY_ONLY, server.getSourceMode());
        assertEquals(250L, server.getSafetyThreshold());
        assertEquals(EmcSourceMode.INVENTORY_ONLY, client().getSourceMode());
        assertFalse(client().isHudEnabled());
        session.stop();
    }

    @Test
    void spendingToZeroAndReachingTheReserveGrantTheirAdvancementsOnce() {
        PlayerSession session = startWith(300L);
        ServerPlayer player = session.player();
        // Removing exactly all 300 reaches zero and grants the bankruptcy advancement; the reserve
        // one stays ungranted until the balance reaches 65,536.
        assertTrue(EmcAccountUtil.remove(player, 300L));
        assertTrue(done(player, "world/easter/bankruptcy"));
        assertFalse(done(player, "journey/emc_reserve"));
        EmcAccountUtil.add(player, 65_536L);
        assertTrue(done(player, "journey/emc_reserve"));
        assertEquals(65_536L, client().getEmc());
        session.stop();
    }
}

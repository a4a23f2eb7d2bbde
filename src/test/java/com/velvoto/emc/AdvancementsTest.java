package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.Launcher;
import net.minecraftforge.standin.PlayerSession;
import org.junit.jupiter.api.Test;

class AdvancementsTest {
    @Test
    void awardGrantsALoadedAdvancementOnceAndKeepsItForThePlayer() {
        PlayerSession session = Launcher.start();
        ServerPlayer player = session.player();
        ServerAdvancementManager manager = session.server().m_129889_();
        Advancement bankruptcy = manager.m_136041_(new ResourceLocation(VelvotoEMC.MODID, "world/easter/bankruptcy"));
        assertNotNull(bankruptcy);
        assertFalse(player.m_8960_().m_135996_(bankruptcy).m_8193_());

        SimpleAdvancements.award(player, "world/easter/bankruptcy");
        assertTrue(player.m_8960_().m_135996_(bankruptcy).m_8193_());
        assertFalse(player.m_8960_().m_135996_(bankruptcy).m_8219_().iterator().hasNext());
        assertFalse(player.m_8960_().m_135988_(bankruptcy, "impossible"), "already granted");
        SimpleAdvancements.award(player, "world/easter/bankruptcy");
        assertTrue(player.m_8960_().m_135996_(bankruptcy).m_8193_());

        SimpleAdvancements.award(player, "world/easter/no_such_advancement");
        SimpleAdvancements.award(null, "world/easter/bankruptcy");
        assertNull(manager.m_136041_(new ResourceLocation(VelvotoEMC.MODID, "world/easter/no_such_advancement")));
        assertFalse(player.m_8960_().m_135996_(manager.m_136041_(new ResourceLocation(VelvotoEMC.MODID, "journey/emc_reserve"))).m_8193_());

        ServerPlayer respawned = new ServerPlayer(session.server(), session.server().m_129783_(), player.m_20148_(), Launcher.PLAYER_NAME);
        assertTrue(respawned.m_8960_().m_135996_(bankruptcy).m_8193_());
        session.stop();
    }
}

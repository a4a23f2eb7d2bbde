// Stand-in for Minecraft's LocalPlayer: the client's own player; its permission level is the one its server gives it.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public boolean m_20310_(int level) {
        MinecraftServer server = Minecraft.m_91087_().m_91092_();
        ServerPlayer player = server == null ? null : server.m_6846_().m_11259_(m_20148_());
        return player != null && player.m_20310_(level);
    }
}

// Stand-in for Minecraft's Minecraft: the client, its player and level, and the integrated server it plays on.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    private MinecraftServer singleplayerServer;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public MinecraftServer m_91092_() {
        return singleplayerServer;
    }

    public void joinWorld(MinecraftServer server, ClientLevel level, LocalPlayer player) {
        this.singleplayerServer = server;
        this.f_91073_ = level;
        this.f_91074_ = player;
    }
}

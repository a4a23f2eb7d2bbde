// Stand-in for Minecraft's PlayerList: the players on the server, which are operators, and their saved files in
// <world>/playerdata (login, logout and respawn are the host's, called by the stand-in launcher).
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final File playerDataFolder;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public PlayerList(MinecraftServer server, File playerDataFolder) {
        this.server = server;
        this.playerDataFolder = playerDataFolder;
    }

    public List<ServerPlayer> m_11314_() {
        // This returns a copy, whereas the real getPlayers returns the live list.
        return List.copyOf(players);
    }

    public ServerPlayer m_11259_(UUID uuid) {
        return players.stream().filter(player -> player.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public void op(UUID uuid) {
        operators.add(uuid);
    }

    /** The launcher's, beside op: takes a player's operator status away again, as the real /deop command does. */
    public void deop(UUID uuid) {
        operators.remove(uuid);
    }

    public boolean isOp(Player player) {
        return operators.contains(player.m_20148_());
    }

    /** The host's login: reads the player's file, adds it, and posts PlayerLoggedInEvent. */
    public void login(ServerPlayer player) {
        File file = new File(playerDataFolder, player.m_20148_() + ".dat");
        if (file.exists()) {
            try {
                player.m_20258_(NbtIo.m_128937_(file));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        players.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The host's logout: posts PlayerLoggedOutEvent, saves the player's file and removes it. */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        players.remove(player);
        player.m_9236_().removeEntity(player);
    }

    private void save(ServerPlayer player) {
        try {
            NbtIo.m_128944_(player.m_20240_(new CompoundTag()), new File(playerDataFolder, player.m_20148_() + ".dat"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        players.remove(player);
        player.m_9236_().removeEntity(player);
        player.invalidateCaps();
        // The player always respawns in the overworld at the new player's default position,
        // whereas the real respawn uses its respawn point and dimension.
        ServerPlayer respawned = new ServerPlayer(server, server.m_129783_(), player.m_20148_(), player.m_7755_().getString());
        respawned.m_9015_(player, keepEverything);
        players.add(respawned);
        respawned.m_9236_().m_7967_(respawned);
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) {
            client.f_91074_ = new LocalPlayer(client.f_91073_, player.m_20148_(), player.m_7755_().getString());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, keepEverything));
        return respawned;
    }
}

// Stand-in for Minecraft's PlayerList: the players on the server, and which are operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public List<ServerPlayer> m_11314_() {
        return List.copyOf(players);
    }

    public ServerPlayer m_11259_(UUID uuid) {
        return players.stream().filter(player -> player.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public void m_240416_(Component message, boolean actionBar) {
        players.forEach(player -> player.m_5661_(message, actionBar));
    }

    public void op(UUID uuid) {
        operators.add(uuid);
    }

    public boolean isOp(Player player) {
        return operators.contains(player.m_20148_());
    }

    public void add(ServerPlayer player) {
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }
}

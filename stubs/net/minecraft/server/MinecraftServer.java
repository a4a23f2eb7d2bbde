// Stand-in for Minecraft's MinecraftServer: the integrated server's levels, players, commands and tick loop.
package net.minecraft.server;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final File worldFolder = FMLPaths.GAMEDIR.get().resolve("world").toFile();
    private final PlayerList playerList = new PlayerList(this, new File(worldFolder, "playerdata"));
    private final Commands commands = new Commands();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();
    private int tickCount;

    public MinecraftServer() {
        for (ResourceKey<Level> dimension : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            // All three levels share one data folder here, whereas the real overworld, nether and
            // end each keep their own.
            levels.put(dimension, new ServerLevel(this, dimension, new DimensionDataStorage(new File(worldFolder, "data"))));
        }
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public int m_129921_() {
        return tickCount;
    }

    public Commands m_129892_() {
        return commands;
    }

    /** The host's shutdown: every player logs out and every level's saved data is written. */
    public void stop() {
        playerList.m_11314_().forEach(playerList::logout);
        levels.values().forEach(level -> level.m_8895_().m_78151_());
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** A player's advancement progress, kept by UUID so that it outlives the player object (respawn). */
    public PlayerAdvancements playerAdvancements(UUID player) {
        return playerAdvancements.computeIfAbsent(player, uuid -> new PlayerAdvancements());
    }

    public void m_5705_(BooleanSupplier hasTimeLeft) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        levels.values().forEach(level -> level.m_8793_(hasTimeLeft));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}

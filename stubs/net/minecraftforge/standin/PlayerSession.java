// Stand-in for the player at the keyboard: the inputs the real client turns into game actions, done as the host does them.
package net.minecraftforge.standin;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class PlayerSession {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private int messagesRead;

    PlayerSession(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    /** Types a command into chat; returns what the player was told. */
    public List<String> command(String command) {
        server.m_129892_().m_230957_(player.m_20203_(), command);
        return newMessages();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_5705_(() -> true);
        }
    }

    /** The messages the player was sent since the last call. */
    public List<String> newMessages() {
        List<String> messages = player.receivedMessages.subList(messagesRead, player.receivedMessages.size())
                .stream().map(Component::getString).toList();
        messagesRead = player.receivedMessages.size();
        return messages;
    }

    /** Leaves the world: the client logs out, then the server saves nothing more and stops. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.m_91087_().f_91074_));
        Minecraft.m_91087_().joinWorld(null, null, null);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().remove(player);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}

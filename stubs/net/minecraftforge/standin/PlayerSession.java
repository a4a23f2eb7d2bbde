// Stand-in for the player at the keyboard: the inputs the real client turns into game actions, done as the host does them.
package net.minecraftforge.standin;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class PlayerSession {
    private final MinecraftServer server;
    private final UUID uuid;
    private ServerPlayer messagesOf;
    private int messagesRead;

    PlayerSession(MinecraftServer server, UUID uuid) {
        this.server = server;
        this.uuid = uuid;
    }

    public MinecraftServer server() {
        return server;
    }

    /** The player's current server object (a new one after each respawn). */
    public ServerPlayer player() {
        return server.m_6846_().m_11259_(uuid);
    }

    /** Types a command into chat; returns what the player was told. */
    public List<String> command(String command) {
        server.m_129892_().m_230957_(player().m_20203_(), command);
        return newMessages();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_5705_(() -> true);
            if (screen() != null) {
                screen().m_86600_();
            }
        }
    }

    /** The screen the client shows, or null. */
    public Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    /** The strings the client's screen draws, in order (the mouse resting outside the window). */
    public List<String> screenText() {
        GuiGraphics graphics = new GuiGraphics();
        screen().m_88315_(graphics, -1, -1, 0.0F);
        return graphics.strings;
    }

    /** Left-clicks the screen's widget with that label; false when it did not take the click (inactive). */
    public boolean clickButton(String label) {
        for (GuiEventListener child : screen().m_6702_()) {
            if (child instanceof AbstractWidget widget && widget.m_6035_().getString().equals(label)) {
                return screen().m_6375_(widget.m_252754_() + 1, widget.m_252907_() + 1, 0);
            }
        }
        throw new IllegalArgumentException("No button \"" + label + "\" on " + screen());
    }

    /** Clicks "Respawn" on the death screen. */
    public void respawn() {
        if (player().m_6084_()) {
            throw new IllegalStateException("The player is alive");
        }
        server.m_6846_().m_11236_(player(), false);
    }

    /** The messages the player was sent since the last call. */
    public List<String> newMessages() {
        ServerPlayer player = player();
        if (player != messagesOf) {
            messagesOf = player;
            messagesRead = 0;
        }
        List<String> messages = player.receivedMessages.subList(messagesRead, player.receivedMessages.size())
                .stream().map(Component::getString).toList();
        messagesRead = player.receivedMessages.size();
        return messages;
    }

    /** Leaves the world and stops the server: the client logs out, the player's file and the world's data are saved. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.m_91087_().f_91074_));
        Minecraft.m_91087_().joinWorld(null, null, null);
        server.stop();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}

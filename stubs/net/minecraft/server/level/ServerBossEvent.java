// Stand-in for Minecraft's ServerBossEvent: a boss bar, the players it is shown to and whether it shows. The host sends
// it to those players' clients; the stand-in's client is in the same JVM, so its boss overlay is told directly.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) {
        if (players.add(player) && visible) {
            send(player, true);
        }
    }

    public void m_6539_(ServerPlayer player) {
        if (players.remove(player) && visible) {
            send(player, false);
        }
    }

    public void m_8321_(boolean visible) {
        if (visible != this.visible) {
            this.visible = visible;
            players.forEach(player -> send(player, visible));
        }
    }

    private void send(ServerPlayer player, boolean shown) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) {
            client.f_91065_.m_93090_().update(this, shown);
        }
    }
}

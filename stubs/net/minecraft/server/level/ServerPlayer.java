// Stand-in for Minecraft's ServerPlayer: the logged-in player; the messages it is sent are kept so that a run can read them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<Component> receivedMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public void m_213846_(Component message) {
        receivedMessages.add(message);
    }

    @Override
    public boolean m_20310_(int level) {
        return f_8924_.m_6846_().isOp(this) || level <= 0;
    }

    @Override
    public net.minecraft.commands.CommandSourceStack m_20203_() {
        return super.m_20203_().m_81325_(f_8924_.m_6846_().isOp(this) ? 4 : 0);
    }

    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}

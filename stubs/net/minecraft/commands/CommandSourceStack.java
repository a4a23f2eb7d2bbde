// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, ServerLevel level, MinecraftServer server, int permissionLevel) {
        this.entity = entity;
        this.level = level;
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public CommandSourceStack m_81325_(int permissionLevel) {
        return new CommandSourceStack(entity, level, server, permissionLevel);
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Entity m_81373_() {
        return entity;
    }

    /** Where the command runs: its entity's position, else the world origin. */
    public Vec3 m_81371_() {
        return entity == null ? Vec3.f_82478_ : entity.m_20182_();
    }

    public Vec2 m_81376_() {
        return entity == null ? new Vec2(0.0F, 0.0F) : new Vec2(entity.m_146909_(), entity.m_146908_());
    }

    /**
     * The broadcast flag is ignored and the message only goes to the entity or standard output;
     * the real class also relays broadcast successes to operators and the server log.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        send(message.get());
    }

    public void m_81352_(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (entity != null) {
            entity.m_213846_(message);
        } else {
            System.out.println(message.getString());
        }
    }
}

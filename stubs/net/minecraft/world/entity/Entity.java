// Stand-in for Minecraft's Entity: identity, level and position; only the members Velvoto EMC calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid;
    private Level level;
    private Vec3 position = Vec3.f_82478_;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public void m_213846_(Component message) {
    }

    public boolean m_20310_(int level) {
        return false;
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, level instanceof ServerLevel serverLevel ? serverLevel : null, m_20194_(), 0);
    }
}

// Stand-in for Minecraft's Player: a named living entity; only the members Velvoto EMC calls.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid);
        this.name = name;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public void m_5661_(Component message, boolean actionBar) {
        m_213846_(message);
    }
}

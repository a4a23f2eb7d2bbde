// Stand-in for Minecraft's Phantom: a flying mob of a size (no AI).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.level.Level;

public class Phantom extends FlyingMob {
    private int size;

    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
    }

    public void m_33108_(int size) {
        this.size = Math.max(0, Math.min(64, size));
    }

    public int m_33172_() {
        return size;
    }
}

// Stand-in for Minecraft's ExperienceOrb: experience dropped in the world, as orbs holding its points.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    /** Drops the points as orbs of at most 2477 each (vanilla's largest orb). */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            ExperienceOrb orb = new ExperienceOrb(EntityType.f_20570_, level);
            orb.value = Math.min(amount, 2477);
            amount -= orb.value;
            orb.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            level.m_7967_(orb);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Value", (short) value);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        value = tag.m_128448_("Value");
    }
}

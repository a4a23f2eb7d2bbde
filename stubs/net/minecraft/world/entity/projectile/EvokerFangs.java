// Stand-in for Minecraft's EvokerFangs: fangs that bite after a warm-up.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
    private LivingEntity owner;
    private int warmupDelayTicks;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) {
        super(type, level);
    }

    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(EntityType.f_20569_, level);
        this.warmupDelayTicks = warmupDelay;
        this.owner = owner;
        m_7678_(x, y, z, (float) Math.toDegrees(yRot), 0.0F);
    }

    /** After the warm-up the fangs bite every living entity in their box but their owner, then vanish. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Bites when the warm-up reaches 0 and is removed 21 ticks later; Minecraft's fangs bite 8
        // ticks past it.
        if (--warmupDelayTicks == 0) {
            for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(0.2),
                    entity -> entity.m_6084_() && entity != owner)) {
                target.m_6469_(new DamageSource("indirectMagic", this, owner), 6.0F);
            }
        } else if (warmupDelayTicks < -20) {
            m_146870_();
        }
    }

    public LivingEntity m_19749_() {
        return owner;
    }

    /**
     * Saves nothing here; Minecraft's fangs keep warm-up and owner.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}

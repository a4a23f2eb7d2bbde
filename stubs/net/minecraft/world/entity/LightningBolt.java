// Stand-in for Minecraft's LightningBolt: who caused it, and whether it only shows.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public void m_20879_(ServerPlayer cause) {
        this.cause = cause;
    }

    /** The first tick strikes what stands within three blocks (unless it only shows); the bolt is gone after two. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ == 1 && !visualOnly && m_9236_() instanceof ServerLevel level) {
            for (Entity entity : level.m_6249_(this, m_20191_().m_82400_(3.0), Entity::m_6084_)) {
                entity.m_8038_(level, this);
            }
        } else if (f_19797_ >= 2) {
            m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}

// Stand-in for Minecraft's PrimedTnt: lit TNT that explodes with a strength of 4 when its fuse runs out (the stand-in's
// lit TNT does not fall or get pushed).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    /**
     * Vanilla also gives lit TNT a small random hop here; this stub doesn't.
     */
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.f_20515_, level);
        m_6034_(x, y, z);
        this.owner = owner;
    }

    public void m_32085_(int fuse) {
        this.fuse = fuse;
    }

    public LivingEntity m_19749_() {
        return owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (--fuse <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_) {
                m_9236_().explode(this, m_20185_(), m_20227_(0.0625), m_20189_(), 4.0F);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Fuse", (short) fuse);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        fuse = tag.m_128448_("Fuse");
    }
}

// Stand-in for Minecraft's EndCrystal: a crystal that stands until it is hurt.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    private boolean showBottom = true;

    public EndCrystal(EntityType<? extends EndCrystal> type, Level level) {
        super(type, level);
    }

    public void m_31056_(boolean showBottom) {
        this.showBottom = showBottom;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_213877_() || m_9236_().f_46443_) {
            return false;
        }
        // Any hit just removes the crystal here; Minecraft's crystal also explodes unless the
        // damage was an explosion.
        m_146870_();
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("ShowBottom", showBottom);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        showBottom = tag.m_128471_("ShowBottom");
    }
}

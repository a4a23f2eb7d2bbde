// Stand-in for Minecraft's MinecartTNT: a powered activator rail primes it; when its 80-tick fuse runs out it explodes
// with a strength of 4 (a standing minecart's), as the host's does.
package net.minecraft.world.entity.vehicle;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MinecartTNT extends AbstractMinecart {
    private int fuse = -1;

    public MinecartTNT(EntityType<? extends MinecartTNT> type, Level level) {
        super(type, level);
    }

    public MinecartTNT(Level level, double x, double y, double z) {
        super(EntityType.f_20475_, level, x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (fuse > 0) {
            fuse--;
        } else if (fuse == 0 && !m_9236_().f_46443_) {
            // Always strength 4 here; Minecraft's cart adds a random bonus scaled by its speed.
            m_9236_().explode(this, m_20185_(), m_20186_(), m_20189_(), 4.0F);
            m_146870_();
        }
    }

    @Override
    public void m_6025_(int x, int y, int z, boolean powered) {
        if (powered && fuse < 0) {
            fuse = 80;
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("TNTFuse", fuse);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("TNTFuse")) {
            fuse = tag.m_128451_("TNTFuse");
        }
    }
}

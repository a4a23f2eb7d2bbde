// Stand-in for Minecraft's WitherSkull: what it does to an entity it hits; a dangerous (blue) one is kept as a flag.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class WitherSkull extends AbstractHurtingProjectile {
    private boolean dangerous;

    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
        super(type, level);
    }

    public void m_37629_(boolean dangerous) {
        this.dangerous = dangerous;
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        hit.m_82443_().m_6469_(new DamageSource("witherSkull", this, m_19749_()), 8.0F);
    }
}

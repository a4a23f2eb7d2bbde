// Stand-in for Minecraft's Snowball: what it does to an entity it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class Snowball extends Projectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        hit.m_82443_().m_6469_(new DamageSource("thrown", this, m_19749_()), hit.m_82443_() instanceof Blaze ? 3.0F : 0.0F);
    }
}

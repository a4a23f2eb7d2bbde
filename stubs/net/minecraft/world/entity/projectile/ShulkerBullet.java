// Stand-in for Minecraft's ShulkerBullet: a projectile that may home on a target.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ShulkerBullet extends Projectile {
    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) {
        super(type, level);
    }

    /**
     * Ignores target and axis, so the bullet never homes; Minecraft's steers toward its target.
     */
    public ShulkerBullet(Level level, LivingEntity owner, Entity target, Direction.Axis axis) {
        this(EntityType.f_20522_, level);
        m_5602_(owner);
        m_7678_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() / 2.0, owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        if (hit.m_82443_().m_6469_(new DamageSource("mob", this, m_19749_()), 4.0F) && hit.m_82443_() instanceof LivingEntity living) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 200));
        }
    }
}

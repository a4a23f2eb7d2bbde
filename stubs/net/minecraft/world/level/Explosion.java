// Stand-in for Minecraft's Explosion with Forge's getExploder: it breaks the blocks within its radius (all but those as
// hard as obsidian or harder, and the unbreakable ones; the stand-in has no blast resistance of its own), telling each
// it was exploded, and hurts the living entities within twice its radius, the nearer the more, as vanilla reckons it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 center;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
    }

    public Entity getExploder() {
        return source;
    }

    public LivingEntity m_252906_() {
        // Unlike Minecraft's, a projectile's owner is not followed to blame.
        return source instanceof PrimedTnt tnt ? tnt.m_19749_() : source instanceof LivingEntity living ? living : null;
    }

    void explode() {
        float reach = radius * 2.0F;
        DamageSource damage = new DamageSource(m_252906_() == null ? "explosion" : "explosion.player", source, m_252906_());
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(reach), Entity::m_6084_)) {
            // There is no line-of-sight exposure factor here, unlike Minecraft's, so walls shield
            // nothing.
            double impact = 1.0 - Math.sqrt(entity.m_20238_(center)) / reach;
            if (impact > 0.0) {
                entity.m_6469_(damage, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            }
        }
        BlockPos origin = BlockPos.m_274561_(center.f_82479_, center.f_82480_, center.f_82481_);
        int r = (int) Math.ceil(radius);
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-r, -r, -r), origin.m_7918_(r, r, r))) {
            BlockState state = level.m_8055_(pos);
            float hardness = state.m_60800_(level, pos);
            if (!state.m_60795_() && hardness >= 0.0F && hardness < 50.0F && pos.m_123331_(origin) <= radius * radius) {
                state.m_60734_().onBlockExploded(state, level, pos.m_7949_(), this);
            }
        }
    }
}

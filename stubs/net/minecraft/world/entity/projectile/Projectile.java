// Stand-in for Minecraft's Projectile: an entity with an owner that flies by its motion and, on reaching a block or an
// entity, posts ProjectileImpactEvent and, unless a listener cancels it, runs its own hit.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    public Entity m_19749_() {
        if (cachedOwner == null && ownerUUID != null && m_9236_() instanceof ServerLevel level) {
            cachedOwner = level.m_8791_(ownerUUID);
        }
        return cachedOwner;
    }

    /**
     * Ignores inaccuracy and sets no rotation; Minecraft's shoot adds random spread scaled by it.
     */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(velocity));
    }

    @Override
    public void m_8119_() {
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        Entity owner = m_19749_();
        int steps = Math.max(1, (int) Math.ceil(to.m_82546_(from).m_82553_() * 4.0));
        search:
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_(i / (double) steps));
            for (Entity entity : m_9236_().m_6249_(this, new AABB(point, point).m_82400_(2.0),
                    entity -> entity != owner && entity.m_6097_())) {
                if (entity.m_20191_().m_82400_(0.3).m_82390_(point)) {
                    hit = new EntityHitResult(entity);
                    break search;
                }
            }
        }
        if (hit.m_6662_() != HitResult.Type.MISS && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            m_6532_(hit);
        }
        if (!m_213877_()) {
            super.m_8119_();
        }
    }

    protected void m_6532_(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) {
            m_5790_(entityHit);
        }
        // Removes the projectile on any hit; Minecraft's base hit only dispatches, leaving removal
        // to each kind.
        m_146870_();
    }

    protected void m_5790_(EntityHitResult hit) {
    }

    /**
     * Saves nothing here, unlike Minecraft's, which keeps the owner's UUID.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}

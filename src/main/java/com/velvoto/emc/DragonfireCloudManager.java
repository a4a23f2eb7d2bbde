/*
 * Keeps lingering area clouds per server level and applies their periodic effect to living
 * entities inside them. spawn computes a cloud's radius and per-pulse damage from
 * ArcaneWeaponProfile and adds it to the level's list, and tick must be called repeatedly with the
 * server to age every cloud. Each cloud pulses on its first tick and then every interval ticks
 * until its age reaches its duration, and is dropped when it expires. Shared static state is the
 * level-to-clouds map, which tick also prunes.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.ArcaneWeaponProfile;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DragonfireCloudManager {
    /**
     * Keys are compared by reference. Lists are created lazily by spawn and removed by tick once
     * empty or once the level no longer belongs to the ticked server.
     */
    private static final Map<ServerLevel, List<Cloud>> CLOUDS = new IdentityHashMap<>();

    private DragonfireCloudManager() {
    }

    public static void spawn(ServerLevel level, Vec3 position, ServerPlayer owner, int tierLevel, float damageMultiplier) {
        double radius = ArcaneWeaponProfile.dragonfireRadius(tierLevel);
        // A damageMultiplier below 1 is raised to 1, so callers can only increase damage. For
        // example, a multiplier of 0.5 acts as 1, and 2.0 doubles the pulse.
        float damage = ArcaneWeaponProfile.damage(ArcaneWeaponProfile.Kind.DRAGONFIRE, tierLevel)
            * ArcaneWeaponProfile.dragonfirePulseDamageMultiplier()
            * Math.max(1.0F, damageMultiplier);
        // Only the owner's UUID is kept, so each pulse looks the player up again.
        CLOUDS.computeIfAbsent(level, ignored -> new ArrayList<>()).add(new Cloud(
            position,
            owner.m_20148_(),
            radius,
            damage,
            ArcaneWeaponProfile.dragonfireCloudDurationTicks(),
            ArcaneWeaponProfile.dragonfirePulseIntervalTicks()
        ));
        level.m_8767_(ParticleTypes.f_123812_, position.f_82479_, position.f_82480_, position.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
    }

    public static void tick(MinecraftServer server) {
        Iterator<Map.Entry<ServerLevel, List<Cloud>>> levelIterator = CLOUDS.entrySet().iterator();
        while (levelIterator.hasNext()) {
            Map.Entry<ServerLevel, List<Cloud>> entry = levelIterator.next();
            ServerLevel level = entry.getKey();
            // A level whose server is not the one being ticked is discarded along with all its
            // clouds.
            if (level.m_7654_() != server) {
                levelIterator.remove();
                continue;
            }
            List<Cloud> clouds = entry.getValue();
            Iterator<Cloud> cloudIterator = clouds.iterator();
            while (cloudIterator.hasNext()) {
                Cloud cloud = cloudIterator.next();
                if (!cloud.tick(level)) {
                    cloudIterator.remove();
                }
            }
            if (clouds.isEmpty()) {
                levelIterator.remove();
            }
        }
    }

    private static final class Cloud {
        private final Vec3 center;
        private final UUID ownerId;
        private final double radius;
        private final float pulseDamage;
        private final int duration;
        private final int interval;
        private int age;

        private Cloud(Vec3 center, UUID ownerId, double radius, float pulseDamage, int duration, int interval) {
            this.center = center;
            this.ownerId = ownerId;
            this.radius = radius;
            this.pulseDamage = pulseDamage;
            this.duration = duration;
            // Clamped to at least 1 so the modulo in tick never divides by zero.
            this.interval = Math.max(1, interval);
        }

        private boolean tick(ServerLevel level) {
            age++;
            // With interval 10 and duration 100, pulses fall at ages 1, 10, 20, … 100, which is
            // eleven in all. A duration of 0 or 1 still gives one pulse before removal.
            if (age == 1 || age % interval == 0) {
                pulse(level);
            }
            return age < duration;
        }

        private void pulse(ServerLevel level) {
            // Null when the owner is not found. Damage is still applied, but hit and milestone
            // tracking are skipped.
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(ownerId);
            level.m_8767_(ParticleTypes.f_123799_, center.f_82479_, center.f_82480_ + 0.25, center.f_82481_, 48, radius * 0.45, 0.65, radius * 0.45, 0.025);
            for (LivingEntity target : level.m_6443_(
                LivingEntity.class,
                new AABB(center, center).m_82400_(radius),
                entity -> entity.m_6084_() && entity != owner
            )) {
                // The box query can return entities in its corners, so anything farther than
                // radius, checked against radius squared, is skipped.
                if (target.m_20182_().m_82557_(center) > radius * radius) {
                    continue;
                }
                if (owner != null) {
                    ArcaneAchievementTracker.markHit(owner, target, "dragonfire", 1);
                }
                target.f_19802_ = 0;
                target.m_20254_(4);
                target.m_6469_(level.m_269111_().m_269425_(), pulseDamage);
                // Checked on every pulse that hits a dragon, so the award call may repeat.
                if (owner != null && target instanceof EnderDragon) {
                    ArcaneMilestoneTracker.award(owner, "engineering/dragonfire_scepter", ArcaneMilestoneTracker.DRAGONFIRE);
                }
            }
        }
    }
}

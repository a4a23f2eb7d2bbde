/*
 * Runs the server side of the pickaxe slam. The centre is the end of the player's m_19907_ trace
 * at reach 5, and sounds and particles play there. Each other living entity that passes m_6084_
 * within RADIUS takes DAMAGE and is pushed outward. Three rings of particles then mark out the
 * radius. impactPoint is also called by the item on the client to place the shake.
 */
package com.velvoto.emc;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class EchoboundPickaxeEffects {
    public static final double RADIUS = 8.0D;
    public static final float DAMAGE = 100.0F;

    private EchoboundPickaxeEffects() {
    }

    public static Vec3 impactPoint(Player player) {
        return player.m_19907_(5.0D, 0.0F, false).m_82450_();
    }

    public static void slam(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Vec3 center = impactPoint(player);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11913_, SoundSource.PLAYERS, 3.5F, 0.62F);
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_215778_, SoundSource.PLAYERS, 2.2F, 0.72F);
        level.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_, 2, 0.65D, 0.18D, 0.65D, 0.0D);

        // The query box is a cube of half-size RADIUS, so entities in its corners are dropped by
        // the spherical distance check below.
        for (LivingEntity target : level.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(RADIUS), entity -> entity != player && entity.m_6084_())) {
            double distance = target.m_20182_().m_82554_(center);
            if (distance > RADIUS) {
                continue;
            }
            target.f_19802_ = 0;
            target.m_6469_(level.m_269111_().m_269075_(player), DAMAGE);
            Vec3 away = target.m_20182_().m_82546_(center);
            // Normalises only a non-negligible offset. A target at the centre keeps a near-zero
            // vector and gets almost only the vertical push.
            if (away.m_82556_() > 1.0E-6D) {
                away = away.m_82541_();
            }
            // Closeness falls from 1 at the centre to a floor of 0.25 from distance 6 outward. For
            // example, distance 2 gives 0.75, a horizontal factor of 1.20 + 1.35 = 2.55 and a
            // vertical push of 0.55 + 0.6375 ≈ 1.19.
            double strength = Math.max(0.25D, 1.0D - distance / RADIUS);
            target.m_5997_(
                away.f_82479_ * (1.20D + strength * 1.80D),
                0.55D + strength * 0.85D,
                away.f_82481_ * (1.20D + strength * 1.80D)
            );
        }

        // The rings sit at radii 8/3, 16/3 and 8 with 28, 36 and 44 points. Only the outermost
        // ring uses a different particle type.
        for (int ring = 1; ring <= 3; ring++) {
            double radius = ring * (RADIUS / 3.0D);
            int points = 20 + ring * 8;
            for (int i = 0; i < points; i++) {
                double angle = Math.PI * 2.0D * i / points;
                level.m_8767_(
                    ring == 3 ? ParticleTypes.f_235898_ : ParticleTypes.f_235900_,
                    center.f_82479_ + Math.cos(angle) * radius,
                    center.f_82480_ + 0.16D,
                    center.f_82481_ + Math.sin(angle) * radius,
                    1,
                    0.06D,
                    0.04D,
                    0.06D,
                    0.01D
                );
            }
        }
    }
}

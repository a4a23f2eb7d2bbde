/*
 * Counts each player's successful hits with a resonant sword and, every few hits, fires an echo:
 * particles and a sound at the target, then 5 bonus damage. Counts live in HIT_CHAINS, keyed by
 * player UUID, and carry across different targets. Switching to a sword of another tier restarts
 * the count. Only server-side players and tiers 2 to 4 take part.
 */
package com.velvoto.emc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class ResonantSwordEffects {

    private static final float BONUS_DAMAGE = 5.0F;
    /**
     * One HitChain per player UUID that has hit with a tier 2 to 4 sword; recordHit is the only
     * code here that reads or writes it.
     */
    private static final Map<UUID, HitChain> HIT_CHAINS = new HashMap<>();

    private ResonantSwordEffects() {
    }

    public static void recordHit(LivingEntity attacker, LivingEntity target, int tier) {
        if (!(attacker instanceof ServerPlayer player) || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        int requiredHits = requiredHits(tier);
        if (requiredHits <= 0) {
            return;
        }
        HitChain chain = HIT_CHAINS.computeIfAbsent(player.m_20148_(), ignored -> new HitChain(tier));
        // A chain begun with another tier is reset, so hits from swords of different tiers never
        // add up.
        if (chain.tier != tier) {
            chain.tier = tier;
            chain.hits = 0;
        }
        chain.hits++;
        // Example at tier 3: hits one to three return here, and the fourth triggers the echo and
        // resets the count to 0.
        if (chain.hits < requiredHits) {
            return;
        }

        chain.hits = 0;
        renderEchoPulse(level, target, tier);
        playEchoSound(level, target, tier);
        // After the particle & sound feedback, deal the bonus damage immediately and ignore i-frames
        if (target.m_6084_()) {
            target.f_19802_ = 0;
            // The damage source is attributed to the player, and the bonus is 5 at every tier.
            target.m_6469_(level.m_269111_().m_269075_(player), BONUS_DAMAGE);
        }
    }

    private static int requiredHits(int tier) {
        return switch (tier) {
            case 2 -> 5;
            case 3 -> 4;
            case 4 -> 3;
            default -> 0;
        };
    }

    private static void renderEchoPulse(ServerLevel level, LivingEntity target, int tier) {
        Vec3 center = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.58D, 0.0D);
        // Emits 2 to 4 particles, with a spread of 0.10 plus up to 0.07, around a point 0.58 of
        // the target's height above its position.
        int count = 2 + level.f_46441_.m_188503_(3);
        double spread = 0.10D + level.f_46441_.m_188500_() * 0.07D;

        if (tier == 2) {
            level.m_8767_(
                    ParticleTypes.f_123744_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    count,
                    spread, spread, spread,
                    0.005D
            );
        } else if (tier == 3) {
            level.m_8767_(
                    ParticleTypes.f_175830_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    count,
                    spread, spread, spread,
                    0.005D
            );
        } else {
            // Tier 4 lands here; other tiers never reach this method because requiredHits returns
            // 0 for them.
            level.m_8767_(
                    ParticleTypes.f_235900_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    count,
                    spread, spread, spread,
                    0.005D
            );
        }
    }

    private static void playEchoSound(ServerLevel level, LivingEntity target, int tier) {
        double x = target.m_20185_();
        double y = target.m_20227_(0.55D);
        double z = target.m_20189_();
        // Volume and pitch rise with the tier.
        if (tier == 2) {
            level.m_6263_(null, x, y, z, SoundEvents.f_12317_, SoundSource.PLAYERS, 0.72F, 0.86F);
        } else if (tier == 3) {
            level.m_6263_(null, x, y, z, SoundEvents.f_12313_, SoundSource.PLAYERS, 0.74F, 1.12F);
        } else {
            level.m_6263_(null, x, y, z, SoundEvents.f_144212_, SoundSource.PLAYERS, 0.80F, 1.28F);
        }
    }

    private static final class HitChain {
        private int tier;
        private int hits;

        private HitChain(int tier) {
            this.tier = tier;
        }
    }
}

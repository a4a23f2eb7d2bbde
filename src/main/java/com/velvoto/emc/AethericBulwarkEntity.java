/*
 * A shulker-based boss that keeps a purple progress boss bar in step with its health and, on each
 * server-side pass of m_8119_, picks one of seven abilities. Which abilities can be picked, and
 * how often, depends on the current health phase. An optional arena centre set by bindArena
 * confines the fight. The boss is pulled back when it strays, drops targets outside the circle,
 * and ignores damage from players outside it. The centre is written to and read from saved data,
 * so it survives reloads.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class AethericBulwarkEntity extends Shulker {
    private final ServerBossEvent bossBar = new ServerBossEvent(Component.m_237115_("entity.velvoto_emc.aetheric_bulwark"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * Counts passes since the last ability roll and is reset only when an ability cycle starts.
     */
    private int skillClock;
    /**
     * Health phase 1 to 3, recomputed on every server pass, which sets both the ability cooldown
     * and the roll bound.
     */
    private int phase;
    /**
     * While this still equals its initial value, insideArena accepts every position and
     * enforceArena does nothing, so an unbound boss is unconfined.
     */
    private BlockPos arena = BlockPos.f_121853_;
    private static final double ARENA_RADIUS = 25.0;

    public AethericBulwarkEntity(EntityType<? extends Shulker> type, Level level) {
        super(type, level);
        m_6593_(Component.m_237115_("entity.velvoto_emc.aetheric_bulwark"));
        m_20340_(true);
        this.f_21364_ = 180;
    }

    /**
     * Only this method and saved-data loading change the arena centre.
     */
    public void bindArena(BlockPos center) {
        this.arena = center.m_7949_();
    }

    public static AttributeSupplier.Builder m_33477_() {
        return Shulker.m_33477_()
            .m_22268_(Attributes.f_22276_, 2200.0D)
            .m_22268_(Attributes.f_22284_, 18.0D)
            .m_22268_(Attributes.f_22285_, 8.0D)
            .m_22268_(Attributes.f_22278_, 1.0D)
            .m_22268_(Attributes.f_22277_, 64.0D);
    }

    /**
     * Mirrors the super call onto the boss bar so that its player set follows this entity's.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossBar.m_6539_(player);
    }

    private int lastPhase = 1;

    /**
     * Runs the boss logic only on the server and keeps a fixed order: bar and arena first, then
     * the phase, facing, cooldown, target check and ability roll.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            return;
        }
        // Bar progress is the health fraction, for example 1100 of 2200 gives 0.5.
        bossBar.m_142711_(m_21223_() / m_21233_());
        enforceArena(m_9236_());

        // Above 70% of max health gives phase 1, above 35% gives phase 2, and anything else gives
        // phase 3. With a max of 100, health 50 is not above 70 but is above 35, so the phase is
        // 2.
        int newPhase = phase = m_21223_() > m_21233_() * 0.70F ? 1 : (m_21223_() > m_21233_() * 0.35F ? 2 : 3);
        // lastPhase only ever rises, so the sound and particle burst plays once for each phase
        // entered and never again after healing.
        if (newPhase > lastPhase) {
            lastPhase = newPhase;
            if (m_9236_() instanceof ServerLevel sl) {
                sl.m_5594_(null, m_20183_(), SoundEvents.f_12412_, net.minecraft.sounds.SoundSource.HOSTILE, 3.5F, 0.55F);
                sl.m_5594_(null, m_20183_(), SoundEvents.f_11664_, net.minecraft.sounds.SoundSource.HOSTILE, 2.2F, 0.65F);
                sl.m_5594_(null, m_20183_(), SoundEvents.f_11738_, net.minecraft.sounds.SoundSource.HOSTILE, 3.0F, 0.75F);
                sl.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 80, 1.5D, 1.5D, 1.5D, 0.08D);
            }
        }

        // Keeps facing a tracked player only while that player is inside the arena circle.
        if (m_5448_() instanceof Player tracked && insideArena(tracked.m_20182_(), ARENA_RADIUS)) {
            m_21563_().m_24960_(tracked, 180.0F, 180.0F);
        }
        skillClock++;
        // The cooldown shortens as the phase rises: 80 passes in phase 1, 60 in phase 2 and 40 in
        // phase 3.
        if (skillClock < (phase == 1 ? 80 : (phase == 2 ? 60 : 40))) {
            return;
        }
        // The reset happens before the target checks, so a cycle with no valid target still uses
        // up the whole cooldown.
        skillClock = 0;
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Player nearest = level.m_45924_(m_20185_(), m_20186_(), m_20189_(), 64.0D, true);
        // The nearest player within 64 blocks must be a server player inside the arena, or no
        // ability fires.
        if (!(nearest instanceof ServerPlayer target) || !insideArena(target.m_20182_(), ARENA_RADIUS)) {
            return;
        }
        m_6710_(target);
        m_21563_().m_24960_(target, 180.0F, 180.0F);
        m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, target.m_146892_());

        // The roll bound is 4, 6 or 7 by phase. Phase 1 can only reach the first four branches,
        // phase 2 adds singularity and shell guard, and chargedBurst is reachable only in phase 3.
        int r = f_19796_.m_188503_(phase == 1 ? 4 : (phase == 2 ? 6 : 7));
        if (r == 0) {
            orbitalBarrage(level, target);
        } else if (r == 1) {
            gravityInversion(level, target);
        } else if (r == 2) {
            spatialSwap(level, target);
        } else if (r == 3) {
            fakeShadowDecoy(level, target);
        } else if (r == 4) {
            gravitySingularity(level, target);
        } else if (r == 5) {
            ironShellGuard(level);
        } else {
            chargedBurst(level, target);
        }
    }

    private void orbitalBarrage(ServerLevel level, ServerPlayer target) {
        // No physical projectiles: a ring of particles telegraphs the ability, then the hit resolves on the target.
        level.m_5594_(null, m_20183_(), SoundEvents.f_12417_, net.minecraft.sounds.SoundSource.HOSTILE, 2.2F, 0.55F);
        for (int i = 0; i < 12; i++) {
            // Twelve points spaced 30 degrees apart on a circle of radius 4 around the boss.
            double angle = i * Math.PI * 2.0D / 12.0D;
            level.m_8767_(ParticleTypes.f_123789_, m_20185_() + Math.cos(angle) * 4.0D, m_20186_() + 1.5D, m_20189_() + Math.sin(angle) * 4.0D, 8, 0.15D, 0.15D, 0.15D, 0.03D);
        }
        // Deals 18 damage and 45 levitation ticks, against chargedBurst's 34 and 70.
        levitationHit(level, target, 18.0F, 35, 45);
    }

    private void gravityInversion(ServerLevel level, ServerPlayer target) {
        // Removes slow falling and applies strong levitation to lock the target in the air.
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11860_, net.minecraft.sounds.SoundSource.HOSTILE, 2.0F, 1.6F);
        target.m_21195_(MobEffects.f_19591_);
        // Levitation amplifier 6 for 60 ticks.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 6));
        level.m_8767_(ParticleTypes.f_123760_, target.m_20185_(), target.m_20186_(), target.m_20189_(), 120, 2.0D, 3.0D, 2.0D, 0.25D);
        level.m_8767_(ParticleTypes.f_123789_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 80, 1.5D, 2.0D, 1.5D, 0.15D);
    }

    private void spatialSwap(ServerLevel level, ServerPlayer target) {
        // Sound telegraph, then an instant position swap with the target.
        Vec3 oldBoss = m_20182_();
        Vec3 targetPos = target.m_20182_();
        level.m_5594_(null, m_20183_(), SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.HOSTILE, 2.0F, 0.7F);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.HOSTILE, 2.0F, 0.9F);
        m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
        target.m_6021_(oldBoss.f_82479_, oldBoss.f_82480_, oldBoss.f_82481_);
    level.m_8767_(ParticleTypes.f_123799_, oldBoss.f_82479_, oldBoss.f_82480_ + 1.0D, oldBoss.f_82481_, 80, 1.0D, 1.0D, 1.0D, 0.12D);
    level.m_8767_(ParticleTypes.f_123799_, targetPos.f_82479_, targetPos.f_82480_ + 1.0D, targetPos.f_82481_, 80, 1.0D, 1.0D, 1.0D, 0.12D);
    }



    private void fakeShadowDecoy(ServerLevel level, ServerPlayer target) {
        // Spawns a weakened, tagged Shulker minion behind the target.
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12418_, net.minecraft.sounds.SoundSource.HOSTILE, 2.5F, 0.75F);
        // The offset is the target's vector from m_20154_ after m_82548_, scaled to 2.5 blocks.
        Vec3 offset = target.m_20154_().m_82548_().m_82490_(2.5D);
        Vec3 spawnPos = target.m_20182_().m_82549_(offset);
        Shulker minion = EntityType.f_20521_.m_20615_(level);
        // Creation can return null, and then nothing is spawned.
        if (minion == null) {
            return;
        }
        minion.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, target.m_146908_(), 0.0F);
        minion.m_6593_(Component.m_237113_("§dAetheric Shulkerling"));
        minion.m_20340_(true);
        // Health is capped at 20, or at the minion's max if that is lower.
        minion.m_21153_(Math.min(20.0F, minion.m_21233_()));
        minion.m_6710_(target);
        // Adds the "AethericShulkerling" tag to the minion.
        minion.m_20049_("AethericShulkerling");
        level.m_7967_(minion);
        level.m_8767_(ParticleTypes.f_123789_, spawnPos.f_82479_, spawnPos.f_82480_ + 1.0D, spawnPos.f_82481_, 100, 1.0D, 1.5D, 1.0D, 0.08D);
        level.m_8767_(ParticleTypes.f_123810_, spawnPos.f_82479_, spawnPos.f_82480_ + 1.0D, spawnPos.f_82481_, 30, 0.6D, 0.8D, 0.6D, 0.03D);
    }

    private void gravitySingularity(ServerLevel level, ServerPlayer target) {
        // Pulls every player near the target toward it and damages them.
        Vec3 center = target.m_20182_();
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_215772_, net.minecraft.sounds.SoundSource.HOSTILE, 2.5F, 1.5F);
        // Searches a box grown by 14 blocks horizontally and 6 vertically around the target's
        // bounding box.
        net.minecraft.world.phys.AABB box = target.m_20191_().m_82377_(14.0D, 6.0D, 14.0D);
        for (ServerPlayer p : level.m_45976_(ServerPlayer.class, box)) {
            // Each player gets 0.55 blocks of push toward the target's position plus a fixed
            // upward push of 0.25.
            Vec3 dir = center.m_82546_(p.m_20182_()).m_82541_().m_82490_(0.55D);
            p.m_20256_(p.m_20184_().m_82520_(dir.f_82479_, 0.25D, dir.f_82481_));
            p.m_6469_(level.m_269111_().m_269333_(this), 16.0F);
            p.f_19812_ = true;
        }
        level.m_8767_(ParticleTypes.f_235902_, center.f_82479_, center.f_82480_ + 1.0D, center.f_82481_, 2, 0.2D, 0.2D, 0.2D, 0.0D);
        level.m_8767_(ParticleTypes.f_123789_, center.f_82479_, center.f_82480_ + 1.0D, center.f_82481_, 160, 4.0D, 2.0D, 4.0D, 0.2D);
    }

    /**
     * Reachable from phase 2 onward. It gives the boss an effect at amplifier 4 for 80 ticks and
     * fires eight bullets.
     */
    private void ironShellGuard(ServerLevel level) {
        level.m_5594_(null, m_20183_(), SoundEvents.f_12412_, net.minecraft.sounds.SoundSource.HOSTILE, 3.0F, 0.6F);
        m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19606_, 80, 4));
        for (int i = 0; i < 8; i++) {
            // Eight bullets spaced 45 degrees apart on a circle of radius 1.5, each aimed at the
            // boss's current target.
            double angle = i * Math.PI * 2.0D / 8.0D;
            net.minecraft.world.entity.projectile.ShulkerBullet bullet = new net.minecraft.world.entity.projectile.ShulkerBullet(level, this, m_5448_(), net.minecraft.core.Direction.UP.m_122434_());
            bullet.m_7678_(m_20185_() + Math.cos(angle) * 1.5D, m_20186_() + 1.2D, m_20189_() + Math.sin(angle) * 1.5D, (float) Math.toDegrees(angle), 0.0F);
            level.m_7967_(bullet);
        }
        level.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 100, 2.0D, 2.0D, 2.0D, 0.15D);
    }

    private void chargedBurst(ServerLevel level, ServerPlayer target) {
        level.m_5594_(null, m_20183_(), SoundEvents.f_215772_, net.minecraft.sounds.SoundSource.HOSTILE, 2.5F, 1.45F);
        levitationHit(level, target, 34.0F, 22, 70);
    }

    private void levitationHit(ServerLevel level, ServerPlayer target, float damage, int visualTicks, int duration) {
        // A single hit applied immediately, followed by levitation; visualTicks is not used.
        level.m_8767_(ParticleTypes.f_235902_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        // Damage is dealt first, then levitation is applied at amplifier 0 for the given duration.
        target.m_6469_(level.m_269111_().m_269333_(this), damage);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, duration, 0));
    }


    private void enforceArena(Level level) {
        if (arena.equals(BlockPos.f_121853_)) {
            return;
        }
        // The boss gets a 3-block margin beyond the 25-block radius before it is pulled back to 2
        // blocks above the centre and loses its target.
        if (!insideArena(m_20182_(), ARENA_RADIUS + 3.0D)) {
            m_6021_(arena.m_123341_() + 0.5D, arena.m_123342_() + 2.0D, arena.m_123343_() + 0.5D);
            m_6710_(null);
            return;
        }
        if (m_5448_() instanceof Player player && !insideArena(player.m_20182_(), ARENA_RADIUS)) {
            m_6710_(null);
        }
    }

    /**
     * Measures on x and z only, from the centre of the arena block, and compares squared
     * distances. For example, dx 20 and dz 20 give 800, which is more than 625 for radius 25, so
     * the position is outside.
     */
    private boolean insideArena(Vec3 position, double radius) {
        if (arena.equals(BlockPos.f_121853_)) {
            return true;
        }
        double dx = position.f_82479_ - (arena.m_123341_() + 0.5D);
        double dz = position.f_82481_ - (arena.m_123343_() + 0.5D);
        return (dx * dx) + (dz * dz) <= radius * radius;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12414_;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Any damage whose source entity is a player standing outside the circle is dropped
        // completely, with no sound and no health loss.
        if (source.m_7639_() instanceof Player player && !insideArena(player.m_20182_(), ARENA_RADIUS)) {
            return false;
        }
        if (!m_9236_().f_46443_ && source.m_7639_() != null) {
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12414_, net.minecraft.sounds.SoundSource.HOSTILE, 2.5F, 0.75F);
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stores the centre as one packed long.
        tag.m_128356_("Arena", arena.m_121878_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // If the key is absent, the centre keeps its initial value, which leaves the boss
        // unconfined.
        if (tag.m_128441_("Arena")) {
            arena = BlockPos.m_122022_(tag.m_128454_("Arena"));
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The sound and particles run only on the server, before the super call.
        if (m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, m_20183_(), SoundEvents.f_11860_, net.minecraft.sounds.SoundSource.HOSTILE, 3.0F, 0.45F);
            level.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 3, 1.0D, 1.0D, 1.0D, 0.0D);
        }
        super.m_6667_(source);
    }
}

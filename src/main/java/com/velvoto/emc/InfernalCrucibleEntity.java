/*
 * A Blaze-based boss that fights inside an optional circular arena, with all of its logic running
 * on the server side. Each tick refreshes a boss bar from health and pulls the boss and its target
 * back into the arena. It then recomputes a three-step phase from health, launches any queued
 * fireballs and, after a gap that shrinks with phase, picks a random skill against the nearest
 * player in the arena. The arena centre is set through bindArena and saved along with the last
 * phase reached, and the movement, targeting, skill and damage checks all read it. Until it is
 * bound, every arena check passes. The queued-fireball count and launch timer are filled by the
 * crown-charging skill and drained one shot at a time by the per-tick launcher.
 */
package com.velvoto.emc;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class InfernalCrucibleEntity extends Blaze {
    /**
     * Horizontal radius, in blocks, that a player must be within to be targeted, hit by skills or
     * allowed to damage the boss. The boss itself is only pulled back once it passes this radius
     * plus 5.
     */
    private static final double ARENA_RADIUS = 34.0D;

    /**
     * Red bar with ten notches. Its progress is set every server tick to current health divided by
     * max health, so it runs from 1 down to 0.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(Component.m_237115_("entity.velvoto_emc.infernal_crucible"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Sentinel meaning no arena is bound. insideArena then always returns true, enforceArena does
     * nothing, and flyKeepDistance hovers relative to the player instead.
     */
    private BlockPos arena = BlockPos.f_121853_;
    /**
     * Ticks counted since the last skill attempt. It is reset whether or not a skill actually
     * fired.
     */
    private int skillClock;
    /**
     * Recomputed from health on every server tick and never saved, so it only ranges over 1 to 3.
     */
    private int phase = 1;
    /**
     * Highest phase whose transition sounds and particles have already played. It only rises, and
     * it is saved so that a reloaded boss does not replay a transition.
     */
    private int lastPhase = 1;

    /**
     * The entity name uses the same translation key as the boss bar title, so both show the same
     * text.
     */
    public InfernalCrucibleEntity(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237115_("entity.velvoto_emc.infernal_crucible"));
        this.m_20340_(true);
        this.f_21364_ = 180;
        this.m_20242_(true);
    }

    public void bindArena(BlockPos center) {
        // Stores the arena centre that every arena check measures from. Until this is called, the
        // sentinel value stays in place.
        this.arena = center.m_7949_();
    }

    /**
     * Starts from the Blaze defaults and overrides eight attribute values on top of them.
     */
    public static AttributeSupplier.Builder m_32238_() {
        return Blaze.m_32238_()
                .m_22268_(Attributes.f_22276_, 1800.0D)
                .m_22268_(Attributes.f_22281_, 24.0D)
                .m_22268_(Attributes.f_22284_, 18.0D)
                .m_22268_(Attributes.f_22285_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22280_, 0.35D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    /**
     * Pairs with the method below: each player passed in here is also added to the boss bar, and
     * the later call removes them again.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    // ── Fireball charge system ────────────────────────────────────────────────
    // The boss charges up orbiting fireballs around itself, then launches
    // them at the target one-by-one with a short delay between each shot.
    private int queuedFireballs = 0;
    /**
     * Ticks left before the next queued fireball fires. It only counts down while the queue is
     * non-empty.
     */
    private int fireballLaunchTimer = 0;

    @Override
    public void m_8119_() {
        // The parent tick runs first, so the Blaze behaviour still applies before the custom logic
        // overrides velocity and target. On the client side nothing else happens.
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        this.bossBar.m_142711_(this.m_21223_() / this.m_21233_());
        // Runs before targeting so that a target that has left the arena is dropped before this
        // tick's movement and skill choice.
        this.enforceArena();

        // Example with 1800 max health: the thresholds are 1188 and 594, so 1000 health gives
        // phase 2 and 500 gives phase 3. Health exactly at a threshold falls into the higher phase
        // number.
        this.phase = this.m_21223_() > this.m_21233_() * 0.66F ? 1 : this.m_21223_() > this.m_21233_() * 0.33F ? 2 : 3;

        // Called every tick, independent of the skill gap, so a charged crown keeps firing while
        // the next skill is still waiting.
        this.tickQueuedFireballs();

        // Fires only on a rising phase. Healing back into a lower phase leaves lastPhase where it
        // was, so the same transition never replays.
        if (this.phase > this.lastPhase) {
            this.lastPhase = this.phase;
            if (this.m_9236_() instanceof ServerLevel sl) {
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11738_, SoundSource.HOSTILE, 3.5F, 0.65F);
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11983_, SoundSource.HOSTILE, 2.5F, 0.5F);
                sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 3.0F, 0.7F);
                sl.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 80, 1.5D, 1.5D, 1.5D, 0.05D);
            }
        }

        // Custom flying: circle around and keep at medium range from target
        if (this.m_5448_() instanceof Player tracked && insideArena(tracked.m_20182_(), ARENA_RADIUS)) {
            // Turns to face the tracked player and then overrides velocity directly, so the parent
            // movement is replaced for this tick.
            this.m_21563_().m_24960_(tracked, 180.0F, 180.0F);
            this.flyKeepDistance(tracked);
        }

        // With gaps of 70, 50 and 35 ticks, the boss attempts a skill roughly every 3.5 s, 2.5 s
        // or 1.75 s.
        this.skillClock++;
        // Later phases have shorter gaps between skills.
        if (this.skillClock < (this.phase == 1 ? 70 : this.phase == 2 ? 50 : 35)) {
            return;
        }
        // The clock resets before the target check. If the nearest player is outside the arena, no
        // skill fires and the full gap starts again.
        this.skillClock = 0;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Searches a 56-block radius, but the arena check below can still reject the player it
            // finds.
            Player nearest = serverLevel.m_45924_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 56.0D, true);
            if (nearest instanceof ServerPlayer target && insideArena(target.m_20182_(), ARENA_RADIUS)) {
                this.m_6710_(target);
                this.m_21563_().m_24960_(target, 180.0F, 180.0F);
                // Each phase widens the random range by one: phase 1 draws skills 0 to 4, phase 2
                // adds the heavy volley (5), and phase 3 adds white heat (6).
                int skill = this.f_19796_.m_188503_(this.phase == 1 ? 5 : this.phase == 2 ? 6 : 7);
                if (skill == 0) this.chargeCrownFireballs(serverLevel, target);
                else if (skill == 1) this.fireballNova(serverLevel);
                else if (skill == 2) this.infernalDash(serverLevel, target);
                else if (skill == 3) this.summonMiniBlazes(serverLevel);
                else if (skill == 4) this.lavaGeyser(serverLevel, target);
                else if (skill == 5) this.heavyFireballVolley(serverLevel, target);
                else this.whiteHeat(serverLevel);
            }
        }
    }

    private void tickQueuedFireballs() {
        // Exits at once when the queue is empty, so the launch timer is frozen rather than counted
        // down between charges.
        if (this.queuedFireballs <= 0 || !(this.m_9236_() instanceof ServerLevel level)) return;

        // Visual: spawn orbiting fireball particles above the boss every other tick
        if (this.f_19797_ % 2 == 0) {
            for (int i = 0; i < this.queuedFireballs; i++) {
                // The angle advances 0.10 rad per tick, with each fireball offset by a full circle
                // divided by the queue size. For example, 6 queued fireballs sit 60° apart on a
                // 1.2-block ring that bobs 0.2 blocks up and down.
                double angle = (this.f_19797_ * 0.10D) + (i * Math.PI * 2.0D / Math.max(1, queuedFireballs));
                double px = this.m_20185_() + Math.cos(angle) * 1.2D;
                double py = this.m_20186_() + 2.4D + Math.sin(this.f_19797_ * 0.15D) * 0.2D;
                double pz = this.m_20189_() + Math.sin(angle) * 1.2D;
                level.m_8767_(ParticleTypes.f_123744_, px, py, pz, 2, 0.05D, 0.05D, 0.05D, 0.01D);
            }
        }

        // Pre-decrement: a timer of 5 fires on the fifth tick after charging, and each later shot
        // comes 7 ticks after the previous one.
        if (--this.fireballLaunchTimer > 0) return;
        this.fireballLaunchTimer = 7; // ~0.35 s between shots

        // Prefers the current target if it is a living player, and otherwise falls back to the
        // nearest player within 48 blocks.
        Player target = this.m_5448_() instanceof Player p && p.m_6084_() ? p
                : level.m_45924_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 48.0D, true);
        // The timer has already been reset, so with no valid target the shot is held for another 7
        // ticks and the queue is not reduced.
        if (target == null || !insideArena(target.m_20182_(), ARENA_RADIUS)) return;

        Vec3 eyePos = target.m_146892_();
        Vec3 spawnPos = new Vec3(this.m_20185_(), this.m_20186_() + 2.4D, this.m_20189_());
        // Aims from the crown height straight at the target's eyes. The unit vector is later
        // scaled to a speed of 1.15.
        Vec3 dir = eyePos.m_82546_(spawnPos).m_82541_();

        SmallFireball fireball = EntityType.f_20527_.m_20615_(level);
        if (fireball != null) {
            fireball.m_5602_(this);
            fireball.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            fireball.m_20256_(dir.m_82490_(1.15D));
            level.m_7967_(fireball);
            level.m_6263_(null, this.m_20185_(), this.m_20186_() + 2.4D, this.m_20189_(),
                    SoundEvents.f_11705_, SoundSource.HOSTILE, 2.0F, 1.0F + this.f_19796_.m_188501_() * 0.3F);
        }
        // The queue drops by one even if the fireball could not be created.
        queuedFireballs--;
    }

    // ── Fireball skills ───────────────────────────────────────────────────────

    private void chargeCrownFireballs(ServerLevel level, ServerPlayer target) {
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11874_, SoundSource.HOSTILE, 3.0F, 0.7F);
        // Adds 6, 8 or 10 fireballs by phase, capped at 12. For example, in phase 3 with 4 already
        // queued: 4 + 10 = 14, which is capped to 12.
        int add = 4 + this.phase * 2;
        this.queuedFireballs = Math.min(12, this.queuedFireballs + add);
        // Restarting the timer at 5 means the first shot comes sooner than the normal 7-tick
        // spacing.
        this.fireballLaunchTimer = 5;
        level.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 2.4D, this.m_20189_(), 45, 1.2D, 0.5D, 1.2D, 0.08D);
    }

    private void infernalDash(ServerLevel level, ServerPlayer target) {
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 3.0F, 0.5F);
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11874_, SoundSource.HOSTILE, 2.5F, 0.8F);

        // Dash toward target
        Vec3 dashDir = target.m_20182_().m_82520_(0.0D, 0.5D, 0.0D).m_82546_(this.m_20182_()).m_82541_();
        // Aims at a point 0.5 above the target's feet, at speed 1.85.
        this.m_20256_(dashDir.m_82490_(1.85D));
        this.f_19812_ = true;

        // Flame trail along dash path
        for (int step = 1; step <= 12; step++) {
            // The trail is drawn from the pre-dash position in 0.8-block steps, covering 9.6
            // blocks along the dash direction.
            double tx = this.m_20185_() + dashDir.f_82479_ * (step * 0.8D);
            double ty = this.m_20186_() + dashDir.f_82480_ * (step * 0.8D);
            double tz = this.m_20189_() + dashDir.f_82481_ * (step * 0.8D);
            level.m_8767_(ParticleTypes.f_123756_, tx, ty, tz, 6, 0.3D, 0.3D, 0.3D, 0.05D);
            level.m_8767_(ParticleTypes.f_123744_, tx, ty, tz, 10, 0.4D, 0.4D, 0.4D, 0.08D);
        }

        // Hit the target if it is within 12 blocks
        if (this.m_20280_(target) <= 144.0D) {
            // The range check above uses squared distance, and 144 is 12 squared. It is measured
            // before the dash has moved the boss. Damage is 25, 28 or 31 by phase.
            target.m_6469_(level.m_269111_().m_269333_(this), 22.0F + this.phase * 3.0F);
            // Taking the max means the value already on the target is never shortened, only raised
            // to at least 100.
            target.m_7311_(Math.max(target.m_20094_(), 100));
            // The knockback pushes horizontally along the dash direction at 1.5 times its
            // strength, plus a fixed upward lift.
            target.m_5997_(dashDir.f_82479_ * 1.5D, 0.45D, dashDir.f_82481_ * 1.5D);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0F, 1.2F);
        }
    }

    private void flyKeepDistance(Player target) {
        Vec3 bossPos = this.m_20182_();
        Vec3 targetPos = target.m_20182_();
        double dist = bossPos.m_82554_(targetPos);
        double idealDist = 13.5D;

        // Hover above the arena center, or above the player when no arena is bound
        double targetY = this.arena.equals(BlockPos.f_121853_) ? targetPos.f_82480_ + 4.5D : this.arena.m_123342_() + 5.5D;
        // Closes 10% of the vertical gap per tick. For example, with the arena at y 64 the boss
        // aims for 69.5, so from y 79.5 it moves at dy = -1.0.
        double dy = (targetY - this.m_20186_()) * 0.10D;

        // Sinusoidal strafe to keep movement organic
        double strafeAngle = this.f_19797_ * 0.05D;
        // A 0.25-magnitude drift that rotates at 0.05 rad per tick, so one full circle takes about
        // 126 ticks.
        double strafeX = Math.cos(strafeAngle) * 0.25D;
        double strafeZ = Math.sin(strafeAngle) * 0.25D;

        Vec3 moveVec;
        // The band from 10 to 18 blocks decides the horizontal behaviour: below it the boss backs
        // off at 0.35, above it the boss closes in at 0.35, and inside it only the strafe drift
        // applies. The strafe is added to every case.
        if (dist < 10.0D) {
            // Too close — back away
            Vec3 away = bossPos.m_82546_(targetPos).m_82541_().m_82490_(0.35D);
            moveVec = new Vec3(away.f_82479_ + strafeX, dy, away.f_82481_ + strafeZ);
        } else if (dist > 18.0D) {
            // Too far — approach
            Vec3 toward = targetPos.m_82546_(bossPos).m_82541_().m_82490_(0.35D);
            moveVec = new Vec3(toward.f_82479_ + strafeX, dy, toward.f_82481_ + strafeZ);
        } else {
            // Good distance — orbit with vertical correction
            moveVec = new Vec3(strafeX, dy, strafeZ);
        }

        // Replaces the velocity outright each tick instead of adding to it, so this method fully
        // decides the motion while a target is tracked.
        this.m_20256_(moveVec);
        this.f_19812_ = true;

        // Ambient flame particles underneath
        if (this.f_19797_ % 4 == 0 && this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() - 0.3D, this.m_20189_(),
                    4, 0.3D, 0.3D, 0.3D, 0.02D);
            sl.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() - 0.2D, this.m_20189_(),
                    2, 0.2D, 0.2D, 0.2D, 0.01D);
        }
    }

    private void rapidFireballBarrage(ServerLevel level, ServerPlayer target) {
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 2.5F, 1.0F);
        Vec3 dir = target.m_146892_().m_82492_(this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_()).m_82541_();
        int count = 3 + this.phase;
        for (int i = 0; i < count; i++) {
            double spreadX = dir.f_82479_ + (this.f_19796_.m_188500_() - 0.5D) * 0.10D;
            double spreadY = dir.f_82480_ + (this.f_19796_.m_188500_() - 0.5D) * 0.10D;
            double spreadZ = dir.f_82481_ + (this.f_19796_.m_188500_() - 0.5D) * 0.10D;
            Vec3 spreadDir = new Vec3(spreadX, spreadY, spreadZ).m_82541_();

            SmallFireball fireball = EntityType.f_20527_.m_20615_(level);
            if (fireball != null) {
                fireball.m_5602_(this);
                fireball.m_6034_(this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_());
                fireball.m_20256_(spreadDir.m_82490_(1.1D));
                level.m_7967_(fireball);
            }
        }
        level.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 1.2D, this.m_20189_(), 40, 0.8D, 0.8D, 0.8D, 0.12D);
    }

    private void fireballNova(ServerLevel level) {
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11923_, SoundSource.HOSTILE, 2.8F, 0.9F);
        for (int i = 0; i < 12; i++) {
            // Twelve horizontal directions 30° apart, each fired at speed 0.85 from one block
            // above the boss.
            double angle = i * Math.PI * 2.0D / 12.0D;
            Vec3 dir = new Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
            SmallFireball fireball = EntityType.f_20527_.m_20615_(level);
            if (fireball != null) {
                fireball.m_5602_(this);
                fireball.m_6034_(this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_());
                fireball.m_20256_(dir.m_82490_(0.85D));
                level.m_7967_(fireball);
            }
        }
        level.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 60, 2.0D, 1.0D, 2.0D, 0.1D);
    }

    private void summonMiniBlazes(ServerLevel level) {
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11701_, SoundSource.HOSTILE, 3.5F, 1.2F);
        // Spawns 2 or 3 minions, spaced evenly on a 3-block ring around the boss.
        int count = 2 + this.f_19796_.m_188503_(2);
        for (int i = 0; i < count; i++) {
            double angle = i * Math.PI * 2.0D / count;
            double ox = Math.cos(angle) * 3.0D;
            double oz = Math.sin(angle) * 3.0D;
            Blaze minion = EntityType.f_20551_.m_20615_(level);
            if (minion != null) {
                minion.m_7678_(this.m_20185_() + ox, this.m_20186_() + 0.5D, this.m_20189_() + oz, this.f_19796_.m_188501_() * 360.0F, 0.0F);
                // The name is set from a literal string rather than a translation key.
                minion.m_6593_(Component.m_237113_("\u00a7cInfernal Minion"));
                minion.m_20340_(true);
                level.m_7967_(minion);
            }
        }
        level.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 100, 3.0D, 2.0D, 3.0D, 0.15D);
    }

    private void lavaGeyser(ServerLevel level, ServerPlayer target) {
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 2.8F, 0.7F);
        Vec3 tPos = target.m_20182_();
        level.m_8767_(ParticleTypes.f_123756_, tPos.f_82479_, tPos.f_82480_ + 0.4D, tPos.f_82481_, 90, 3.0D, 0.3D, 3.0D, 0.10D);
        level.m_8767_(ParticleTypes.f_123744_, tPos.f_82479_, tPos.f_82480_ + 0.2D, tPos.f_82481_, 60, 2.5D, 1.5D, 2.5D, 0.08D);
        // Particles play at the target regardless of range. Damage applies only within 24 blocks
        // (576 is 24 squared): 20, 22 or 24 by phase.
        if (this.m_20280_(target) <= 576.0D) {
            target.m_6469_(level.m_269111_().m_269333_(this), 18.0F + this.phase * 2.0F);
            target.m_7311_(Math.max(target.m_20094_(), 100));
        }
    }

    private void heavyFireballVolley(ServerLevel level, ServerPlayer target) {
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11923_, SoundSource.HOSTILE, 3.0F, 0.75F);
        Vec3 dir = target.m_146892_().m_82492_(this.m_20185_(), this.m_20186_() + 1.5D, this.m_20189_()).m_82541_();
        for (double offset : new double[] {-0.25D, 0.0D, 0.25D}) {
            // The offset is added to x and subtracted from z before renormalising, which fans the
            // three shots sideways. Their spawn points are also shifted by twice the offset.
            Vec3 spreadDir = new Vec3(dir.f_82479_ + offset, dir.f_82480_, dir.f_82481_ - offset).m_82541_();
            LargeFireball large = EntityType.f_20463_.m_20615_(level);
            if (large != null) {
                large.m_5602_(this);
                large.m_6034_(this.m_20185_() + offset * 2.0D, this.m_20186_() + 1.5D, this.m_20189_() + offset * 2.0D);
                large.m_20256_(spreadDir.m_82490_(1.1D));
                level.m_7967_(large);
            }
        }
        level.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_() + 1.5D, this.m_20189_(), 4, 0.5D, 0.5D, 0.5D, 0.0D);
    }

    private void whiteHeat(ServerLevel level) {
        // Skill 6 is only drawn in phase 3, and this guard also stops it if it is called in any
        // lower phase.
        if (this.phase < 3) return;
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 3.5F, 1.4F);
        level.m_8767_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_() + 1.5D, this.m_20189_(), 3, 0.2D, 0.2D, 0.2D, 0.0D);
        level.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 160, 6.0D, 2.0D, 6.0D, 0.08D);
        // Candidates come from a box 16 blocks around the boss's block, and each must also pass
        // the arena check before taking a flat 24 damage.
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class, new AABB(this.m_20183_()).m_82400_(16.0D))) {
            if (!insideArena(player.m_20182_(), ARENA_RADIUS)) continue;
            player.m_6469_(level.m_269111_().m_269333_(this), 24.0F);
            player.m_7311_(Math.max(player.m_20094_(), 100));
        }
        // After the blast the boss gives itself two effects, each lasting 120 ticks at level 1.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 120, 1));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 120, 1));
    }

    private void enforceArena() {
        if (this.arena.equals(BlockPos.f_121853_)) return;
        // The extra 5-block margin keeps small drift past the player radius from triggering a
        // teleport.
        if (!this.insideArena(this.m_20182_(), ARENA_RADIUS + 5.0D)) {
            // Returns to the centre of the arena block, 5 blocks up, and stops navigation and
            // targeting so the pursuit does not drag the boss straight back out.
            this.m_6021_(this.arena.m_123341_() + 0.5D, this.arena.m_123342_() + 5.0D, this.arena.m_123343_() + 0.5D);
            this.m_21573_().m_26573_();
            this.m_6710_(null);
        }
        // A player target who leaves the 34-block circle is dropped, even while the boss itself is
        // inside.
        if (this.m_5448_() instanceof Player player && !this.insideArena(player.m_20182_(), ARENA_RADIUS)) {
            this.m_6710_(null);
            this.m_21573_().m_26573_();
        }
    }

    private boolean insideArena(Vec3 pos, double radius) {
        if (this.arena.equals(BlockPos.f_121853_)) return true;
        // Only horizontal distance from the block centre counts, and height is ignored.
        double dx = pos.f_82479_ - (this.arena.m_123341_() + 0.5D);
        double dz = pos.f_82481_ - (this.arena.m_123343_() + 0.5D);
        // For example, with the arena at (100, 64, 200), a position at x 130.5, z 216.5 gives dx
        // 30 and dz 16, so 900 + 256 = 1156, which equals 34 squared and counts as inside.
        return dx * dx + dz * dz <= radius * radius;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11704_;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage types in this tag are refused outright, before any other check.
        if (source.m_269533_(DamageTypeTags.f_268745_)) return false;
        // Players attacking from outside the arena deal no damage. Attackers that are not players
        // skip this check.
        if (source.m_7639_() instanceof Player player && !insideArena(player.m_20182_(), ARENA_RADIUS)) return false;
        // The hurt sound plays only server side and only when the source has an attacking entity.
        if (!this.m_9236_().f_46443_ && source.m_7639_() != null) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11704_, SoundSource.HOSTILE, 2.5F, 0.7F);
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The arena is saved as a packed long. The phase itself is not saved because it is
        // recomputed from health.
        tag.m_128356_("Arena", this.arena.m_121878_());
        tag.m_128405_("LastPhase", this.lastPhase);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is read only if present, so data without it keeps the sentinel arena and a
        // lastPhase of 1.
        if (tag.m_128441_("Arena")) {
            this.arena = BlockPos.m_122022_(tag.m_128454_("Arena"));
        }
        if (tag.m_128441_("LastPhase")) {
            this.lastPhase = tag.m_128451_("LastPhase");
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Death effects and drops run before the parent death handling, and only on the server.
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11703_, SoundSource.HOSTILE, 4.0F, 0.45F);
            level.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 220, 4.0D, 3.0D, 4.0D, 0.15D);
            level.m_7967_(new ItemEntity(level, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), new ItemStack(Items.f_42686_)));
            // The second drop contains 8 to 12 items, because the random bound of 5 adds 0 to 4.
            level.m_7967_(new ItemEntity(level, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), new ItemStack(Items.f_42585_, 8 + this.f_19796_.m_188503_(5))));
        }
        super.m_6667_(source);
    }
}

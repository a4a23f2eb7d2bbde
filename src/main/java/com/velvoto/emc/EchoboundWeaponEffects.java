/*
 * Runs three delayed weapon effects on the server: a melee echo combo, a sonic beam that queues
 * damage pulses, and a forward cone that hits at once and then draws an expanding particle arc.
 * The public fire and melee methods apply instant effects and add entries to three shared static
 * lists. tick, called with the running server, walks each list once per call, deals the next
 * queued hit or draws the next arc frame, and drops finished or stale entries. Both fire methods
 * first remove 4096 through EmcAccountUtil and only show a failure message when that fails.
 */
package com.velvoto.emc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class EchoboundWeaponEffects {
    /**
     * Pending melee echo combos, one per accepted applyMeleeEchoes call; the same target can
     * appear several times, and each entry runs on its own.
     */
    private static final List<EchoCombo> ACTIVE_COMBOS = new ArrayList<>();
    /**
     * Pending damage pulses, one per living entity the sonic beam selected.
     */
    private static final List<SonicPulseCombo> ACTIVE_SONIC_PULSES = new ArrayList<>();
    /**
     * Arc animations, one per successful forward cone; they carry no damage, since the cone deals
     * it all at firing.
     */
    private static final List<ForwardWave> ACTIVE_FORWARD_WAVES = new ArrayList<>();

    private EchoboundWeaponEffects() {
    }

    /**
     * Queues a 20-hit echo combo against target without damaging it here; the first hit lands on
     * the next tick call. Calls from a non-server level, or with a target that fails m_6084_, are
     * ignored.
     */
    public static void applyMeleeEchoes(LivingEntity attacker, LivingEntity target) {
        if (!(attacker.m_9236_() instanceof ServerLevel)) {
            return;
        }

        if (!target.m_6084_()) {
            return;
        }

        // The impact point is taken at 58% of the target's height above its position at the moment
        // of the blow; later echo particles reuse its x and z.
        Vec3 impact = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.58D, 0.0D);
        ACTIVE_COMBOS.add(new EchoCombo(attacker, target, impact, 0, 0));
    }

    /**
     * Each call deals exactly one echo hit per combo: hitIndex and ageTicks both start at 0 and
     * rise together, so hit n lands on the (n+1)th call. Twenty calls deal 5 × 100 + 15 × 25 = 875
     * before the entry is removed. Sonic pulses and forward waves are then stepped, in that order.
     */
    public static void tick(MinecraftServer server) {
        var iterator = ACTIVE_COMBOS.iterator();
        while (iterator.hasNext()) {
            EchoCombo combo = iterator.next();
            // An entry is dropped without a hit when its attacker belongs to a different server
            // than the one being ticked, when attacker or target fails m_6084_, or when all 20
            // hits are spent.
            if (combo.attacker().m_20194_() != server
                    || !combo.attacker().m_6084_()
                    || !combo.target().m_6084_()
                    || combo.hitIndex() >= 20) {
                iterator.remove();
                continue;
            }

            if (combo.ageTicks() < combo.hitIndex()) {
                combo.advanceAge();
                continue;
            }

            if (combo.attacker().m_9236_() instanceof ServerLevel level) {
                // Player attackers and other attackers get their source from different factory
                // methods on m_269111_; both build it from the attacker.
                DamageSource source = combo.attacker() instanceof Player player
                        ? level.m_269111_().m_269075_(player)
                        : level.m_269111_().m_269333_(combo.attacker());
                float damage = openingOrNormalDamage(combo.hitIndex(), 25.0F);
                // Goes through hurtIgnoringVanillaInterval, so each per-tick hit reaches m_6469_
                // with f_19802_ freshly zeroed.
                hurtIgnoringVanillaInterval(combo.target(), source, damage);
                renderEchoImpact(level, combo.target(), combo.impact(), combo.hitIndex());
                playSlashSound(level, combo.target(), combo.hitIndex());
            }

            // Removal is checked after the hit so the twentieth hit (index 19) still lands; a
            // target that fails m_6084_ after this hit ends the combo at once.
            int next = combo.hitIndex() + 1;
            combo.advanceAge();
            if (next >= 20 || !combo.target().m_6084_()) {
                iterator.remove();
                continue;
            }

            combo.setHitIndex(next);
        }

        tickSonicPulses(server);
        tickForwardWaves(server);
    }

    /**
     * Fires a 64-block beam along the player's look. Living entities near the beam are pushed and
     * get a queued 50-pulse combo; non-living entities that pass m_6097_ take 100 at once. Returns
     * true once the charge succeeds, even when nothing is hit.
     */
    public static boolean fireSonicBoom(ServerPlayer player) {
        if (!EmcAccountUtil.remove(player, 4096L)) {
            EmcFailureMessages.show(player, 4096L);
            return false;
        }

        ServerLevel level = player.m_284548_();
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20154_().m_82541_();
        double range = 64.0D;
        Vec3 end = start.m_82549_(look.m_82490_(range));
        // The box is stretched along the beam and then widened by 15 on every side; it only limits
        // which entities are examined, and isNearBeam does the exact test.
        AABB search = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(15.0D);

        // Sorting by distance along the beam only changes the order in which particles, pushes and
        // pulse entries are produced; every listed target is handled.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, search,
                entity -> entity != player && entity.m_6084_() && isNearBeam(start, look, entity))
                .stream()
                .sorted(Comparator.comparingDouble(entity -> beamDistance(start, look, entity)))
                .toList();

        List<Entity> breakableEntities = level.m_6249_(player, search,
                entity -> !(entity instanceof LivingEntity) && entity.m_6084_() && entity.m_6097_() && isNearBeam(start, look, entity))
                .stream()
                .sorted(Comparator.comparingDouble(entity -> beamDistance(start, look, entity)))
                .toList();

        renderBeam(level, start, end);
        level.m_8767_(ParticleTypes.f_235902_, end.f_82479_, end.f_82480_, end.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_6263_(null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_215772_,
                SoundSource.PLAYERS,
                1.5F,
                0.78F);
        level.m_6263_(null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_215771_,
                SoundSource.PLAYERS,
                2.8F,
                0.92F);

        for (LivingEntity target : targets) {
            Vec3 impact = target.m_146892_();
            level.m_8767_(ParticleTypes.f_235902_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            // The pulse entry deals no damage now; its first pulse lands on the next tick call.
            ACTIVE_SONIC_PULSES.add(new SonicPulseCombo(player, target, 0));
            Vec3 push = look.m_82490_(2.5D);
            // Only the horizontal parts of look are kept, scaled by 2.5, with a fixed 0.5 upward;
            // looking steeply up or down gives little horizontal push.
            target.m_5997_(push.f_82479_, 0.5D, push.f_82481_);
        }

        DamageSource directSource = level.m_269111_().m_269075_(player);
        for (Entity target : breakableEntities) {
            Vec3 impact = target.m_20191_().m_82399_();
            level.m_8767_(ParticleTypes.f_235902_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            target.m_6469_(directSource, 100.0F);
        }

        return true;
    }

    /**
     * Hits everything within 64 blocks in the front half of the player's view, then starts the arc
     * animation. It charges and fails the same way as fireSonicBoom and returns true whether or
     * not anything was hit.
     */
    public static boolean fireForwardCone(ServerPlayer player) {
        if (!EmcAccountUtil.remove(player, 4096L)) {
            EmcFailureMessages.show(player, 4096L);
            return false;
        }

        ServerLevel level = player.m_284548_();
        Vec3 origin = player.m_146892_();
        Vec3 forward = player.m_20154_().m_82541_();
        double range = 64.0D;
        // cos of 90 degrees is zero up to rounding, so any target at most 90 degrees off the look
        // direction passes: the whole half-space in front of the eye.
        double minimumDot = Math.cos(Math.toRadians(90.0D));

        // The inflated box is a cube; the distance check below narrows it to a sphere of radius
        // range.
        AABB area = player.m_20191_().m_82400_(range);
        DamageSource source = level.m_269111_().m_269075_(player);
        for (LivingEntity target : level.m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_())) {
            Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(origin);
            double distance = toTarget.m_82553_();
            // The 0.001 floor keeps the division by distance away from zero for a target centred
            // on the eye; scaling toTarget by 1 / distance gives a unit vector, so the dot product
            // is the cosine of the angle to the look direction.
            if (distance > 0.001D
                    && distance <= range
                    && forward.m_82526_(toTarget.m_82490_(1.0D / distance)) >= minimumDot) {
                // Zeroed directly here, as in hurtIgnoringVanillaInterval, before a 1000-point
                // hit.
                target.f_19802_ = 0;
                target.m_6469_(source, 1000.0F);
                Vec3 push = forward.m_82490_(1.6D);
                target.m_5997_(push.f_82479_, 0.35D, push.f_82481_);
            }
        }

        for (Entity target : level.m_6249_(player, area,
                e -> !(e instanceof LivingEntity) && e.m_6084_() && e.m_6097_())) {
            Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(origin);
            double distance = toTarget.m_82553_();
            if (distance > 0.001D
                    && distance <= range
                    && forward.m_82526_(toTarget.m_82490_(1.0D / distance)) >= minimumDot) {
                target.m_6469_(source, 1000.0F);
            }
        }

        // The arc lies in the horizontal plane, so the vertical part of the look is dropped;
        // looking straight up or down leaves almost nothing, and the arc then faces +z.
        Vec3 horizontalForward = new Vec3(forward.f_82479_, 0.0D, forward.f_82481_);
        if (horizontalForward.m_82556_() < 0.001D) {
            horizontalForward = new Vec3(0.0D, 0.0D, 1.0D);
        }

        // Origin and direction are fixed at firing time; the arc does not follow the player
        // afterwards.
        ACTIVE_FORWARD_WAVES.add(new ForwardWave(player, level, origin, horizontalForward.m_82541_(), range, 0));
        level.m_6263_(null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12518_,
                SoundSource.PLAYERS,
                1.8F,
                0.78F);
        level.m_6263_(null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_12317_,
                SoundSource.PLAYERS,
                2.0F,
                0.62F);
        return true;
    }

    /**
     * A wave stops when its owner or its stored level belongs to another server, or when the owner
     * fails m_6084_.
     */
    private static void tickForwardWaves(MinecraftServer server) {
        var iterator = ACTIVE_FORWARD_WAVES.iterator();
        while (iterator.hasNext()) {
            ForwardWave wave = iterator.next();
            if (wave.owner().m_20194_() != server
                    || wave.level().m_7654_() != server
                    || !wave.owner().m_6084_()) {
                iterator.remove();
                continue;
            }

            // The radius starts at 2.5 and grows 3.75 per tick: age 16 gives 62.5 and is still
            // drawn, age 17 gives 66.25, past the 64 range, so each wave draws at most 17 frames.
            double radius = 2.5D + wave.ageTicks() * 3.75D;
            if (radius > wave.range()) {
                iterator.remove();
                continue;
            }

            renderForwardWaveArc(wave.level(), wave.origin(), wave.forward(), radius, wave.ageTicks());
            wave.advanceAge();
        }
    }

    /**
     * Draws one frame: a semicircle of the given radius centred on origin and opening toward
     * forward, plus one particle at its tip.
     */
    private static void renderForwardWaveArc(ServerLevel level, Vec3 origin, Vec3 forward, double radius, int ageTicks) {
        // Quarter turn of forward in the horizontal plane; forward (0, 0, 1) gives (-1, 0, 0).
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_).m_82541_();
        // The sample count follows the radius but is clamped to 19..41: radius 2.5 gives 19, 25
        // gives 23, 62.5 gives 41.
        int samples = Math.min(41, Math.max(19, (int) Math.ceil(radius * 0.9D)));
        // Bobs the whole arc by up to 0.18 up or down, changing with age.
        double verticalRipple = Math.sin(ageTicks * 0.72D) * 0.18D;

        for (int i = 0; i < samples; i++) {
            double progress = samples == 1 ? 0.5D : i / (double) (samples - 1);
            // progress 0 maps to -90 degrees (the -right side), 0.5 to straight ahead, 1 to the
            // +right side.
            double angle = Math.toRadians(-90.0D + (180.0D * progress));
            Vec3 direction = forward.m_82490_(Math.cos(angle))
                    .m_82549_(right.m_82490_(Math.sin(angle)))
                    .m_82541_();
            // Raises the middle of the arc by up to 0.32 while its two ends stay level.
            double crown = Math.sin(Math.PI * progress);
            Vec3 point = origin.m_82549_(direction.m_82490_(radius))
                    .m_82520_(0.0D, verticalRipple + (crown * 0.32D), 0.0D);

            level.m_8767_(ParticleTypes.f_123810_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);

            // Alternates by index and age, so the second particle type shifts one sample along
            // each tick.
            if ((i + ageTicks) % 2 == 0) {
                level.m_8767_(ParticleTypes.f_235900_, point.f_82479_, point.f_82480_ - 0.28D, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            // Marks every samples / 6 th sample; with 19 samples that is every third index, 7
            // points.
            if (i % Math.max(1, samples / 6) == 0) {
                level.m_8767_(ParticleTypes.f_123789_, point.f_82479_, point.f_82480_ + 0.22D, point.f_82481_, 1, 0.0D, 0.02D, 0.0D, 0.01D);
            }
        }

        Vec3 center = origin.m_82549_(forward.m_82490_(radius));
        level.m_8767_(ParticleTypes.f_123766_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Deals one pulse per call to each queued target. Indices 0–4 deal 100 and the rest 10, so 50
     * pulses add up to 5 × 100 + 45 × 10 = 950. Entries stop when the owner belongs to another
     * server, the target fails m_6084_, or 50 pulses are done; the owner failing m_6084_ does not
     * stop them.
     */
    private static void tickSonicPulses(MinecraftServer server) {
        var iterator = ACTIVE_SONIC_PULSES.iterator();
        while (iterator.hasNext()) {
            SonicPulseCombo combo = iterator.next();
            if (combo.owner().m_20194_() != server
                    || !combo.target().m_6084_()
                    || combo.pulsesDealt() >= 50) {
                iterator.remove();
                continue;
            }

            // When the owner's level is not a ServerLevel nothing is dealt and pulsesDealt does
            // not grow, so the entry waits for a later call.
            if (combo.owner().m_9236_() instanceof ServerLevel level) {
                DamageSource source = level.m_269111_().m_269285_(combo.owner());
                float damage = openingOrNormalDamage(combo.pulsesDealt(), 10.0F);
                hurtIgnoringVanillaInterval(combo.target(), source, damage);
                combo.incrementPulses();

                // Checked after the increment, so bursts follow pulses 5, 10, … 50, ten in all.
                if (combo.pulsesDealt() % 5 == 0) {
                    Vec3 impact = combo.target().m_146892_();
                    level.m_8767_(ParticleTypes.f_235898_, impact.f_82479_, impact.f_82480_, impact.f_82481_, 2, 0.12D, 0.12D, 0.12D, 0.01D);
                }
            }

            if (combo.pulsesDealt() >= 50 || !combo.target().m_6084_()) {
                iterator.remove();
            }
        }
    }

    /**
     * Draws two particle bursts at the user's eye; it keeps no state and does not touch the queued
     * effects.
     */
    public static void renderCharge(ServerLevel level, LivingEntity user) {
        Vec3 eye = user.m_146892_();
        level.m_8767_(ParticleTypes.f_235898_, eye.f_82479_, eye.f_82480_, eye.f_82481_, 3, 0.22D, 0.22D, 0.22D, 0.02D);
        level.m_8767_(ParticleTypes.f_123760_, eye.f_82479_, eye.f_82480_, eye.f_82481_, 2, 0.18D, 0.18D, 0.18D, 0.03D);
    }

    /**
     * Places two sparks 0.75 ahead of the eye and 0.65 to either side in the horizontal plane,
     * plus a spread burst one block ahead, with the same straight-up fallback as fireForwardCone.
     */
    public static void renderWaveCharge(ServerLevel level, LivingEntity user) {
        Vec3 eye = user.m_146892_();
        Vec3 forward = user.m_20154_();
        Vec3 horizontal = new Vec3(forward.f_82479_, 0.0D, forward.f_82481_);
        if (horizontal.m_82556_() < 0.001D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        }
        horizontal = horizontal.m_82541_();
        Vec3 right = new Vec3(-horizontal.f_82481_, 0.0D, horizontal.f_82479_);
        Vec3 leftSpark = eye.m_82549_(horizontal.m_82490_(0.75D)).m_82549_(right.m_82490_(-0.65D));
        Vec3 rightSpark = eye.m_82549_(horizontal.m_82490_(0.75D)).m_82549_(right.m_82490_(0.65D));
        level.m_8767_(ParticleTypes.f_123810_, leftSpark.f_82479_, leftSpark.f_82480_, leftSpark.f_82481_, 2, 0.08D, 0.08D, 0.08D, 0.01D);
        level.m_8767_(ParticleTypes.f_123810_, rightSpark.f_82479_, rightSpark.f_82480_, rightSpark.f_82481_, 2, 0.08D, 0.08D, 0.08D, 0.01D);
        level.m_8767_(ParticleTypes.f_235900_,
                eye.f_82479_ + horizontal.f_82479_,
                eye.f_82480_,
                eye.f_82481_ + horizontal.f_82481_,
                2,
                0.28D,
                0.12D,
                0.28D,
                0.01D);
    }

    /**
     * Every echo and pulse hit goes through here, so each m_6469_ call starts with f_19802_ at 0
     * whatever the previous hit left there.
     */
    private static void hurtIgnoringVanillaInterval(LivingEntity target, DamageSource source, float amount) {
        target.f_19802_ = 0;
        target.m_6469_(source, amount);
    }

    /**
     * Hit indices 0–4 deal 100; index 5 and later deal normalDamage.
     */
    private static float openingOrNormalDamage(int zeroBasedHitIndex, float normalDamage) {
        return zeroBasedHitIndex < 5 ? 100.0F : normalDamage;
    }

    /**
     * Accepts an entity whose centre projects onto the first 64 blocks of the ray and lies within
     * an allowance of it; along is in blocks because callers pass look at unit length. Squared
     * distances are compared, so no root is taken. Width 0.6 gives 6.25, raised to the 6.75 floor;
     * width 1.4 gives 9.25.
     */
    private static boolean isNearBeam(Vec3 start, Vec3 look, Entity entity) {
        Vec3 center = entity.m_20191_().m_82399_();
        double along = center.m_82546_(start).m_82526_(look);
        if (along < 0.0D || along > 64.0D) {
            return false;
        }

        Vec3 closest = start.m_82549_(look.m_82490_(along));
        double allowance = Math.max(6.75D, entity.m_20205_() * 3.75D + 4.0D);
        return center.m_82557_(closest) <= allowance * allowance;
    }

    /**
     * The same projection as in isNearBeam, used only as a sort key so nearer entities come first.
     */
    private static double beamDistance(Vec3 start, Vec3 look, Entity entity) {
        return entity.m_20191_().m_82399_().m_82546_(start).m_82526_(look);
    }

    /**
     * Draws the beam as rings of particles placed every few blocks from start to end.
     */
    private static void renderBeam(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        double length = Math.max(1.0D, delta.m_82553_());
        Vec3 forward = delta.m_82541_();
        // Crossing with world up gives a sideways axis; a vertical beam makes it near zero, hence
        // the +x fallback. up then completes a frame perpendicular to the beam.
        Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.m_82556_() < 0.001D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        right = right.m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();
        double inner = 3.2D;
        double outer = 5.2D;
        Vec3 diagonalA = right.m_82549_(up).m_82541_().m_82490_(outer);
        Vec3 diagonalB = right.m_82546_(up).m_82541_().m_82490_(outer);
        // Nine offsets per ring: the centre, four at 3.2 along ±right and ±up, and four diagonals
        // at 5.2.
        Vec3[] offsets = new Vec3[]{
                Vec3.f_82478_,
                right.m_82490_(inner),
                right.m_82490_(-inner),
                up.m_82490_(inner),
                up.m_82490_(-inner),
                diagonalA,
                diagonalA.m_82490_(-1.0D),
                diagonalB,
                diagonalB.m_82490_(-1.0D)
        };
        double spacing = 4.0D;
        // One ring every 4 blocks, capped at 32; the 64-block beam gives 16 rings, so 144 fixed
        // particles plus 16 spread bursts.
        int points = Math.min(32, (int) Math.ceil(length / spacing));

        for (int i = 1; i <= points; i++) {
            // min keeps the last ring at the end when length is not a multiple of spacing.
            Vec3 center = start.m_82549_(forward.m_82490_(Math.min(length, i * spacing)));
            for (Vec3 offset : offsets) {
                Vec3 point = center.m_82549_(offset);
                level.m_8767_(ParticleTypes.f_235902_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            level.m_8767_(ParticleTypes.f_235898_,
                    center.f_82479_,
                    center.f_82480_,
                    center.f_82481_,
                    4,
                    outer * 0.35D,
                    outer * 0.35D,
                    outer * 0.35D,
                    0.02D);
        }
    }

    /**
     * x and z come from the stored impact and y from the target's current position and height, so
     * echoes stay where the first blow landed horizontally but follow the target vertically.
     * Indices 3, 7, 11, 15 and 19 use the other particle type.
     */
    private static void renderEchoImpact(ServerLevel level, LivingEntity target, Vec3 originalImpact, int hitIndex) {
        double y = target.m_20186_() + target.m_20206_() * 0.58D;
        int count = 2 + level.f_46441_.m_188503_(3);
        double spread = 0.10D + level.f_46441_.m_188500_() * 0.07D;
        level.m_8767_(hitIndex % 4 == 3 ? ParticleTypes.f_235898_ : ParticleTypes.f_235900_,
                originalImpact.f_82479_,
                y,
                originalImpact.f_82481_,
                count,
                spread,
                spread,
                spread,
                0.005D);
    }

    /**
     * Indices 0–3 each have their own sound and pitch; index 4 and later share the default, the
     * same event as index 0 but louder and higher.
     */
    private static void playSlashSound(ServerLevel level, LivingEntity target, int hitIndex) {
        double x = target.m_20185_();
        double y = target.m_20227_(0.55D);
        double z = target.m_20189_();
        switch (hitIndex) {
            case 0 -> level.m_6263_(null, x, y, z, SoundEvents.f_12317_, SoundSource.PLAYERS, 0.72F, 0.78F);
            case 1 -> level.m_6263_(null, x, y, z, SoundEvents.f_144212_, SoundSource.PLAYERS, 0.78F, 1.18F);
            case 2 -> level.m_6263_(null, x, y, z, SoundEvents.f_12313_, SoundSource.PLAYERS, 0.70F, 0.96F);
            case 3 -> level.m_6263_(null, x, y, z, SoundEvents.f_215778_, SoundSource.PLAYERS, 0.68F, 1.30F);
            default -> level.m_6263_(null, x, y, z, SoundEvents.f_12317_, SoundSource.PLAYERS, 0.82F, 1.46F);
        }
    }

    /**
     * State for one arc animation; only ageTicks changes after creation.
     */
    private static final class ForwardWave {
        private final ServerPlayer owner;
        private final ServerLevel level;
        private final Vec3 origin;
        private final Vec3 forward;
        private final double range;
        private int ageTicks;

        private ForwardWave(ServerPlayer owner, ServerLevel level, Vec3 origin, Vec3 forward, double range, int ageTicks) {
            this.owner = owner;
            this.level = level;
            this.origin = origin;
            this.forward = forward;
            this.range = range;
            this.ageTicks = ageTicks;
        }

        ServerPlayer owner() {
            return owner;
        }

        ServerLevel level() {
            return level;
        }

        Vec3 origin() {
            return origin;
        }

        Vec3 forward() {
            return forward;
        }

        double range() {
            return range;
        }

        int ageTicks() {
            return ageTicks;
        }

        void advanceAge() {
            ageTicks++;
        }
    }

    /**
     * State for one echo combo; attacker, target and impact stay fixed while hitIndex and ageTicks
     * advance in tick.
     */
    private static final class EchoCombo {
        private final LivingEntity attacker;
        private final LivingEntity target;
        private final Vec3 impact;
        private int hitIndex;
        private int ageTicks;

        private EchoCombo(LivingEntity attacker, LivingEntity target, Vec3 impact, int hitIndex, int ageTicks) {
            this.attacker = attacker;
            this.target = target;
            this.impact = impact;
            this.hitIndex = hitIndex;
            this.ageTicks = ageTicks;
        }

        LivingEntity attacker() {
            return attacker;
        }

        LivingEntity target() {
            return target;
        }

        Vec3 impact() {
            return impact;
        }

        int hitIndex() {
            return hitIndex;
        }

        void setHitIndex(int value) {
            this.hitIndex = value;
        }

        int ageTicks() {
            return ageTicks;
        }

        void advanceAge() {
            ageTicks++;
        }
    }

    /**
     * State for one pulse combo; only pulsesDealt changes, counting up to 50 in tickSonicPulses.
     */
    private static final class SonicPulseCombo {
        private final ServerPlayer owner;
        private final LivingEntity target;
        private int pulsesDealt;

        private SonicPulseCombo(ServerPlayer owner, LivingEntity target, int pulsesDealt) {
            this.owner = owner;
            this.target = target;
            this.pulsesDealt = pulsesDealt;
        }

        ServerPlayer owner() {
            return owner;
        }

        LivingEntity target() {
            return target;
        }

        int pulsesDealt() {
            return pulsesDealt;
        }

        void incrementPulses() {
            pulsesDealt++;
        }
    }
}

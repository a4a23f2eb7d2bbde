/*
 * Runs a boss version of the Warden that fights inside an optional circular arena, all from its
 * server-side tick. Each tick it first checks inactivity despawn, then holds the boss to the
 * arena, updates the health phase and boss bar, and then keeps or picks one engaged player. It
 * then runs exactly one of three states: an aggro roar, a skill charge, or movement and melee.
 * Skills are rolled when the cooldown runs out, charge for a fixed number of ticks behind particle
 * telegraphs, and then resolve at the aim point taken when they began. cancelSkill resets the
 * shared skill fields whenever a roar, phase change, arena teleport, despawn or reload cuts a
 * charge short.
 */
package com.velvoto.emc;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class DeepboundWardenEntity extends Warden {
    /**
     * Used for the name set in the constructor and as the boss bar title; the bar title goes back
     * to this plain text whenever no skill is charging.
     */
    private static final Component BOSS_NAME = Component.m_237115_("entity.velvoto_emc.deepbound_warden");

    /**
     * Players join and leave this bar through the two overrides below; its progress, colour and
     * title are rewritten on every server tick that reaches updateBossBarPresentation.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(BOSS_NAME, BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.NOTCHED_10);

    /**
     * Horizontal (XZ) radius around the arena centre. Players outside it are not valid targets and
     * their damage is refused; the boss itself is only pulled back once it is past ARENA_RADIUS +
     * 4, that is 38.
     */
    private static final double ARENA_RADIUS = 34.0D;
    /**
     * 30 * 20 = 600 consecutive inactive ticks, which is 30 seconds at the game's 20 ticks per
     * second, before the dig-out starts.
     */
    private static final int INACTIVITY_BEFORE_DESPAWN = 30 * 20;
    /**
     * Ticks spent in the DIGGING pose after the inactivity limit before removal, so an idle boss
     * is gone about 700 ticks after activity stops.
     */
    private static final int DIG_ANIMATION_DURATION = 100;
    /**
     * Squared so it can be compared with a squared distance without a square root: 4.25 * 4.25 =
     * 18.0625.
     */
    private static final double MELEE_RANGE_SQR = 4.25D * 4.25D;

    /**
     * Recomputed from health each tick, from 1 (healthy) to 4 (below a quarter).
     */
    private int phase = 1;
    /**
     * Only ever rises, so the phase-change roar plays once per threshold even if healing lowers
     * phase and it is then crossed again.
     */
    private int lastPhase = 1;
    /**
     * Starts at 70 so the first skill cannot fire right away; it only counts down in the movement
     * branch of the tick, not during roars or charges.
     */
    private int skillCooldown = 70;
    /**
     * Counts down from skillChargeTotal; renderSkillTelegraph uses total minus remaining as the
     * elapsed tick for its animations.
     */
    private int skillChargeTicks;
    private int skillChargeTotal;
    private int meleeCooldown;
    /**
     * While above zero it blocks every other combat action and keeps the boss counted as active
     * for despawn.
     */
    private int aggroRoarTicks;
    private int inactiveTicks;
    /**
     * Non-zero means the dig-out is under way, and the tick skips all combat.
     */
    private int despawnAnimationTicks;
    /**
     * Set only just before removal, so that m_142687_ lets that removal through.
     */
    private boolean allowedToDespawn;
    /**
     * The default value means no arena is bound: insideArena then accepts any position and
     * enforceArena does nothing.
     */
    private BlockPos arena = BlockPos.f_121853_;
    /**
     * Keeps the boss on one player across ticks instead of the nearest one. Any change of this id
     * starts a new aggro roar.
     */
    private UUID engagedTargetId;
    /**
     * Stored apart from engagedTargetId so a charging skill stays locked to the player it began
     * on.
     */
    private UUID skillTargetId;
    /**
     * Taken at skill start. During the charge it only follows the locked player for ECHO_GRAB and
     * SILENT_STEP, so the other skills land where the player stood when they began.
     */
    private Vec3 skillAim = Vec3.f_82478_;
    private Skill pendingSkill = Skill.NONE;

    public DeepboundWardenEntity(EntityType<? extends Warden> type, Level level) {
        super(type, level);
        m_6593_(BOSS_NAME);
        this.m_20340_(true);
        this.m_21530_();
        this.f_21364_ = 300;
    }

    /**
     * Until this is called, arena keeps its default and every arena check passes.
     */
    public void bindArena(BlockPos center) { this.arena = center.m_7949_(); }

    /**
     * Starts from the parent's attribute set and overrides seven of its values.
     */
    public static AttributeSupplier.Builder m_219463_() {
        return Warden.m_219463_()
                .m_22268_(Attributes.f_22276_, 3600.0D)
                .m_22268_(Attributes.f_22281_, 34.0D)
                .m_22268_(Attributes.f_22284_, 22.0D)
                .m_22268_(Attributes.f_22285_, 12.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 72.0D);
    }

    /**
     * Calls the parent hook and adds the player to the boss bar.
     */
    @Override
    public void m_6457_(ServerPlayer player) { super.m_6457_(player); this.bossBar.m_6543_(player); }

    /**
     * Calls the parent hook and removes the player from the boss bar.
     */
    @Override
    public void m_6452_(ServerPlayer player) { super.m_6452_(player); this.bossBar.m_6539_(player); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        if (level.f_46443_) return;
        // Runs before the early return below so the inactivity count and dig-out keep moving while
        // combat is skipped.
        updateInactivityDespawn();
        if (m_213877_() || allowedToDespawn || despawnAnimationTicks > 0) return;
        // The despawn dig returned above, so any DIGGING or EMERGING pose seen here did not come
        // from this class and is reset to standing.
        if (m_20089_() == Pose.DIGGING || m_20089_() == Pose.EMERGING) m_20124_(Pose.STANDING);

        enforceArena(level);
        // Runs before the bar update so a phase change shows its new colour on the same tick.
        updatePhase();
        updateBossBarPresentation();

        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        ServerPlayer target = findCombatTarget(serverLevel);
        // With no valid player the target is dropped and any charge is cancelled; skillCooldown
        // and meleeCooldown stay frozen.
        if (target == null) { clearCombatState(); return; }
        m_6710_(target);
        m_21561_(true);
        m_21563_().m_24960_(target, 180.0F, 180.0F);
        // A null id also counts as a change, so a player who leaves and is found again gets a
        // fresh 54-tick roar, which cancels any charge.
        if (engagedTargetId == null || !engagedTargetId.equals(target.m_20148_())) {
            engagedTargetId = target.m_20148_();
            beginAggroRoar(serverLevel, target);
        }
        // Unlike skillCooldown, this counts down even during roars and charges.
        if (meleeCooldown > 0) meleeCooldown--;
        if (aggroRoarTicks > 0) { tickAggroRoar(serverLevel, target); return; }
        if (pendingSkill != Skill.NONE) { tickSkillCharge(serverLevel, target); return; }
        tickCombatMovement(serverLevel, target);
        // At zero cooldown, a skill only starts when the target is beyond melee range, or at any
        // range in phase 3 and 4; otherwise the cooldown waits at zero.
        if (skillCooldown > 0) skillCooldown--;
        else if (m_20280_(target) > MELEE_RANGE_SQR || phase >= 3) beginRandomSkill(serverLevel, target);
    }

    /**
     * Thresholds are above 75% of max health for phase 1, above 50% for 2, above 25% for 3, and 4
     * for the rest. For example, 1700 of 3600 fails the 2700 and 1800 tests but passes 900, giving
     * phase 3.
     */
    private void updatePhase() {
        phase = m_21223_() > m_21233_() * 0.75F ? 1 : m_21223_() > m_21233_() * 0.5F ? 2 : m_21223_() > m_21233_() * 0.25F ? 3 : 4;
        if (phase <= lastPhase) return;
        // A new phase cancels any charge, lengthens the roar to at least 46 ticks and sets the
        // skill cooldown to 45, which only starts counting once the roar ends.
        lastPhase = phase; cancelSkill(); aggroRoarTicks = Math.max(aggroRoarTicks, 46); skillCooldown = 45;
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 3.8F, 0.45F);
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11880_, SoundSource.HOSTILE, 2.2F, 0.65F);
            serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 3.0F, 0.5F);
            serverLevel.m_8767_(ParticleTypes.f_235902_, m_20185_(), m_20186_() + 1.5D, m_20189_(), 3, 0.5D, 0.5D, 0.5D, 0.0D);
            // The phase number is passed as the argument of the translated message.
            sendArenaWarning(serverLevel, Component.m_237110_("message.velvoto_emc.deepbound_warden.phase", phase));
        }
    }

    private void updateBossBarPresentation() {
        // The ratio is clamped to the 0–1 range before it is given to the bar.
        this.bossBar.m_142711_(Math.max(0.0F, Math.min(1.0F, m_21223_() / m_21233_())));
        this.bossBar.m_6451_(phase == 2 ? BossEvent.BossBarColor.PURPLE : phase == 3 ? BossEvent.BossBarColor.RED : phase == 4 ? BossEvent.BossBarColor.YELLOW : BossEvent.BossBarColor.BLUE);
        // While charging, the title becomes the boss name, a dash, and the skill's translated key.
        if (pendingSkill == Skill.NONE) this.bossBar.m_6456_(BOSS_NAME);
        else this.bossBar.m_6456_(BOSS_NAME.m_6881_().m_7220_(Component.m_237113_(" — ")).m_7220_(Component.m_237115_(pendingSkill.translationKey)));
    }

    private ServerPlayer findCombatTarget(ServerLevel level) {
        // Keeps the engaged player while it passes isValidArenaTarget; otherwise the id is cleared
        // and the nearest valid player within 64 blocks is used instead.
        if (engagedTargetId != null) {
            Player engaged = level.m_46003_(engagedTargetId);
            if (engaged instanceof ServerPlayer sp && isValidArenaTarget(sp)) return sp;
            engagedTargetId = null;
        }
        Player nearest = level.m_5788_(m_20185_(), m_20186_(), m_20189_(), 64.0D, entity -> entity instanceof ServerPlayer sp && isValidArenaTarget(sp));
        return nearest instanceof ServerPlayer sp ? sp : null;
    }

    /**
     * Needs a non-null player that passes m_6084_, fails m_7500_ and m_5833_, and stands within
     * ARENA_RADIUS on the XZ plane.
     */
    private boolean isValidArenaTarget(ServerPlayer player) { return player != null && player.m_6084_() && !player.m_7500_() && !player.m_5833_() && insideArena(player.m_20182_(), ARENA_RADIUS); }

    private void beginAggroRoar(ServerLevel level, ServerPlayer target) {
        // Setting skillCooldown to 65 means the first skill comes at least 65 ticks after the
        // 54-tick roar ends.
        cancelSkill(); aggroRoarTicks = 54; skillCooldown = 65; m_21573_().m_26573_(); m_6858_(false); m_20124_(Pose.ROARING); m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
        level.m_5594_(null, m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 4.0F, 0.52F); level.m_5594_(null, m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 3.0F, 0.62F);
        level.m_8767_(ParticleTypes.f_235898_, m_20185_(), m_20186_() + 1.2D, m_20189_(), 80, 1.2D, 1.4D, 1.2D, 0.06D);
        target.m_5661_(Component.m_237115_("message.velvoto_emc.deepbound_warden.detected"), true);
    }

    /**
     * A ring is drawn on ticks where the counter is a multiple of 9, with radius 1.5 + (54 -
     * ticks) * 0.055: 1.5 at 54, about 2.99 at 27, 3.975 at 9, six rings in all from a 54-tick
     * start. The counter drops after the checks, and standing pose returns when it reaches zero.
     */
    private void tickAggroRoar(ServerLevel level, ServerPlayer target) { m_21573_().m_26573_(); m_6858_(false); m_20124_(Pose.ROARING); m_21563_().m_24960_(target, 180.0F, 180.0F); m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_()); if (aggroRoarTicks % 9 == 0) ringParticles(level, m_20182_().m_82520_(0.0D, 0.15D, 0.0D), 1.5D + (54 - aggroRoarTicks) * 0.055D, 24, ParticleTypes.f_235898_); if (aggroRoarTicks == 28) level.m_5594_(null, m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 3.5F, 0.48F); aggroRoarTicks--; if (aggroRoarTicks <= 0) m_20124_(Pose.STANDING); }

    /**
     * Inside melee range the boss stops and calls the parent's m_7327_ directly once meleeCooldown
     * reaches zero. The cooldown is then reset to 26, 22, 19 or 16 ticks for phases 1 to 4.
     * Outside that range it chases at 1.05 to 1.42 speed by phase, with a sound every 40 ticks, or
     * every 28 in phase 3 and 4.
     */
    private void tickCombatMovement(ServerLevel level, ServerPlayer target) {
        double distanceSqr = m_20280_(target); m_21563_().m_24960_(target, 180.0F, 180.0F); m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
        if (distanceSqr <= MELEE_RANGE_SQR) { m_21573_().m_26573_(); m_6858_(false); if (meleeCooldown <= 0) { boolean hit = super.m_7327_(target); meleeCooldown = phase == 4 ? 16 : phase == 3 ? 19 : phase == 2 ? 22 : 26; if (hit) level.m_8767_(ParticleTypes.f_235898_, target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 18, 0.45D, 0.75D, 0.45D, 0.05D); } return; }
        m_20124_(Pose.STANDING); m_6858_(true); double speed = phase == 4 ? 1.42D : phase == 3 ? 1.28D : phase == 2 ? 1.15D : 1.05D; m_21573_().m_5624_(target, speed);
        if (f_19797_ % (phase >= 3 ? 28 : 40) == 0) level.m_5594_(null, m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.8F, phase >= 3 ? 0.65F : 0.8F);
    }

    /**
     * The roll is below phase + 2, so phase 1 draws from the first three skills, phase 2 adds
     * ECHO_GRAB, phase 3 adds SILENT_STEP, and only phase 4 can reach FINAL_SCREAM. The remap
     * holds that limit.
     */
    private void beginRandomSkill(ServerLevel level, ServerPlayer target) { int roll = f_19796_.m_188503_(phase + 2); Skill skill = roll == 0 ? Skill.SONIC_CONE : roll == 1 ? Skill.RESONANCE_LINE : roll == 2 ? Skill.SCULK_ERUPTION : roll == 3 ? Skill.ECHO_GRAB : roll == 4 ? Skill.SILENT_STEP : Skill.FINAL_SCREAM; if (skill == Skill.FINAL_SCREAM && phase < 4) skill = Skill.SONIC_CONE; beginSkill(level, target, skill); }

    /**
     * Charge lengths run from 24 ticks for SILENT_STEP to 54 for FINAL_SCREAM. SONIC_CONE and
     * FINAL_SCREAM use the roaring pose; the rest sniff.
     */
    private void beginSkill(ServerLevel level, ServerPlayer target, Skill skill) { pendingSkill = skill; skillTargetId = target.m_20148_(); skillAim = target.m_20182_(); skillChargeTotal = switch (skill) { case SONIC_CONE -> 36; case RESONANCE_LINE -> 32; case SCULK_ERUPTION -> 42; case ECHO_GRAB -> 28; case SILENT_STEP -> 24; case FINAL_SCREAM -> 54; default -> 0; }; skillChargeTicks = skillChargeTotal; m_21573_().m_26573_(); m_6858_(false); m_20124_(skill == Skill.SONIC_CONE || skill == Skill.FINAL_SCREAM ? Pose.ROARING : Pose.SNIFFING); m_7618_(EntityAnchorArgument.Anchor.EYES, skillAim.m_82520_(0.0D, 1.0D, 0.0D));
        switch (skill) { case SONIC_CONE -> level.m_5594_(null, m_20183_(), SoundEvents.f_215772_, SoundSource.HOSTILE, 3.2F, 0.58F); case RESONANCE_LINE -> level.m_5594_(null, m_20183_(), SoundEvents.f_215750_, SoundSource.HOSTILE, 2.6F, 0.72F); case SCULK_ERUPTION -> level.m_5594_(null, BlockPos.m_274561_(skillAim.f_82479_, skillAim.f_82480_, skillAim.f_82481_), SoundEvents.f_215740_, SoundSource.HOSTILE, 2.4F, 0.55F); case ECHO_GRAB -> level.m_5594_(null, m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 3.0F, 0.42F); case SILENT_STEP -> level.m_5594_(null, m_20183_(), SoundEvents.f_215780_, SoundSource.HOSTILE, 2.6F, 0.72F); case FINAL_SCREAM -> level.m_5594_(null, m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 4.0F, 0.36F); default -> { } }
        // The warning key is built from the lowercased enum name, so SONIC_CONE gives
        // "warning.velvoto_emc.deepbound_warden.sonic_cone". The bar is refreshed at once so its
        // title shows the skill on the first tick.
        target.m_5661_(Component.m_237115_("warning.velvoto_emc.deepbound_warden." + skill.name().toLowerCase(Locale.ROOT)), true); updateBossBarPresentation(); }

    /**
     * The telegraph draws before the decrement, so it runs exactly skillChargeTotal times, with
     * elapsed going from 0 to total - 1. pendingSkill is cleared before executeSkill runs. The
     * next cooldown is 100, 78, 60 or 44 ticks for phases 1 to 4.
     */
    private void tickSkillCharge(ServerLevel level, ServerPlayer currentTarget) { m_21573_().m_26573_(); m_6858_(false); m_20124_(pendingSkill == Skill.SONIC_CONE || pendingSkill == Skill.FINAL_SCREAM ? Pose.ROARING : Pose.SNIFFING); Player lockedPlayer = skillTargetId == null ? null : level.m_46003_(skillTargetId); ServerPlayer lockedTarget = lockedPlayer instanceof ServerPlayer sp ? sp : null; if (lockedTarget != null && lockedTarget.m_6084_() && (pendingSkill == Skill.ECHO_GRAB || pendingSkill == Skill.SILENT_STEP)) skillAim = lockedTarget.m_20182_(); m_7618_(EntityAnchorArgument.Anchor.EYES, skillAim.m_82520_(0.0D, 1.0D, 0.0D)); renderSkillTelegraph(level); skillChargeTicks--; if (skillChargeTicks > 0) return; Skill skill = pendingSkill; pendingSkill = Skill.NONE; m_20124_(Pose.STANDING); executeSkill(level, currentTarget, lockedTarget, skill); skillTargetId = null; skillCooldown = phase == 4 ? 44 : phase == 3 ? 60 : phase == 2 ? 78 : 100; updateBossBarPresentation(); }

    /**
     * Each skill paces its particles with elapsed modulo a small number, to keep the particle
     * count down.
     */
    private void renderSkillTelegraph(ServerLevel level) { int elapsed = skillChargeTotal - skillChargeTicks; Vec3 eye = m_146892_();
        // The SCULK_ERUPTION ring grows from 1.5 to 5 blocks: at 21 of 42 ticks it is 1.5 + 3.5 *
        // 0.5 = 3.25. The FINAL_SCREAM ring is 2 + 0.34 * elapsed, reaching about 20 at elapsed
        // 53.
        switch (pendingSkill) { case SONIC_CONE -> { if (elapsed % 3 == 0) { Vec3 direction = horizontalDirection(eye, skillAim); particleRay(level, eye, direction, 28.0D, ParticleTypes.f_235898_, 18); particleRay(level, eye, rotateY(direction, Math.toRadians(28.0D)), 24.0D, ParticleTypes.f_235898_, 14); particleRay(level, eye, rotateY(direction, Math.toRadians(-28.0D)), 24.0D, ParticleTypes.f_235898_, 14); } } case RESONANCE_LINE -> { if (elapsed % 2 == 0) particleLine(level, m_20182_().m_82520_(0.0D, 0.18D, 0.0D), skillAim.m_82520_(0.0D, 0.18D, 0.0D), ParticleTypes.f_235898_, 24); } case SCULK_ERUPTION -> { double radius = 1.5D + 3.5D * Math.min(1.0D, elapsed / (double) skillChargeTotal); ringParticles(level, skillAim.m_82520_(0.0D, 0.12D, 0.0D), radius, 28, elapsed % 4 == 0 ? ParticleTypes.f_123745_ : ParticleTypes.f_235898_); } case ECHO_GRAB -> { if (elapsed % 2 == 0) particleLine(level, m_146892_(), skillAim.m_82520_(0.0D, 1.0D, 0.0D), ParticleTypes.f_235898_, 20); if (elapsed % 10 == 0) level.m_5594_(null, m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 2.4F, 0.48F + elapsed * 0.005F); } case SILENT_STEP -> { if (elapsed % 2 == 0) { level.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 10, 0.8D, 1.0D, 0.8D, 0.02D); level.m_8767_(ParticleTypes.f_235898_, skillAim.f_82479_, skillAim.f_82480_ + 0.8D, skillAim.f_82481_, 8, 1.0D, 0.8D, 1.0D, 0.02D); } } case FINAL_SCREAM -> { double radius = 2.0D + elapsed * 0.34D; if (elapsed % 3 == 0) ringParticles(level, m_20182_().m_82520_(0.0D, 0.15D, 0.0D), radius, 32, ParticleTypes.f_235898_); if (elapsed % 14 == 0) level.m_5594_(null, m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 3.5F, 0.38F + elapsed * 0.004F); } default -> { } } }

    /**
     * The two player-bound skills fall back to the current target when the locked player cannot be
     * found, and do nothing unless that player is still valid at release.
     */
    private void executeSkill(ServerLevel level, ServerPlayer currentTarget, ServerPlayer lockedTarget, Skill skill) { switch (skill) { case SONIC_CONE -> sonicCone(level, skillAim); case RESONANCE_LINE -> resonanceLine(level, skillAim); case SCULK_ERUPTION -> sculkEruption(level, skillAim); case ECHO_GRAB -> { ServerPlayer target = lockedTarget != null ? lockedTarget : currentTarget; if (isValidArenaTarget(target)) echoGrab(level, target); } case SILENT_STEP -> { ServerPlayer target = lockedTarget != null ? lockedTarget : currentTarget; if (isValidArenaTarget(target)) silentStep(level, target); } case FINAL_SCREAM -> finalScream(level); default -> { } } }

    /**
     * Players count when their flat offset from the boss is at most 35 blocks (1225 = 35 * 35) and
     * within 36 degrees of the aim direction, that is a dot product of at least about 0.809. A
     * player in the boss's own column is skipped because the offset cannot be normalised. The push
     * grows with distance: 20 blocks away gives 0.9 sideways.
     */
    private void sonicCone(ServerLevel level, Vec3 target) { level.m_5594_(null, m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 4.0F, 0.68F); level.m_8767_(ParticleTypes.f_235902_, m_20185_(), m_20186_() + 2.0D, m_20189_(), 3, 0.2D, 0.2D, 0.2D, 0.0D); Vec3 eye = m_146892_(); Vec3 direction = horizontalDirection(eye, target); double cosLimit = Math.cos(Math.toRadians(36.0D)); for (ServerPlayer player : level.m_6443_(ServerPlayer.class, m_20191_().m_82400_(35.0D), this::isValidArenaTarget)) { Vec3 to = player.m_20182_().m_82546_(m_20182_()); to = new Vec3(to.f_82479_, 0.0D, to.f_82481_); if (to.m_82556_() < 0.0001D || to.m_82556_() > 1225.0D) continue; if (to.m_82541_().m_82526_(direction) < cosLimit) continue; player.m_6469_(level.m_269111_().m_269285_(this), 28.0F); player.m_5997_(to.f_82479_ * 0.045D, 0.28D, to.f_82481_ * 0.045D); } particleRay(level, eye, direction, 35.0D, ParticleTypes.f_235902_, 9); }

    /**
     * The box covers the boss-to-aim segment from 2 below to 4 above and is grown by 2. Only
     * players within 1.8 blocks of the segment on the XZ plane take 20 damage and the 80-tick
     * effect.
     */
    private void resonanceLine(ServerLevel level, Vec3 target) { level.m_5594_(null, m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 3.0F, 0.62F); Vec3 start = m_20182_(); Vec3 end = target; particleLine(level, start.m_82520_(0.0D, 0.2D, 0.0D), end.m_82520_(0.0D, 0.2D, 0.0D), ParticleTypes.f_123745_, 42); AABB line = new AABB(Math.min(start.f_82479_, end.f_82479_), Math.min(start.f_82480_, end.f_82480_) - 2.0D, Math.min(start.f_82481_, end.f_82481_), Math.max(start.f_82479_, end.f_82479_), Math.max(start.f_82480_, end.f_82480_) + 4.0D, Math.max(start.f_82481_, end.f_82481_)).m_82400_(2.0D); for (ServerPlayer player : level.m_6443_(ServerPlayer.class, line, this::isValidArenaTarget)) { if (distanceToSegmentXZ(player.m_20182_(), start, end) > 1.8D) continue; player.m_6469_(level.m_269111_().m_269333_(this), 20.0F); player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0)); } }

    /**
     * The 10x6x10 box only pre-filters. The real test is a squared 3D distance of at most 25, a
     * 5-block sphere around the aim point.
     */
    private void sculkEruption(ServerLevel level, Vec3 target) { BlockPos center = BlockPos.m_274561_(target.f_82479_, target.f_82480_, target.f_82481_); level.m_5594_(null, center, SoundEvents.f_215740_, SoundSource.HOSTILE, 3.0F, 0.42F); level.m_6263_(null, target.f_82479_, target.f_82480_, target.f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 2.2F, 0.65F); level.m_8767_(ParticleTypes.f_123745_, target.f_82479_, target.f_82480_ + 0.2D, target.f_82481_, 120, 4.0D, 0.8D, 4.0D, 0.05D); level.m_8767_(ParticleTypes.f_235898_, target.f_82479_, target.f_82480_ + 0.8D, target.f_82481_, 80, 4.5D, 1.2D, 4.5D, 0.08D); AABB area = new AABB(target.f_82479_ - 5.0D, target.f_82480_ - 2.0D, target.f_82481_ - 5.0D, target.f_82479_ + 5.0D, target.f_82480_ + 4.0D, target.f_82481_ + 5.0D); for (ServerPlayer player : level.m_6443_(ServerPlayer.class, area, this::isValidArenaTarget)) { if (player.m_20182_().m_82557_(target) > 25.0D) continue; player.m_6469_(level.m_269111_().m_269333_(this), 18.0F); player.m_5997_(0.0D, 0.55D, 0.0D); } }

    /**
     * The offset toward the boss is divided by its horizontal length, floored at 1, then scaled by
     * 1.25. A player 10 blocks away gets a full 1.25 pull; one 0.5 blocks away gets only 0.625.
     */
    private void echoGrab(ServerLevel level, ServerPlayer target) { Vec3 to = m_20182_().m_82546_(target.m_20182_()); double horizontal = Math.max(1.0D, Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_)); target.m_5997_(to.f_82479_ / horizontal * 1.25D, 0.2D, to.f_82481_ / horizontal * 1.25D); target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 2)); level.m_5594_(null, target.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 3.0F, 0.42F); particleLine(level, m_146892_(), target.m_146892_(), ParticleTypes.f_235898_, 28); }

    /**
     * The boss lands 4 blocks behind the player's flattened look direction, at the player's
     * height. A vertical look has no flat part, so it falls back to +Z and puts the boss on the
     * player's -Z side. The melee cooldown is capped at 7 so a strike follows soon after.
     */
    private void silentStep(ServerLevel level, ServerPlayer target) { Vec3 before = m_20182_(); Vec3 look = target.m_20154_(); Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_); if (horizontal.m_82556_() < 0.0001D) horizontal = new Vec3(0.0D, 0.0D, 1.0D); horizontal = horizontal.m_82541_(); double x = target.m_20185_() - horizontal.f_82479_ * 4.0D; double z = target.m_20189_() - horizontal.f_82481_ * 4.0D; level.m_5594_(null, m_20183_(), SoundEvents.f_215780_, SoundSource.HOSTILE, 2.5F, 0.72F); level.m_8767_(ParticleTypes.f_123789_, before.f_82479_, before.f_82480_ + 1.0D, before.f_82481_, 80, 1.0D, 1.2D, 1.0D, 0.08D); m_6021_(x, target.m_20186_(), z); m_21563_().m_24960_(target, 180.0F, 180.0F); level.m_8767_(ParticleTypes.f_235898_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 100, 1.2D, 1.2D, 1.2D, 0.12D); level.m_5594_(null, m_20183_(), SoundEvents.f_215781_, SoundSource.HOSTILE, 3.0F, 0.62F); meleeCooldown = Math.min(meleeCooldown, 7); }

    /**
     * Draws seven rings at radius 4, 8 and so on up to 28. Hits use a cube grown 28 around the
     * boss's block, not a circle, so corners reach further than the rings.
     */
    private void finalScream(ServerLevel level) { if (phase < 4) return; level.m_5594_(null, m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 5.0F, 0.4F); level.m_5594_(null, m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 4.0F, 0.52F); level.m_8767_(ParticleTypes.f_235902_, m_20185_(), m_20186_() + 2.0D, m_20189_(), 10, 7.0D, 2.0D, 7.0D, 0.0D); for (int radius = 4; radius <= 28; radius += 4) ringParticles(level, m_20182_().m_82520_(0.0D, 0.2D, 0.0D), radius, 40, ParticleTypes.f_235898_); for (ServerPlayer player : level.m_6443_(ServerPlayer.class, new AABB(m_20183_()).m_82400_(28.0D), this::isValidArenaTarget)) { player.m_6469_(level.m_269111_().m_269285_(this), 32.0F); player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 140, 0)); } }

    /**
     * Flattens the offset to XZ and normalises it, falling back to +Z when both points share a
     * column.
     */
    private static Vec3 horizontalDirection(Vec3 from, Vec3 to) { Vec3 direction = new Vec3(to.f_82479_ - from.f_82479_, 0.0D, to.f_82481_ - from.f_82481_); if (direction.m_82556_() < 0.0001D) return new Vec3(0.0D, 0.0D, 1.0D); return direction.m_82541_(); }
    /**
     * Rotates in the XZ plane and drops Y; (1, 0, 0) turned by +90 degrees gives about (0, 0, 1).
     */
    private static Vec3 rotateY(Vec3 vec, double radians) { double cos = Math.cos(radians), sin = Math.sin(radians); return new Vec3(vec.f_82479_ * cos - vec.f_82481_ * sin, 0.0D, vec.f_82479_ * sin + vec.f_82481_ * cos); }
    /**
     * Places points at distance * i / points for i from 1, so the origin is left out; 28 blocks
     * over 18 points spaces them about 1.56 apart.
     */
    private static void particleRay(ServerLevel level, Vec3 from, Vec3 direction, double distance, ParticleOptions particle, int points) { for (int index = 1; index <= points; index++) { double travel = distance * index / points; Vec3 pos = from.m_82549_(direction.m_82490_(travel)); level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.05D, 0.05D, 0.05D, 0.0D); } }
    /**
     * Both ends are included, so points + 1 particles are spawned.
     */
    private static void particleLine(ServerLevel level, Vec3 from, Vec3 to, ParticleOptions particle, int points) { Vec3 delta = to.m_82546_(from); for (int index = 0; index <= points; index++) { Vec3 pos = from.m_82549_(delta.m_82490_(index / (double) points)); level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.04D, 0.04D, 0.04D, 0.0D); } }
    /**
     * Spaces the points evenly by angle 2πi / points in a flat ring at the centre's height.
     */
    private static void ringParticles(ServerLevel level, Vec3 center, double radius, int points, ParticleOptions particle) { for (int i = 0; i < points; i++) { double angle = Math.PI * 2.0D * i / points; level.m_8767_(particle, center.f_82479_ + Math.cos(angle) * radius, center.f_82480_, center.f_82481_ + Math.sin(angle) * radius, 1, 0.03D, 0.03D, 0.03D, 0.0D); } }
    /**
     * Projects onto the segment and clamps the result to 0–1. For a segment from (0,0) to (10,0),
     * point (5,3) gives 3 and point (-4,3) clamps to the start and gives 5. A near-zero segment
     * falls back to the distance from its start.
     */
    private static double distanceToSegmentXZ(Vec3 point, Vec3 start, Vec3 end) { double dx = end.f_82479_ - start.f_82479_, dz = end.f_82481_ - start.f_82481_; double lengthSquared = dx * dx + dz * dz; if (lengthSquared < 0.0001D) return Math.sqrt((point.f_82479_ - start.f_82479_) * (point.f_82479_ - start.f_82479_) + (point.f_82481_ - start.f_82481_) * (point.f_82481_ - start.f_82481_)); double delta = ((point.f_82479_ - start.f_82479_) * dx + (point.f_82481_ - start.f_82481_) * dz) / lengthSquared; delta = Math.max(0.0D, Math.min(1.0D, delta)); double closeX = start.f_82479_ + dx * delta, closeZ = start.f_82481_ + dz * delta; return Math.sqrt((point.f_82479_ - closeX) * (point.f_82479_ - closeX) + (point.f_82481_ - closeZ) * (point.f_82481_ - closeZ)); }
    /**
     * Also resets the bar title, since cancels can happen outside the bar refresh.
     */
    private void cancelSkill() { pendingSkill = Skill.NONE; skillChargeTicks = 0; skillChargeTotal = 0; skillTargetId = null; skillAim = Vec3.f_82478_; bossBar.m_6456_(BOSS_NAME); }
    /**
     * Pose goes back to standing only when no roar is running and the boss is not digging.
     */
    private void clearCombatState() { engagedTargetId = null; m_6710_(null); m_21561_(false); m_6858_(false); if (pendingSkill != Skill.NONE) cancelSkill(); if (aggroRoarTicks <= 0 && m_20089_() != Pose.DIGGING) m_20124_(Pose.STANDING); }
    /**
     * Only valid players get the message. When no arena is bound, they must also be within
     * ARENA_RADIUS of the boss.
     */
    private void sendArenaWarning(ServerLevel level, Component message) { for (ServerPlayer player : level.m_6907_()) if (isValidArenaTarget(player) && (!arena.equals(BlockPos.f_121853_) || player.m_20280_(this) <= ARENA_RADIUS * ARENA_RADIUS)) player.m_5661_(message, true); }

    private void updateInactivityDespawn() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        Player sensedPlayer = serverLevel.m_5788_(m_20185_(), m_20186_(), m_20189_(), 48.0D, entity -> entity instanceof ServerPlayer sp && isValidArenaTarget(sp));
        ServerPlayer sensed = sensedPlayer instanceof ServerPlayer sp ? sp : null;
        // The boss counts as active with a valid player within 48 blocks, f_20916_ above zero, a
        // charging skill or a running roar.
        boolean active = sensed != null || f_20916_ > 0 || pendingSkill != Skill.NONE || aggroRoarTicks > 0;
        // Any activity cancels the dig partway, and the tick's pose check then returns the boss to
        // standing.
        if (active) { inactiveTicks = 0; despawnAnimationTicks = 0; allowedToDespawn = false; return; }
        // Pre-increment, so the dig starts on the 600th inactive tick.
        if (++inactiveTicks < INACTIVITY_BEFORE_DESPAWN) return;
        m_21573_().m_26573_(); m_6710_(null); m_21561_(false);
        // Runs once, on the first dig tick, to cancel any charge and play the start sound.
        if (despawnAnimationTicks == 0) { cancelSkill(); m_20124_(Pose.DIGGING); serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_215780_, SoundSource.HOSTILE, 3.0F, 0.7F); }
        despawnAnimationTicks++;
        m_20124_(Pose.DIGGING);
        // allowedToDespawn is set before m_146870_ is called, because m_142687_ only lets a
        // DISCARDED removal of a living boss through when the flag is true.
        if (despawnAnimationTicks >= DIG_ANIMATION_DURATION) { allowedToDespawn = true; m_146870_(); }
    }
    private void enforceArena(Level level) {
        if (arena.equals(BlockPos.f_121853_)) return;
        // Past 38 blocks the boss is moved to the centre block plus 0.5, 1 and 0.5, and all
        // targeting and charge state is dropped.
        if (!insideArena(m_20182_(), ARENA_RADIUS + 4.0D)) { m_6021_(arena.m_123341_() + 0.5D, arena.m_123342_() + 1.0D, arena.m_123343_() + 0.5D); m_21573_().m_26573_(); m_6710_(null); engagedTargetId = null; cancelSkill(); return; }
        if (m_5448_() instanceof Player target && !insideArena(target.m_20182_(), ARENA_RADIUS)) { m_6710_(null); engagedTargetId = null; m_21573_().m_26573_(); }
        boolean playersNearby = level.m_5788_(arena.m_123341_() + 0.5D, arena.m_123342_() + 1.0D, arena.m_123343_() + 0.5D, ARENA_RADIUS, entity -> entity instanceof Player player && player.m_6084_() && !player.m_7500_() && !player.m_5833_() && insideArena(player.m_20182_(), ARENA_RADIUS)) != null;
        // With no valid player near the centre, on ticks where f_19797_ is a multiple of 80 it
        // walks to a random point 5 to 25 blocks from the centre at 0.8 speed.
        if (!playersNearby && f_19797_ % 80 == 0) { double angle = f_19796_.m_188500_() * Math.PI * 2.0D; double distance = 5.0D + f_19796_.m_188500_() * 20.0D; m_21573_().m_26519_(arena.m_123341_() + 0.5D + Math.cos(angle) * distance, arena.m_123342_() + 1.0D, arena.m_123343_() + 0.5D + Math.sin(angle) * distance, 0.8D); }
    }
    /**
     * Measures from the centre of the arena block on XZ only, so height never matters.
     */
    private boolean insideArena(Vec3 position, double radius) { if (arena.equals(BlockPos.f_121853_)) return true; double dx = position.f_82479_ - (arena.m_123341_() + 0.5D), dz = position.f_82481_ - (arena.m_123343_() + 0.5D); return dx * dx + dz * dz <= radius * radius; }

    @Override protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_215763_; }
    @Override public boolean m_6469_(DamageSource source, float amount) {
        // Refuses damage whose m_7639_ is a player standing outside the arena. Other sources
        // always go through.
        if (source.m_7639_() instanceof Player player && !insideArena(player.m_20182_(), ARENA_RADIUS)) return false;
        // Any accepted hit resets the inactivity count and aborts a dig already under way.
        inactiveTicks = 0; despawnAnimationTicks = 0; allowedToDespawn = false;
        if (!m_9236_().f_46443_ && source.m_7639_() != null) m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_215763_, SoundSource.HOSTILE, 2.5F, 0.75F);
        return super.m_6469_(source, amount);
    }
    /**
     * A DISCARDED removal of a living boss without allowedToDespawn only resets the pose and
     * returns; every other reason goes to the parent.
     */
    @Override public void m_142687_(RemovalReason reason) { if (reason == RemovalReason.DISCARDED && m_6084_() && !allowedToDespawn) { m_20124_(Pose.STANDING); return; } super.m_142687_(reason); }
    /**
     * Only arena, despawn counters and lastPhase are saved; combat and skill state is not.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128356_("Arena", arena.m_121878_()); tag.m_128405_("InactiveTicks", inactiveTicks); tag.m_128405_("DespawnAnimationTicks", despawnAnimationTicks); tag.m_128405_("LastPhase", lastPhase); }
    /**
     * Keeping lastPhase means a reload does not replay past phase roars, while clearing
     * engagedTargetId means the next player found triggers a new aggro roar.
     */
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); if (tag.m_128441_("Arena")) arena = BlockPos.m_122022_(tag.m_128454_("Arena")); inactiveTicks = tag.m_128451_("InactiveTicks"); despawnAnimationTicks = tag.m_128451_("DespawnAnimationTicks"); if (tag.m_128441_("LastPhase")) lastPhase = tag.m_128451_("LastPhase"); allowedToDespawn = false; cancelSkill(); engagedTargetId = null; aggroRoarTicks = 0; }
    /**
     * Cancels any charge first so the bar title and pose do not keep a half-charged skill, then
     * plays the death sound and particles before the parent logic.
     */
    @Override public void m_6667_(DamageSource source) { cancelSkill(); m_6858_(false); if (m_9236_() instanceof ServerLevel serverLevel) { serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_215779_, SoundSource.HOSTILE, 4.0F, 0.55F); serverLevel.m_8767_(ParticleTypes.f_235898_, m_20185_(), m_20186_() + 1.0D, m_20189_(), 240, 4.0D, 3.0D, 4.0D, 0.18D); } super.m_6667_(source); }

    /**
     * NONE has an empty key, which is never shown because the bar only adds a key while a skill is
     * charging.
     */
    private enum Skill {
        NONE(""),
        SONIC_CONE("boss.velvoto_emc.deepbound_warden.sonic_cone"),
        RESONANCE_LINE("boss.velvoto_emc.deepbound_warden.resonance_line"),
        SCULK_ERUPTION("boss.velvoto_emc.deepbound_warden.sculk_eruption"),
        ECHO_GRAB("boss.velvoto_emc.deepbound_warden.echo_grab"),
        SILENT_STEP("boss.velvoto_emc.deepbound_warden.silent_step"),
        FINAL_SCREAM("boss.velvoto_emc.deepbound_warden.final_scream");

        /**
         * Used only for the boss bar suffix; warning messages build their key from name() instead.
         */
        private final String translationKey;
        Skill(String translationKey) { this.translationKey = translationKey; }
    }
}

/*
 * Runs a flying boss fight whose real health is an encounter pool
 * (encounterHealth/encounterMaxHealth) kept apart from the entity's own health, which stays pinned
 * at PHYSICAL_HEALTH_SEGMENT. Each server update keeps the boss leashed to the arena centre,
 * recovers it when stuck, derives a phase from the encounter pool, spawns and counts phase
 * crystals, and then advances every timed attack through its own counter fields. New attacks begin
 * only when no attack is running and no combo is active. Incoming hits pass through the overridden
 * m_6469_, which turns each accepted hit into a loss of encounter health. Once dying, m_6153_
 * plays a 240-update death sequence that pays out experience, builds the exit structure and drops
 * loot.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.LastEchoProfile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class EchoboundDragonEntity extends Phantom {
    /**
     * Entity tag marking the crystals this boss spawns; activeCrystals matches on it, so crystals
     * without it never shield or heal the boss.
     */
    public static final String CRYSTAL_TAG = "velvoto_emc.echo_crystal";
    /**
     * Entity event bytes broadcast through m_7605_ and read back in m_7822_; the two values must
     * stay distinct from each other and from any id the superclass handles.
     */
    private static final byte EVENT_SLAM_START = 60;
    private static final byte EVENT_SLAM_IMPACT = 61;
    private static final String SOUL_TAG = "velvoto_emc.echo_soul";
    /**
     * Skill ids double as indexes into skillCooldowns, which has exactly 10 slots, so any new
     * skill needs a new id and a larger array.
     */
    private static final int SKILL_BEAM = 0, SKILL_VOLLEY = 1, SKILL_DIVE = 2, SKILL_SLAM = 3, SKILL_RAIN = 4, SKILL_CYCLONE = 5, SKILL_CHAINS = 6, SKILL_SWEEP = 7, SKILL_HARVEST = 8, SKILL_COLLAPSE = 9;
    /**
     * Fixed entity health. The encounter pool is tracked separately, and every hit is measured as
     * a drop from this value.
     */
    private static final float PHYSICAL_HEALTH_SEGMENT = 1000.0F;

    /**
     * The title is rebuilt every server update with live HP numbers; the colour switches between
     * purple and blue depending on whether crystals exist.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(Component.m_237115_("entity.velvoto_emc.echobound_dragon"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * The origin value means the arena is unbound: enforceArenaMovement then does nothing and
     * insideArena accepts every position, until bindArena sets a real centre.
     */
    private BlockPos arena = BlockPos.f_121853_;
    /**
     * crystalCountPhase starts at -1 so the first update always counts as a phase change and
     * records the crystal count without applying damage.
     */
    private int spawnedPhaseMask, comboId, comboStep, comboNextTick, previousCrystalCount, crystalCountPhase = -1;
    /**
     * -1 means no phase has been seen yet, so the first update records the phase silently instead
     * of playing the phase-up sound.
     */
    private int lastObservedPhase = -1;
    private boolean scaled, finalRefrainUsed;
    /**
     * The boss's real health; phases, the boss bar, regeneration and death are all driven by these
     * two values, not by the entity health.
     */
    private float encounterHealth, encounterMaxHealth;
    /**
     * Remaining cooldown per skill id, in updates; m_8119_ decrements every positive entry once
     * per server update.
     */
    private final int[] skillCooldowns = new int[10];
    private int lastSkill = -1;
    /**
     * Volley state: projectile kind, shots left and the tick counter value when the next shot may
     * fire.
     */
    private int queuedProjectileKind, queuedShots, nextQueuedShotTick;
    private UUID queuedTarget;
    private int breathDiveTicks;
    private UUID breathTarget;
    private int slamTicks;
    private double slamX;
    private double slamY;
    private double slamZ;
    /**
     * Ender rain state: marks left to place, the counter value for the next mark, and the counter
     * value at which marking stops and the final strike is queued.
     */
    private int enderRainMarksRemaining, nextEnderRainMarkTick, enderRainEndTick;
    private UUID enderRainTarget;
    private boolean enderRainFinalQueued;
    private final List<EnderRainStrike> pendingEnderRain = new ArrayList<>();
    private final List<MeteorImpact> pendingMeteorImpacts = new ArrayList<>();
    /**
     * Client-side only; set by the slam-start event and counted down on the client so
     * isClientSlamming can be read there.
     */
    private int clientSlamTicks;
    private int beamChargeTicks;
    private UUID beamTarget;
    /**
     * Point the beam is aimed at; it follows the target early in the charge and is frozen for its
     * last 8 updates.
     */
    private Vec3 beamAim = Vec3.f_82478_;
    private int wingCycloneTicks;
    private int resonanceSweepTicks;
    private float resonanceSweepAngle;
    private int voidCollapseTicks;
    private int soulHarvestTicks;
    private int chainTicks;
    private final List<UUID> chainedPlayers = new ArrayList<>();
    private Vec3 chainAnchor = Vec3.f_82478_;
    /**
     * Positions of the current phase's crystals, kept so scheduleCrystalDetonation can blast those
     * spots after the last crystal is gone.
     */
    private final List<Vec3> phaseCrystalSites = new ArrayList<>();
    private final List<DelayedBlast> pendingCrystalBlasts = new ArrayList<>();
    /**
     * Player ids already hit during the current 8-update sweep pulse; clearing it lets each player
     * be hit once per pulse.
     */
    private final Set<UUID> sweepHitThisPulse = new HashSet<>();

    /**
     * Starts as the shared zero-vector instance; tickStuckResolution compares against that
     * instance by reference to detect its first sample.
     */
    private Vec3 lastMovementCheck = Vec3.f_82478_;
    private int stuckTicks;
    private int emergencyTeleportCooldown;
    private int combatTeleportCooldown;
    /**
     * Horizontal radius, in blocks, of the circular arena measured from the centre of the arena
     * block; it bounds targeting, teleports, damage eligibility and rain placement.
     */
    private static final double ARENA_RADIUS = 58.0;

    /**
     * Calls m_21530_, gives the entity a dark-purple translated name and sets f_21364_ to 5000.
     */
    public EchoboundDragonEntity(EntityType<? extends Phantom> type, Level level) { super(type, level); m_21530_(); m_6593_(Component.m_237115_("entity.velvoto_emc.echobound_dragon").m_130940_(ChatFormatting.DARK_PURPLE)); f_21364_ = 5000; }
    /**
     * Base attributes; f_22276_ is the attribute whose base value scaleForPlayers also sets to
     * PHYSICAL_HEALTH_SEGMENT, so the 1000 here matches that constant.
     */
    public static AttributeSupplier.Builder createAttributes() { return Monster.m_33035_().m_22268_(Attributes.f_22276_, 1000.0).m_22268_(Attributes.f_22281_, 28.0).m_22268_(Attributes.f_22277_, 192.0).m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22284_, 20.0).m_22268_(Attributes.f_22285_, 12.0).m_22268_(Attributes.f_22278_, 1.0); }
    /**
     * Stores the arena centre via m_7949_ on the given position; until this is called, the
     * arena-based leashing and range checks are disabled.
     */
    public void bindArena(BlockPos center) { arena = center.m_7949_(); }
    /**
     * The boss bar gains a player in m_6457_ and loses them in m_6452_, so bar visibility follows
     * these two callbacks.
     */
    @Override public void m_6457_(ServerPlayer player) { super.m_6457_(player); bossBar.m_6543_(player); }
    @Override public void m_6452_(ServerPlayer player) { super.m_6452_(player); bossBar.m_6539_(player); }
    @Override public boolean m_6785_(double distance) { return false; }
    @Override protected boolean m_8028_() { return false; }

    /**
     * Per-update driver. The order matters: movement and stuck handling run first, then phase and
     * crystal bookkeeping (which can change encounterHealth), then each running attack, then the
     * combo runner, and only then may a new attack start.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        // Once dying, all combat logic is skipped. On the server the bar is zeroed and hidden, and
        // m_6153_ takes over the death sequence.
        if (m_21224_()) { m_21557_(true); if (!m_9236_().f_46443_) { bossBar.m_142711_(0.0F); bossBar.m_8321_(false); } return; }
        // The client keeps no combat state; it only counts down the slam flag set by the
        // slam-start event.
        if (m_9236_().f_46443_) { if (clientSlamTicks > 0) clientSlamTicks--; return; }
        if (!(m_9236_() instanceof ServerLevel level)) return;

        enforceArenaMovement(level);
        tickStuckResolution(level);
        if (emergencyTeleportCooldown > 0) emergencyTeleportCooldown--;
        if (combatTeleportCooldown > 0) combatTeleportCooldown--;

        // Scaling happens once. It runs here or on the first hit in m_6469_, whichever comes
        // first, and after a load whenever the saved values were unusable.
        if (!scaled) scaleForPlayers(level);
        // The phase comes from LastEchoProfile using encounter health and is used below as an
        // index into its per-phase arrays.
        int phase = LastEchoProfile.phase(encounterHealth, encounterMaxHealth);
        // The sound plays only when the phase rises; a lower phase (for example after crystal
        // regeneration) is recorded silently, so the same rise can play the sound again later.
        if (lastObservedPhase < 0) lastObservedPhase = phase;
        else if (phase > lastObservedPhase) { playPhaseStrengthSound(level, phase); lastObservedPhase = phase; }
        else if (phase < lastObservedPhase) lastObservedPhase = phase;
        m_33108_(phase);
        // Progress is encounter health over its maximum, clamped to 0..1 (7500 of 10000 gives
        // 0.75); a maximum of zero or less shows a full bar so nothing is divided by zero before
        // scaling.
        bossBar.m_142711_(encounterMaxHealth <= 0F ? 1F : Mth.m_14036_(encounterHealth / encounterMaxHealth, 0F, 1F));
        // Rebuilt every update so the title always shows the current and maximum encounter health
        // as whole numbers after the name.
        bossBar.m_6456_(Component.m_237115_("entity.velvoto_emc.echobound_dragon")
                .m_130940_(ChatFormatting.DARK_PURPLE)
                .m_7220_(Component.m_237113_(" — ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(Mth.m_14167_(encounterHealth) + " / " + Mth.m_14167_(encounterMaxHealth) + " HP").m_130940_(ChatFormatting.AQUA)));
        // Spawns the crystal set once per phase. It runs before activeCrystals so freshly spawned
        // crystals are included in this update's count.
        ensurePhaseCrystals(level, phase);
        List<EndCrystal> crystals = activeCrystals(level);
        // On a phase change the count is only recorded, so a respawned crystal set is never
        // mistaken for destroyed crystals.
        if (crystalCountPhase != phase) {
            crystalCountPhase = phase;
            previousCrystalCount = crystals.size();
        } else if (crystals.size() < previousCrystalCount) {
            // Each crystal that vanished since the last update costs 2% of the maximum. With a
            // 10000 maximum and 3 lost crystals that is 600, and encounter health never drops
            // below 1 this way.
            int destroyed = previousCrystalCount - crystals.size();
            float crystalDamage = encounterMaxHealth * 0.02F * destroyed;
            encounterHealth = Math.max(1F, encounterHealth - crystalDamage);
            level.m_5594_(null, m_20183_(), SoundEvents.f_11895_, SoundSource.HOSTILE, 4.5F, 0.85F);
            level.m_8767_(ParticleTypes.f_123799_, m_20185_(), m_20186_() + 1.5D, m_20189_(), 36 * destroyed, 2.4D, 1.4D, 2.4D, 0.08D);
        }
        // Blue while any tagged crystal exists, purple otherwise.
        bossBar.m_6451_(crystals.isEmpty() ? BossEvent.BossBarColor.PURPLE : BossEvent.BossBarColor.BLUE);
        // Every 20 updates while crystals stand, the boss heals CRYSTAL_REGEN_PERCENT[phase] of
        // its maximum, capped at the maximum.
        if (!crystals.isEmpty() && f_19797_ % 20 == 0) {
            encounterHealth = Math.min(encounterMaxHealth, encounterHealth + encounterMaxHealth * LastEchoProfile.CRYSTAL_REGEN_PERCENT[phase]);
            level.m_8767_(ParticleTypes.f_235898_, m_20185_(), m_20186_() + 1D, m_20189_(), 18, 2D, 1D, 2D, 0.05D);
        }

        // Fires on the update the last crystal disappears, because previousCrystalCount still
        // holds the previous update's count at this point. Detonations are scheduled only in
        // phases 1 and 2.
        if (previousCrystalCount > 0 && crystals.isEmpty()) {
            playCrystalWeakeningSound(level);
            if (phase > 0 && phase < 3) scheduleCrystalDetonation();
        }
        // Stored after the checks above so the next update compares against this update's count.
        previousCrystalCount = crystals.size();
        // Cooldowns count down here before any attack logic runs, so a cooldown of N blocks the
        // skill for N updates.
        for (int i = 0; i < skillCooldowns.length; i++) if (skillCooldowns[i] > 0) skillCooldowns[i]--;
        // Every attack ticker runs each update even when idle; each returns at once when its
        // counter is zero, so several effects can overlap.
        tickCrystalDetonations(level, phase);
        tickQueuedVolley(level, phase);
        tickBreathDive(level, phase);
        tickSlam(level, phase);
        tickEnderRain(level, phase);
        tickSonicBeam(level, phase);
        tickWingCyclone(level, phase);
        tickEchoChains(level, phase);
        tickResonanceSweep(level, phase);
        tickVoidCollapse(level, phase);
        tickSoulHarvest(level, phase);
        tickCombo(level, phase);
        // In phase 3, once encounter health falls to 10% of its maximum and no attack is running,
        // combo 4 starts. finalRefrainUsed makes this happen at most once per entity life.
        if (phase == 3 && !finalRefrainUsed && encounterHealth <= encounterMaxHealth * 0.10F && !isBusy()) { finalRefrainUsed = true; startCombo(4); }

        // New attacks start only on counter values that are multiples of the phase's interval, and
        // only while nothing is running and no combo is active.
        int interval = LastEchoProfile.ATTACK_INTERVAL[phase];
        if (isBusy() || comboId != 0 || f_19797_ % interval != 0) return;
        attack(level, phase);
    }

    /**
     * Feedback for the moment the last crystal is lost.
     */
    private void playCrystalWeakeningSound(ServerLevel level) {
        level.m_5594_(null, m_20183_(), SoundEvents.f_12557_, SoundSource.HOSTILE, 5.5F, 0.55F);
        level.m_5594_(null, m_20183_(), SoundEvents.f_11738_, SoundSource.HOSTILE, 4.0F, 0.62F);
        level.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_() + 1.5D, m_20189_(), 70, 2.8D, 1.8D, 2.8D, 0.04D);
    }

    /**
     * Both pitches rise by 0.08 per phase, so phase 3 plays 0.86 and 0.96.
     */
    private void playPhaseStrengthSound(ServerLevel level, int phase) {
        level.m_5594_(null, m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 7.0F, 0.62F + phase * 0.08F);
        level.m_5594_(null, m_20183_(), SoundEvents.f_11736_, SoundSource.HOSTILE, 5.0F, 0.72F + phase * 0.08F);
        level.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1.5D, m_20189_(), 140, 4D, 2.5D, 4D, 0.18D);
    }

    /**
     * Counts server players within 160 blocks of the arena centre, with a minimum of 1 so an empty
     * area still gets single-player health. It sets both encounter values to
     * LastEchoProfile.scaledHealth(count) and pins the entity health and its base attribute at
     * PHYSICAL_HEALTH_SEGMENT.
     */
    private void scaleForPlayers(ServerLevel level) {
        int count = Math.max(1, level.m_45976_(ServerPlayer.class, new AABB(arena).m_82400_(160D)).size());
        encounterMaxHealth = LastEchoProfile.scaledHealth(count);
        encounterHealth = encounterMaxHealth;
        AttributeInstance attr = m_21051_(Attributes.f_22276_);
        attr.m_22100_(PHYSICAL_HEALTH_SEGMENT); m_21153_(PHYSICAL_HEALTH_SEGMENT); scaled = true;
    }

    /**
     * Tagged crystals in a 144 by 96 by 144 box around the arena centre; crystals carried outside
     * that box no longer count and read as destroyed.
     */
    private List<EndCrystal> activeCrystals(ServerLevel level) {
        return level.m_6443_(EndCrystal.class, new AABB(arena).m_82377_(72D, 48D, 72D), c -> c.m_19880_().contains(CRYSTAL_TAG));
    }

    /**
     * Uses one bit of spawnedPhaseMask per phase (phase 2 is bit value 4), so each phase spawns
     * its set at most once, and the mask is saved. A phase needing zero crystals returns without
     * setting its bit.
     */
    private void ensurePhaseCrystals(ServerLevel level, int phase) {
        int bit = 1 << phase;
        int wanted = LastEchoProfile.CRYSTALS_BY_PHASE[phase];
        if ((spawnedPhaseMask & bit) != 0 || wanted == 0) return;
        spawnedPhaseMask |= bit;
        phaseCrystalSites.clear();
        // Any tagged crystals left from an earlier phase are removed before the new set is placed;
        // the loss is not counted as destruction because crystalCountPhase changes on this same
        // update.
        for (EndCrystal old : activeCrystals(level)) old.m_146870_();
        List<Vec3> sites = crystalTowerSites(wanted);
        for (Vec3 site : sites) {
            // A crystal that fails to create is skipped, so its site is neither recorded nor later
            // detonated.
            EndCrystal crystal = EntityType.f_20564_.m_20615_(level); if (crystal == null) continue;
            crystal.m_20049_(CRYSTAL_TAG); crystal.m_6593_(Component.m_237115_("entity.velvoto_emc.echo_crystal")); crystal.m_20340_(true); crystal.m_31056_(false); crystal.m_7678_(site.f_82479_, site.f_82480_, site.f_82481_, 0F, 0F);
            phaseCrystalSites.add(site);
            level.m_7967_(crystal);
        }
        level.m_5594_(null, arena, SoundEvents.f_215772_, SoundSource.HOSTILE, 4.0F, 0.65F + phase * 0.1F);
    }

    /**
     * Fills sites in a fixed order: four at 35 blocks on the axes and 31 blocks up, then four at
     * 25,25 diagonals and 18 blocks up. The first wanted entries are returned; wanted 6 gives the
     * four axis sites plus the first two diagonals, and any count above 8 is capped at 8.
     */
    private List<Vec3> crystalTowerSites(int wanted) {
        List<Vec3> sites = new ArrayList<>(8);
        int[][] major = {{35,0},{-35,0},{0,35},{0,-35}};
        for (int[] c : major) sites.add(new Vec3(arena.m_123341_() + c[0] + 0.5D, arena.m_123342_() + 31D, arena.m_123343_() + c[1] + 0.5D));
        int[][] diagonal = {{25,25},{25,-25},{-25,25},{-25,-25}};
        for (int[] c : diagonal) sites.add(new Vec3(arena.m_123341_() + c[0] + 0.5D, arena.m_123342_() + 18D, arena.m_123343_() + c[1] + 0.5D));
        return new ArrayList<>(sites.subList(0, Math.min(wanted, sites.size())));
    }

    /**
     * Chooses one action against the nearest player in the arena. In phase 1 and above it may
     * first teleport near the target, and after a teleport a coin flip can end the attack there.
     * Then come a chance to devour when the target is far or unseen, a 22% chance to start the
     * combo numbered after the phase, and otherwise a uniform pick from the allowed skills.
     */
    private void attack(ServerLevel level, int phase) {
        ServerPlayer target = nearestTarget(level); if (target == null) return;
        // The teleport chance is 24% in phase 3 and 14% in phases 1 and 2; the cooldown is 90 or
        // 130 updates.
        if (combatTeleportCooldown <= 0 && phase >= 1 && f_19796_.m_188501_() < (phase == 3 ? 0.24F : 0.14F)) {
            teleportAroundTarget(level, target, phase);
            combatTeleportCooldown = phase == 3 ? 90 : 130;
            if (f_19796_.m_188499_()) return;
        }
        // Distances are squared, so 72 * 72 means farther than 72 blocks. If the target is too far
        // or out of line of sight there is a 55% chance to devour.
        if ((target.m_20280_(this) > 72D * 72D || !m_142582_(target)) && f_19796_.m_188501_() < 0.55F) { devourEcho(level, target); return; }
        if (phase >= 1 && f_19796_.m_188501_() < 0.22F) { startCombo(phase == 1 ? 1 : phase == 2 ? 2 : 3); return; }
        // Phase 0 offers beam, volley and cyclone; phase 1 adds dive, rain, chains and sweep;
        // phase 2 adds slam; phase 3 adds harvest and collapse. The pool may be empty when every
        // offered skill is on cooldown or was the last one used.
        List<Integer> pool = new ArrayList<>();
        addSkill(pool, SKILL_BEAM, 70); addSkill(pool, SKILL_VOLLEY, 45); addSkill(pool, SKILL_CYCLONE, 100);
        if (phase >= 1) {
            addSkill(pool, SKILL_DIVE, 95); addSkill(pool, SKILL_RAIN, 120); addSkill(pool, SKILL_CHAINS, 140); addSkill(pool, SKILL_SWEEP, 110);
        }
        if (phase >= 2) addSkill(pool, SKILL_SLAM, 150);
        if (phase == 3) { addSkill(pool, SKILL_HARVEST, 260); addSkill(pool, SKILL_COLLAPSE, 300); }
        if (pool.isEmpty()) return;
        int skill = pool.get(f_19796_.m_188503_(pool.size()));
        executeSkill(level, phase, target, skill);
    }

    /**
     * A skill enters the pool only if it is off cooldown and was not the previous skill, so the
     * same skill never starts twice in a row from this pool. The cooldown itself is set later in
     * executeSkill.
     */
    private void addSkill(List<Integer> pool, int skill, int cooldown) {
        if (skill == lastSkill || skillCooldowns[skill] > 0) return;
        pool.add(skill);
    }

    /**
     * Living server players inside the arena circle, found in a box reaching 80 blocks vertically.
     * Returns the one with the smallest squared distance to the boss, or null when there is none.
     */
    private ServerPlayer nearestTarget(ServerLevel level) {
        return level.m_6443_(ServerPlayer.class, new AABB(arena).m_82377_(ARENA_RADIUS, 80D, ARENA_RADIUS),
                player -> player.m_6084_() && insideArena(player.m_20182_(), ARENA_RADIUS)
        ).stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    /**
     * Keeps the boss on the nearest player in the arena. With no such player it clears the target,
     * drops player-bound actions and circles the centre. Does nothing while the arena is unbound.
     */
    private void enforceArenaMovement(ServerLevel level) {
        if (arena.equals(BlockPos.f_121853_)) return;

        ServerPlayer target = nearestTarget(level);
        // A current player target that has left the arena circle is dropped.
        if (m_5448_() instanceof Player current && !insideArena(current.m_20182_(), ARENA_RADIUS)) {
            m_6710_(null);
        }

        if (target != null) {
            m_6710_(target);
            return;
        }

        // No valid player is inside the arena: drop locked actions and orbit the arena centre.
        m_6710_(null);
        // Only volley, dive, beam, chains and combo state are reset here; slam, rain, cyclone,
        // sweep, collapse and harvest keep running out their counters.
        cancelPlayerLockedActions();

        double dx = m_20185_() - (arena.m_123341_() + 0.5D);
        double dz = m_20189_() - (arena.m_123343_() + 0.5D);
        double distance = Math.sqrt(dx * dx + dz * dz);
        // The orbit angle advances 0.018 radians per update (at counter 100 it is 1.8 radians),
        // giving a circle of radius 28 at 24 blocks above the centre, bobbing 5 blocks up and down
        // at twice the orbit rate.
        double angle = f_19797_ * 0.018D;
        // Beyond 64 blocks from the centre the boss aims at a tight 8-block circle and moves at
        // 1.8 instead of 1.0, to pull it back faster.
        double orbit = distance > 64.0D ? 8.0D : 28.0D;
        double x = arena.m_123341_() + 0.5D + Math.cos(angle) * orbit;
        double z = arena.m_123343_() + 0.5D + Math.sin(angle) * orbit;
        double y = arena.m_123342_() + 24.0D + Math.sin(angle * 2.0D) * 5.0D;
        m_21566_().m_6849_(x, y, z, distance > 64.0D ? 1.8D : 1.0D);

        // Absolute outer guard: snap back above the arena centre when far outside.
        if (distance > ARENA_RADIUS + 28.0D) {
            // More than 86 blocks out (ARENA_RADIUS + 28), the boss is placed directly 28 blocks
            // above the centre and its motion is zeroed.
            m_6021_(arena.m_123341_() + 0.5D, arena.m_123342_() + 28.0D, arena.m_123343_() + 0.5D);
            m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * Samples position every 20 updates. moved is a squared distance, so under 1.0 means less than
     * one block in 20 updates. Each stuck sample adds 20 and each free sample takes away 40, so
     * three stuck samples in a row (60) trigger a teleport unless the emergency cooldown is still
     * running.
     */
    private void tickStuckResolution(ServerLevel level) {
        if (f_19797_ % 20 != 0) return;
        Vec3 current = m_20182_();
        // The first sample only records the position, so no movement is measured against the
        // initial zero vector.
        if (lastMovementCheck == Vec3.f_82478_) { lastMovementCheck = current; return; }
        double moved = current.m_82557_(lastMovementCheck);
        lastMovementCheck = current;
        ServerPlayer target = nearestTarget(level);
        // The boss counts as stuck only when it should be moving, either because a player target
        // exists or because m_21566_().m_24995_() is true.
        boolean shouldBeMoving = target != null || m_21566_().m_24995_();
        if (shouldBeMoving && (moved < 1.0D || f_19862_ || f_19863_)) stuckTicks += 20;
        else stuckTicks = Math.max(0, stuckTicks - 40);
        if (stuckTicks < 60 || emergencyTeleportCooldown > 0) return;

        Vec3 destination;
        // With a target, the destination is a random point 12 to 20 blocks from it horizontally
        // and at least 10 blocks above it, and at least 12 above the arena centre. Without a
        // target, it is 26 blocks above the arena centre.
        if (target != null) {
            double angle = f_19796_.m_188500_() * Math.PI * 2D;
            double radius = 12D + f_19796_.m_188500_() * 8D;
            destination = new Vec3(target.m_20185_() + Math.cos(angle) * radius, Math.max(arena.m_123342_() + 12D, target.m_20186_() + 10D), target.m_20189_() + Math.sin(angle) * radius);
        } else destination = Vec3.m_82512_(arena).m_82520_(0D, 26D, 0D);
        performTeleport(level, destination, true);
        stuckTicks = 0;
        emergencyTeleportCooldown = 100;
    }

    /**
     * Picks a random point 10 to 17 blocks from the target (10 to 20 in phase 3), 7 to 14 blocks
     * above it and at least 10 above the arena centre. The particles mark both the old and new
     * spots.
     */
    private void teleportAroundTarget(ServerLevel level, ServerPlayer target, int phase) {
        Vec3 from = m_20182_();
        double angle = f_19796_.m_188500_() * Math.PI * 2D;
        double radius = 10D + f_19796_.m_188500_() * (phase == 3 ? 10D : 7D);
        double height = 7D + f_19796_.m_188500_() * 7D;
        Vec3 destination = new Vec3(target.m_20185_() + Math.cos(angle) * radius, Math.max(arena.m_123342_() + 10D, target.m_20186_() + height), target.m_20189_() + Math.sin(angle) * radius);
        performTeleport(level, destination, false);
        level.m_8767_(ParticleTypes.f_123799_, from.f_82479_, from.f_82480_ + 1D, from.f_82481_, 50, 1.8D, 1.2D, 1.8D, 0.06D);
        level.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1D, m_20189_(), 70, 1.6D, 1.4D, 1.6D, 0.16D);
        level.m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 4.0F, 0.72F);
        m_21563_().m_24960_(target, 45.0F, 45.0F);
    }

    /**
     * If the destination is more than 52 blocks from the arena centre horizontally, its offset is
     * scaled down to 52 in the same direction; 65 blocks out scales by 0.8 to exactly 52. Height
     * is clamped to 8 to 42 blocks above the centre, and motion is zeroed on arrival.
     */
    private void performTeleport(ServerLevel level, Vec3 destination, boolean emergency) {
        double dx = destination.f_82479_ - (arena.m_123341_() + 0.5D);
        double dz = destination.f_82481_ - (arena.m_123343_() + 0.5D);
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance > ARENA_RADIUS - 6.0D) {
            double scale = (ARENA_RADIUS - 6.0D) / distance;
            destination = new Vec3(arena.m_123341_() + 0.5D + dx * scale, destination.f_82480_, arena.m_123343_() + 0.5D + dz * scale);
        }
        m_6021_(destination.f_82479_, Mth.m_14008_(destination.f_82480_, arena.m_123342_() + 8D, arena.m_123342_() + 42D), destination.f_82481_);
        m_20256_(Vec3.f_82478_);
        m_21573_().m_26573_();
        // Only emergency teleports add their own effects here; combat teleports play theirs in
        // teleportAroundTarget.
        if (emergency) {
            level.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_() + 1D, m_20189_(), 90, 2D, 1.8D, 2D, 0.2D);
            level.m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 4.0F, 0.55F);
        }
    }

    /**
     * Clears the actions that follow a specific player so they do not keep acting on a player who
     * has left.
     */
    private void cancelPlayerLockedActions() {
        queuedShots = 0;
        queuedTarget = null;
        breathDiveTicks = 0;
        breathTarget = null;
        beamChargeTicks = 0;
        beamTarget = null;
        chainTicks = 0;
        chainedPlayers.clear();
        comboId = 0;
        comboStep = 0;
    }

    /**
     * Horizontal circle test around the centre of the arena block; height is ignored, and an
     * unbound arena treats every position as inside.
     */
    private boolean insideArena(Vec3 position, double radius) {
        if (arena.equals(BlockPos.f_121853_)) return true;
        double dx = position.f_82479_ - (arena.m_123341_() + 0.5D);
        double dz = position.f_82481_ - (arena.m_123343_() + 0.5D);
        return dx * dx + dz * dz <= radius * radius;
    }

    /**
     * Records the skill as lastSkill and sets its cooldown. Combos call this directly, so combo
     * steps skip addSkill's cooldown and repeat checks but still set the cooldown.
     */
    private void executeSkill(ServerLevel level, int phase, ServerPlayer target, int skill) {
        lastSkill = skill;
        switch (skill) {
            case SKILL_BEAM -> { startSonicBeam(level, target); skillCooldowns[skill] = 70; }
            case SKILL_VOLLEY -> { startVolley(target, f_19796_.m_188499_() ? 1 : 2); skillCooldowns[skill] = 45; }
            case SKILL_DIVE -> { startBreathDive(level, target); skillCooldowns[skill] = 95; }
            case SKILL_SLAM -> { startSlam(level, target); skillCooldowns[skill] = 150; }
            case SKILL_RAIN -> { startEnderRain(level, phase); skillCooldowns[skill] = 120; }
            case SKILL_CYCLONE -> { startWingCyclone(level); skillCooldowns[skill] = 100; }
            case SKILL_CHAINS -> { startEchoChains(level); skillCooldowns[skill] = 140; }
            case SKILL_SWEEP -> { startResonanceSweep(level); skillCooldowns[skill] = 110; }
            case SKILL_HARVEST -> { startSoulHarvest(level); skillCooldowns[skill] = 260; }
            case SKILL_COLLAPSE -> { startVoidCollapse(level); skillCooldowns[skill] = 300; }
        }
    }

    /**
     * True while any timed attack is running or any rain strike is waiting to launch. Pending
     * meteor impacts and crystal blasts do not count, so new attacks can start while they are
     * still counting down.
     */
    private boolean isBusy() { return queuedShots > 0 || breathDiveTicks > 0 || slamTicks > 0 || beamChargeTicks > 0 || wingCycloneTicks > 0 || resonanceSweepTicks > 0 || voidCollapseTicks > 0 || soulHarvestTicks > 0 || chainTicks > 0 || enderRainMarksRemaining > 0 || !pendingEnderRain.isEmpty(); }

    /**
     * Three shots, the first on the next update and the rest 8 updates apart.
     */
    private void startVolley(ServerPlayer target, int projectileKind) { queuedProjectileKind = projectileKind; queuedShots = 3; nextQueuedShotTick = f_19797_ + 1; queuedTarget = target.m_20148_(); }
    /**
     * Each shot aims from the boss's eye position to the target's eyes at speed 1.20 + 0.16 per
     * phase (1.52 in phase 2). The volley is cancelled if the target is gone, dead or more than
     * 192 blocks away. Kind 1 uses f_20561_ and any other kind uses f_20498_, and a wither skull
     * gets m_37629_(true) from phase 2 on.
     */
    private void tickQueuedVolley(ServerLevel level, int phase) {
        if (queuedShots <= 0 || f_19797_ < nextQueuedShotTick) return;
        Player target = queuedTarget == null ? null : level.m_46003_(queuedTarget);
        if (target == null || !target.m_6084_() || target.m_20280_(this) > 192D * 192D) { queuedShots = 0; queuedTarget = null; return; }
        Vec3 origin = m_146892_(); Vec3 direction = target.m_146892_().m_82546_(origin).m_82541_();
        EntityType<? extends AbstractHurtingProjectile> type = queuedProjectileKind == 1 ? EntityType.f_20561_ : EntityType.f_20498_;
        AbstractHurtingProjectile projectile = type.m_20615_(level);
        if (projectile != null) { projectile.m_5602_(this); if (projectile instanceof WitherSkull skull) skull.m_37629_(phase >= 2); projectile.m_146884_(origin); projectile.m_20256_(direction.m_82490_(1.20D + phase * 0.16D)); level.m_7967_(projectile); }
        queuedShots--; nextQueuedShotTick = f_19797_ + 8; if (queuedShots == 0) queuedTarget = null;
    }

    /**
     * Lasts 42 updates and remembers the target by id, so it keeps working if the player object
     * changes.
     */
    private void startBreathDive(ServerLevel level, ServerPlayer target) { breathDiveTicks = 42; breathTarget = target.m_20148_(); level.m_5594_(null, m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 5.0F, 0.72F); }
    /**
     * While more than 10 updates remain, velocity is blended 35% old with 65% of a dash toward a
     * point one block above the target. The last 10 updates slow the boss and lift it upward.
     * Every 8th update, if the target is within 18 blocks (324 squared) and visible, every player
     * within 3.5 blocks of the target's box takes 8 times the phase multiplier.
     */
    private void tickBreathDive(ServerLevel level, int phase) {
        if (breathDiveTicks <= 0) return; Player target = breathTarget == null ? null : level.m_46003_(breathTarget);
        if (target == null || !target.m_6084_()) { breathDiveTicks = 0; breathTarget = null; return; }
        Vec3 origin = m_146892_(); Vec3 targetPoint = target.m_20182_().m_82520_(0D,1D,0D); Vec3 direction = targetPoint.m_82546_(origin).m_82541_();
        if (breathDiveTicks > 10) { Vec3 dive = direction.m_82490_(1.15D + phase * 0.08D); m_20256_(m_20184_().m_82490_(0.35D).m_82549_(dive.m_82490_(0.65D))); } else m_20256_(m_20184_().m_82490_(0.45D).m_82520_(0D,0.55D,0D));
        for (int step = 1; step <= 10; step++) { Vec3 point = origin.m_82549_(direction.m_82490_(step * 1.35D)); level.m_8767_(ParticleTypes.f_123799_, point.f_82479_, point.f_82480_, point.f_82481_, 2, 0.22D, 0.22D, 0.22D, 0.02D); }
        if (breathDiveTicks % 8 == 0 && target.m_20280_(this) <= 324D && m_142582_(target)) {
            float breathDamage = 8F * LastEchoProfile.PHASE_DAMAGE_MULTIPLIER[phase];
            for (ServerPlayer player : level.m_45976_(ServerPlayer.class, target.m_20191_().m_82400_(3.5D))) player.m_6469_(level.m_269111_().m_269333_(this), breathDamage);
        }
        breathDiveTicks--; if (breathDiveTicks == 0) breathTarget = null;
    }

    /**
     * Records the target's position at the start; the slam aims at that spot, not at where the
     * player moves afterward. Clients are told the slam began so their slam flag is set.
     */
    private void startSlam(ServerLevel level, ServerPlayer target) {
        slamTicks = 64; slamX = target.m_20185_(); slamY = target.m_20186_(); slamZ = target.m_20189_();
        level.m_7605_(this, EVENT_SLAM_START);
        level.m_5594_(null, m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 6.0F, 0.55F);
    }

    /**
     * Marks are 34 plus 8 per phase, but marking stops 100 updates after the start. At one mark
     * every 3 updates that allows at most 33 marks (at +1, +4, ... +97), so every phase's count
     * reaches the cap.
     */
    private void startEnderRain(ServerLevel level, int phase) {
        ServerPlayer target = nearestTarget(level);
        if (target == null) return;
        enderRainMarksRemaining = 34 + phase * 8;
        nextEnderRainMarkTick = f_19797_ + 1;
        enderRainEndTick = f_19797_ + 100;
        enderRainTarget = target.m_20148_();
        enderRainFinalQueued = false;
        level.m_5594_(null, arena, SoundEvents.f_215772_, SoundSource.HOSTILE, 5.5F, 0.72F);
        level.m_8767_(ParticleTypes.f_123789_, arena.m_123341_() + 0.5D, arena.m_123342_() + 34D, arena.m_123343_() + 0.5D, 180, 26D, 12D, 26D, 0.18D);
    }

    /**
     * Runs in three stages each update. First it places a ground mark near the tracked player, or
     * near the arena centre if they are gone, dead or outside. Then, once the end tick passes, it
     * queues one huge final strike. Finally it launches due strikes and resolves due meteor
     * impacts.
     */
    private void tickEnderRain(ServerLevel level, int phase) {
        if (enderRainMarksRemaining > 0 && f_19797_ < enderRainEndTick && f_19797_ >= nextEnderRainMarkTick) {
            Player found = enderRainTarget == null ? null : level.m_46003_(enderRainTarget);
            ServerPlayer tracked = found instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            Vec3 focus = tracked != null && tracked.m_6084_() && insideArena(tracked.m_20182_(), ARENA_RADIUS) ? tracked.m_20182_() : new Vec3(arena.m_123341_() + 0.5D, arena.m_123342_() + 1D, arena.m_123343_() + 0.5D);
            // Each mark lands 5 to 36 blocks from the focus. Taking the square root of the random
            // value spreads marks evenly over the ring's area instead of crowding them near its
            // inner edge. The result is clamped to a square 5 blocks inside the arena radius.
            double angle = f_19796_.m_188500_() * Math.PI * 2D; double radius = 5D + Math.sqrt(f_19796_.m_188500_()) * 31D;
            double x = Mth.m_14008_(focus.f_82479_ + Math.cos(angle) * radius, arena.m_123341_() - ARENA_RADIUS + 5D, arena.m_123341_() + ARENA_RADIUS - 5D);
            double z = Mth.m_14008_(focus.f_82481_ + Math.sin(angle) * radius, arena.m_123343_() - ARENA_RADIUS + 5D, arena.m_123343_() + ARENA_RADIUS - 5D);
            double y = arena.m_123342_() + 1.05D;
            // A normal strike launches 8 updates after its mark is placed.
            pendingEnderRain.add(new EnderRainStrike(x, y, z, f_19797_ + 8, false));
            level.m_8767_(ParticleTypes.f_123760_, x, y + 0.15D, z, 22, 0.75D, 0.08D, 0.75D, 0.05D);
            enderRainMarksRemaining--;
            nextEnderRainMarkTick = f_19797_ + 3;
        }

        // Runs once per rain: enderRainFinalQueued blocks repeats, and the end tick being positive
        // shows a rain was started. The final strike targets the tracked player if still valid,
        // else the nearest arena player, else the arena centre, and launches 12 updates later.
        if (!enderRainFinalQueued && enderRainEndTick > 0 && f_19797_ >= enderRainEndTick) {
            Player found = enderRainTarget == null ? null : level.m_46003_(enderRainTarget);
            ServerPlayer tracked = found instanceof ServerPlayer serverPlayer ? serverPlayer : null;
            if (tracked == null || !tracked.m_6084_() || !insideArena(tracked.m_20182_(), ARENA_RADIUS)) tracked = nearestTarget(level);
            Vec3 impact = tracked != null ? tracked.m_20182_() : new Vec3(arena.m_123341_() + 0.5D, arena.m_123342_() + 1D, arena.m_123343_() + 0.5D);
            pendingEnderRain.add(new EnderRainStrike(impact.f_82479_, arena.m_123342_() + 1.05D, impact.f_82481_, f_19797_ + 12, true));
            enderRainFinalQueued = true;
            enderRainMarksRemaining = 0;
            level.m_6263_(null, impact.f_82479_, impact.f_82480_, impact.f_82481_, SoundEvents.f_11894_, SoundSource.HOSTILE, 6F, 0.45F);
            level.m_8767_(ParticleTypes.f_123799_, impact.f_82479_, impact.f_82480_ + 0.2D, impact.f_82481_, 120, 2.4D, 0.15D, 2.4D, 0.03D);
        }

        Iterator<EnderRainStrike> iterator = pendingEnderRain.iterator();
        while (iterator.hasNext()) {
            EnderRainStrike strike = iterator.next();
            level.m_8767_(strike.huge() ? ParticleTypes.f_123799_ : ParticleTypes.f_123789_, strike.x(), strike.y() + 0.2D, strike.z(), strike.huge() ? 14 : 3, strike.huge() ? 1.6D : 0.55D, 0.05D, strike.huge() ? 1.6D : 0.55D, 0.02D);
            // Strikes stay in the list showing their marker until their release tick, which is why
            // pending strikes keep isBusy true.
            if (f_19797_ < strike.releaseTick()) continue;

            // Normal strikes launch from 34 to 42 blocks above the arena, scattered up to 2.5
            // blocks sideways. The huge strike launches from 52 blocks up with at most 1 block of
            // scatter.
            Vec3 origin = new Vec3(strike.x() + (f_19796_.m_188500_() - 0.5D) * (strike.huge() ? 2D : 5D), arena.m_123342_() + (strike.huge() ? 52D : 34D + f_19796_.m_188500_() * 8D), strike.z() + (f_19796_.m_188500_() - 0.5D) * (strike.huge() ? 2D : 5D));
            Vec3 impact = new Vec3(strike.x(), strike.y(), strike.z());
            Vec3 direction = impact.m_82546_(origin).m_82541_();
            AbstractHurtingProjectile projectile = EntityType.f_20561_.m_20615_(level);
            if (projectile != null) {
                projectile.m_5602_(this);
                projectile.m_146884_(origin);
                // The ternary binds looser than the addition, so the huge strike flies at 1.05 and
                // normal strikes at 1.35 plus 0.10 per phase.
                projectile.m_20256_(direction.m_82490_(strike.huge() ? 1.05D : 1.35D + phase * 0.10D));
                level.m_7967_(projectile);
            }
            level.m_8767_(ParticleTypes.f_123799_, origin.f_82479_, origin.f_82480_, origin.f_82481_, strike.huge() ? 180 : 10, strike.huge() ? 3D : 0.35D, strike.huge() ? 3D : 0.35D, strike.huge() ? 3D : 0.35D, strike.huge() ? 0.12D : 0.03D);
            if (strike.huge()) {
                // Only the huge strike schedules a meteor impact, which detonates 34 updates after
                // launch regardless of what the projectile itself hits.
                pendingMeteorImpacts.add(new MeteorImpact(impact, f_19797_ + 34));
                level.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_11896_, SoundSource.HOSTILE, 7F, 0.35F);
            }
            iterator.remove();
        }

        Iterator<MeteorImpact> impactIterator = pendingMeteorImpacts.iterator();
        while (impactIterator.hasNext()) {
            MeteorImpact impact = impactIterator.next();
            if (f_19797_ < impact.detonateTick()) {
                // Before detonation a particle column is drawn above the impact point that sinks
                // 1.2 blocks per remaining update, starting about 42.8 blocks up with 34 updates
                // left.
                level.m_8767_(ParticleTypes.f_123799_, impact.position().f_82479_, arena.m_123342_() + 2D + (impact.detonateTick() - f_19797_) * 1.2D, impact.position().f_82481_, 10, 1.2D, 1.2D, 1.2D, 0.04D);
                continue;
            }
            level.m_8767_(ParticleTypes.f_123812_, impact.position().f_82479_, impact.position().f_82480_ + 0.5D, impact.position().f_82481_, 3, 0D, 0D, 0D, 0D);
            level.m_8767_(ParticleTypes.f_123799_, impact.position().f_82479_, impact.position().f_82480_ + 0.5D, impact.position().f_82481_, 260, 5D, 1D, 5D, 0.12D);
            level.m_6263_(null, impact.position().f_82479_, impact.position().f_82480_, impact.position().f_82481_, SoundEvents.f_11913_, SoundSource.HOSTILE, 7F, 0.50F);
            // Players in a 9 by 5 by 9 box around the impact who are also inside the arena take 32
            // times the phase multiplier and are thrown 1.8 outward and 0.85 up. A player exactly
            // on the point gets no horizontal push, which keeps the zero vector from being
            // normalized.
            for (ServerPlayer player : level.m_45976_(ServerPlayer.class, new AABB(impact.position(), impact.position()).m_82377_(9D, 5D, 9D))) {
                if (!insideArena(player.m_20182_(), ARENA_RADIUS)) continue;
                player.m_6469_(level.m_269111_().m_269333_(this), 32F * LastEchoProfile.PHASE_DAMAGE_MULTIPLIER[phase]);
                Vec3 push = player.m_20182_().m_82546_(impact.position());
                if (push.m_82556_() > 0.01D) {
                    push = push.m_82541_().m_82490_(1.8D);
                    player.m_5997_(push.f_82479_, 0.85D, push.f_82481_);
                }
            }
            impactIterator.remove();
            // Resolving the final meteor ends the rain by clearing its end tick and target;
            // enderRainFinalQueued stays true until the next startEnderRain.
            if (enderRainFinalQueued) { enderRainEndTick = 0; enderRainTarget = null; }
        }
    }

    /**
     * Runs 64 updates at most. From 64 down to 45 (20 updates) the boss climbs toward a point 28
     * blocks above the recorded spot with its pitch raised. After that it dives at 2.15 plus 0.12
     * per phase. Impact is allowed only once fewer than 38 updates remain and the boss is on the
     * ground, has collided vertically, or has a block within 4.5 below it. If none of that
     * happens, the slam expires without impact.
     */
    private void tickSlam(ServerLevel level, int phase) {
        if (slamTicks <= 0) return;
        if (slamTicks > 44) {
            Vec3 staging = new Vec3(slamX, slamY + 28D, slamZ);
            Vec3 rise = staging.m_82546_(m_20182_()).m_82541_().m_82490_(1.05D);
            m_20256_(m_20184_().m_82490_(0.30D).m_82549_(rise.m_82490_(0.70D)));
            m_146926_(-18F);
        } else {
            Vec3 impact = new Vec3(slamX, slamY + 0.4D, slamZ);
            Vec3 dive = impact.m_82546_(m_20182_()).m_82541_().m_82490_(2.15D + phase * 0.12D);
            m_20256_(m_20184_().m_82490_(0.12D).m_82549_(dive.m_82490_(0.88D)));
            m_146926_(78F);
            level.m_8767_(ParticleTypes.f_235898_, m_20185_(), m_20186_(), m_20189_(), 10, 0.8D, 0.8D, 0.8D, 0.08D);
            net.minecraft.world.phys.HitResult floor = level.m_45547_(new net.minecraft.world.level.ClipContext(m_20182_(), m_20182_().m_82520_(0D, -4.5D, 0D), net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this));
            if (slamTicks < 38 && (m_20096_() || f_19863_ || floor.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK)) { finishSlam(level, phase); return; }
        }
        slamTicks--; if (slamTicks == 0) m_146926_(0F);
    }

    /**
     * Clears the slam, tells clients the impact happened, and damages players within 18 blocks
     * with a falloff. strength is 1 - distance / 18 with a floor of 0.15, so a player 9 blocks
     * away gets half of 34 times the multiplier, a horizontal push of 1.4 and a vertical push of
     * 1.075.
     */
    private void finishSlam(ServerLevel level, int phase) {
        slamTicks = 0;
        m_146926_(0F);
        level.m_7605_(this, EVENT_SLAM_IMPACT);

        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 7F, 0.55F);
        level.m_5594_(null, m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 5F, 0.62F);
        level.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_(), m_20189_(), 3, 1.5D, 0.5D, 1.5D, 0D);

        double radius = 18D; float maximumDamage = 34F * LastEchoProfile.PHASE_DAMAGE_MULTIPLIER[phase];
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class, m_20191_().m_82400_(radius))) {
            // The search box is a cube, so this true-distance check trims its corners to the
            // 18-block sphere.
            double distance = Math.sqrt(player.m_20280_(this));
            if (distance > radius) continue;
            double strength = Math.max(0.15D, 1D - distance / radius);
            player.m_6469_(level.m_269111_().m_269333_(this), (float) (maximumDamage * strength));
            Vec3 push = player.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(2.8D * strength);
            player.m_5997_(push.f_82479_, 0.75D + strength * 0.65D, push.f_82481_);
        }

        // 72 particles around the boss on three alternating rings of radius 3, 6.2 and 9.4.
        for (int i = 0; i < 72; i++) {
            double angle = Math.PI * 2D * i / 72D;
            double ring = 3D + (i % 3) * 3.2D;
            level.m_8767_(ParticleTypes.f_235898_, m_20185_() + Math.cos(angle) * ring, m_20186_() + 0.35D, m_20189_() + Math.sin(angle) * ring, 2, 0.15D, 0.12D, 0.15D, 0.04D);
        }

        // Bounce the dragon back up after the impact.
        m_20334_(0D, 1.25D, 0D);
    }

    /**
     * 20 updates of charge aimed at the target's eyes; the aim is refreshed during charging in
     * tickSonicBeam.
     */
    private void startSonicBeam(ServerLevel level, ServerPlayer target) {
        beamChargeTicks = 20;
        beamTarget = target.m_20148_();
        beamAim = target.m_146892_();
        level.m_5594_(null, m_20183_(), SoundEvents.f_215772_, SoundSource.HOSTILE, 4F, 0.72F);
    }

    /**
     * The aim follows the target while more than 8 updates remain (values 20 down to 9, twelve
     * updates) and is then fixed, giving players 8 updates to step aside. The preview line is
     * drawn 56 blocks out. When the count reaches zero, players whose eye position lies within 1.5
     * blocks (2.25 squared) of the segment from the boss's eyes to the aim point take 22 times the
     * phase multiplier.
     */
    private void tickSonicBeam(ServerLevel level, int phase) {
        if (beamChargeTicks <= 0) return;
        Player target = beamTarget == null ? null : level.m_46003_(beamTarget);
        if (target != null && target.m_6084_() && beamChargeTicks > 8) beamAim = target.m_146892_();
        Vec3 origin = m_146892_();
        Vec3 direction = beamAim.m_82546_(origin).m_82541_();
        for (int i = 1; i <= 28; i++) {
            Vec3 point = origin.m_82549_(direction.m_82490_(i * 2.0D));
            level.m_8767_(ParticleTypes.f_235898_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0D, 0D, 0D, 0D);
        }
        beamChargeTicks--;
        if (beamChargeTicks > 0) return;
        float damage = 22F * LastEchoProfile.PHASE_DAMAGE_MULTIPLIER[phase];
        // This box only narrows the search; the per-player distance to the segment decides each
        // hit.
        AABB beamBox = new AABB(origin, beamAim).m_82400_(1.35D);
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class, beamBox)) {
            Vec3 closest = closestPointOnSegment(origin, beamAim, player.m_146892_());
            if (closest.m_82557_(player.m_146892_()) <= 2.25D) player.m_6469_(level.m_269111_().m_269333_(this), damage);
        }
        // The firing visual draws 168 blocks along the direction, but damage is limited to the
        // segment ending at the aim point.
        for (int i = 1; i <= 84; i++) {
            Vec3 point = origin.m_82549_(direction.m_82490_(i * 2.0D));
            level.m_8767_(ParticleTypes.f_235902_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0D, 0D, 0D, 0D);
        }
        level.m_5594_(null, m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 4F, 0.75F + phase * 0.08F);
        beamTarget = null;
    }

    /**
     * Projects the point onto the segment and clamps the fraction to 0..1. From (0,0,0) to
     * (10,0,0), the point (4,3,0) gives t = 0.4 and returns (4,0,0). A segment shorter than 0.001
     * blocks returns the start.
     */
    private Vec3 closestPointOnSegment(Vec3 start, Vec3 end, Vec3 point) {
        Vec3 ab = end.m_82546_(start); double lengthSqr = ab.m_82556_(); if (lengthSqr < 1.0E-6D) return start;
        double t = Mth.m_14008_(point.m_82546_(start).m_82526_(ab) / lengthSqr, 0D, 1D); return start.m_82549_(ab.m_82490_(t));
    }

    private void startWingCyclone(ServerLevel level) {
        wingCycloneTicks = 36;
        level.m_5594_(null, m_20183_(), SoundEvents.f_11893_, SoundSource.HOSTILE, 6F, 0.65F);
    }

    /**
     * Slows the boss to 35% of its velocity each update while a particle ring grows from 5 blocks
     * to about 18.7 blocks over the 36 updates. Every 6th update, players in the 18-block box are
     * pushed away at 1.4 plus 0.18 per phase. Those within 8 blocks (64 squared) also take 6 plus
     * 2 per phase. A player exactly at the boss's position is skipped.
     */
    private void tickWingCyclone(ServerLevel level, int phase) {
        if (wingCycloneTicks <= 0) return;
        wingCycloneTicks--;
        m_20256_(m_20184_().m_82490_(0.35D));
        double radius = 5D + (36 - wingCycloneTicks) * 0.38D;
        for (int i = 0; i < 32; i++) {
            double angle = Math.PI * 2D * i / 32D + f_19797_ * 0.20D;
            level.m_8767_(ParticleTypes.f_123796_, m_20185_() + Math.cos(angle) * radius, m_20186_() + 0.8D, m_20189_() + Math.sin(angle) * radius, 1, 0D, 0.08D, 0D, 0.01D);
        }
        if (wingCycloneTicks % 6 == 0) {
            for (ServerPlayer player : level.m_45976_(ServerPlayer.class, m_20191_().m_82400_(18.0D))) {
                Vec3 push = player.m_20182_().m_82546_(m_20182_()); if (push.m_82556_() < 0.01D) continue;
                push = push.m_82541_().m_82490_(1.4D + phase * 0.18D); player.m_5997_(push.f_82479_, 0.25D, push.f_82481_);
                if (player.m_20280_(this) < 64D) player.m_6469_(level.m_269111_().m_269333_(this), 6F + phase * 2F);
            }
        }
    }

    /**
     * Chains the one or two living players within 80 blocks of the arena centre who are nearest
     * the boss. A lone player is chained to a point one block above the arena centre instead of to
     * a second player.
     */
    private void startEchoChains(ServerLevel level) {
        chainedPlayers.clear();
        List<ServerPlayer> players = level.m_6443_(ServerPlayer.class, new AABB(arena).m_82400_(80.0D), LivingEntity::m_6084_);
        players.sort(Comparator.comparingDouble(this::m_20280_));
        for (int i = 0; i < Math.min(2, players.size()); i++) chainedPlayers.add(players.get(i).m_20148_());
        if (chainedPlayers.size() == 1) chainAnchor = new Vec3(arena.m_123341_() + 0.5D, arena.m_123342_() + 1D, arena.m_123343_() + 0.5D);
        chainTicks = 80;
        level.m_5594_(null, arena, SoundEvents.f_215740_, SoundSource.HOSTILE, 4F, 0.65F);
    }

    /**
     * The chain breaks early, with no damage, if any chained player is missing or dead, or if
     * nobody was chained. On the last of its 80 updates, if its two ends are more than 10 blocks
     * apart, every chained player takes 14 times the phase multiplier, so staying close together
     * avoids the hit.
     */
    private void tickEchoChains(ServerLevel level, int phase) {
        if (chainTicks <= 0) return;
        chainTicks--;
        List<ServerPlayer> players = new ArrayList<>();
        for (UUID id : chainedPlayers) { Player found = level.m_46003_(id); if (found instanceof ServerPlayer serverPlayer && serverPlayer.m_6084_()) players.add(serverPlayer); }
        if (players.isEmpty() || players.size() < chainedPlayers.size()) { chainTicks = 0; return; }
        Vec3 first = players.get(0).m_146892_();
        Vec3 second = players.size() > 1 ? players.get(1).m_146892_() : chainAnchor;
        Vec3 delta = second.m_82546_(first);
        for (int i = 0; i <= 20; i++) {
            Vec3 point = first.m_82549_(delta.m_82490_(i / 20.0D));
            level.m_8767_(ParticleTypes.f_235898_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0D, 0D, 0D, 0D);
        }
        if (chainTicks == 0 && first.m_82554_(second) > 10.0D) {
            for (ServerPlayer player : players) player.m_6469_(level.m_269111_().m_269333_(this), 14F * LastEchoProfile.PHASE_DAMAGE_MULTIPLIER[phase]);
            level.m_5594_(null, arena, SoundEvents.f_215771_, SoundSource.HOSTILE, 3F, 1.25F);
        }
    }

    /**
     * The start angle is the value from m_146908_ converted from degrees to radians, minus 1.6.
     * Over 52 updates at 0.065 radians each, the line turns about 3.4 radians.
     */
    private void startResonanceSweep(ServerLevel level) {
        resonanceSweepTicks = 52;
        resonanceSweepAngle = (float)(m_146908_() * Math.PI / 180D) - 1.6F;
        sweepHitThisPulse.clear();
        level.m_5594_(null, m_20183_(), SoundEvents.f_215772_, SoundSource.HOSTILE, 4F, 1.18F);
    }

    /**
     * A 34-block line rotates around the boss. Every 8th update the hit set is cleared, so a
     * player standing in the line is hit at most once per 8-update pulse, for 10 times the phase
     * multiplier and a push along the line.
     */
    private void tickResonanceSweep(ServerLevel level, int phase) {
        if (resonanceSweepTicks <= 0) return;
        resonanceSweepTicks--;
        resonanceSweepAngle += 0.065F;
        if (resonanceSweepTicks % 8 == 0) sweepHitThisPulse.clear();
        Vec3 origin = m_20182_().m_82520_(0D, 1.2D, 0D); Vec3 dir = new Vec3(Math.cos(resonanceSweepAngle), 0D, Math.sin(resonanceSweepAngle));
        for (int i = 2; i <= 34; i++) { Vec3 p = origin.m_82549_(dir.m_82490_(i)); level.m_8767_(ParticleTypes.f_235902_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0D, 0D, 0D, 0D); }
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class, new AABB(origin, origin.m_82549_(dir.m_82490_(36D))).m_82377_(1.5D, 2D, 1.5D))) {
            if (sweepHitThisPulse.add(player.m_20148_())) { player.m_6469_(level.m_269111_().m_269333_(this), 10F * LastEchoProfile.PHASE_DAMAGE_MULTIPLIER[phase]); player.m_5997_(dir.f_82479_ * 1.2D, 0.35D, dir.f_82481_ * 1.2D); }
        }
    }

    private void startVoidCollapse(ServerLevel level) {
        voidCollapseTicks = 120;
        level.m_5594_(null, arena, SoundEvents.f_11860_, SoundSource.HOSTILE, 5F, 0.72F);
    }

    /**
     * For the first 59 updates (count still above 60) players farther than 20 blocks from the
     * arena centre are in danger. Afterward players closer than 31 blocks are, so players must
     * first move in and then move out. Damage is checked every 10 updates for players in a
     * 52-block box and deals 7 times the phase multiplier.
     */
    private void tickVoidCollapse(ServerLevel level, int phase) {
        if (voidCollapseTicks <= 0) return;
        voidCollapseTicks--;
        boolean outerUnsafe = voidCollapseTicks > 60;
        double safeRadius = outerUnsafe ? 20D : 31D;
        for (int i = 0; i < 72; i++) {
            double angle = Math.PI * 2D * i / 72D;
            level.m_8767_(outerUnsafe ? ParticleTypes.f_123789_ : ParticleTypes.f_123799_, arena.m_123341_() + 0.5D + Math.cos(angle) * safeRadius, arena.m_123342_() + 1D, arena.m_123343_() + 0.5D + Math.sin(angle) * safeRadius, 1, 0D, 0.05D, 0D, 0.01D);
        }
        if (voidCollapseTicks % 10 != 0) return;
        Vec3 center = Vec3.m_82512_(arena);
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class, new AABB(arena).m_82400_(52D))) {
            double horizontal = new Vec3(player.m_20185_() - center.f_82479_, 0, player.m_20189_() - center.f_82481_).m_82553_();
            boolean unsafe = outerUnsafe ? horizontal > safeRadius : horizontal < safeRadius;
            if (unsafe) player.m_6469_(level.m_269111_().m_269333_(this), 7F * LastEchoProfile.PHASE_DAMAGE_MULTIPLIER[phase]);
        }
    }

    /**
     * Places six tagged, floating armour stands evenly around a 38-block circle at the arena
     * centre; a stand that fails to create is skipped.
     */
    private void startSoulHarvest(ServerLevel level) {
        soulHarvestTicks = 120;
        for (int i = 0; i < 6; i++) {
            double angle = Math.PI * 2D * i / 6D;
            ArmorStand soul = EntityType.f_20529_.m_20615_(level); if (soul == null) continue;
            soul.m_20049_(SOUL_TAG); soul.m_6842_(true); soul.m_20242_(true); soul.m_6593_(Component.m_237113_("Echo Soul").m_130940_(ChatFormatting.AQUA)); soul.m_20340_(true);
            soul.m_7678_(arena.m_123341_() + 0.5D + Math.cos(angle) * 38D, arena.m_123342_() + 2D, arena.m_123343_() + 0.5D + Math.sin(angle) * 38D, 0F, 0F); level.m_7967_(soul);
        }
        level.m_5594_(null, arena, SoundEvents.f_215740_, SoundSource.HOSTILE, 5F, 0.65F);
    }

    /**
     * Each update every tagged stand within 80 blocks of the arena drifts toward the boss at 0.16
     * plus 0.02 per phase. One within 2 blocks (4 squared) heals 0.5% of the maximum and is
     * removed; with a 20000 maximum that is 100 per stand, or 600 if all six arrive. Stands left
     * when the 120 updates end are removed without healing.
     */
    private void tickSoulHarvest(ServerLevel level, int phase) {
        if (soulHarvestTicks <= 0) return;
        soulHarvestTicks--;
        List<ArmorStand> souls = level.m_6443_(ArmorStand.class, new AABB(arena).m_82400_(80D), e -> e.m_19880_().contains(SOUL_TAG));
        for (ArmorStand soul : souls) {
            Vec3 target = m_20182_().m_82520_(0D, 1D, 0D); Vec3 move = target.m_82546_(soul.m_20182_());
            if (move.m_82556_() < 4D) { encounterHealth = Math.min(encounterMaxHealth, encounterHealth + encounterMaxHealth * 0.005F); level.m_8767_(ParticleTypes.f_235898_, soul.m_20185_(), soul.m_20186_(), soul.m_20189_(), 28, 0.5D, 0.5D, 0.5D, 0.08D); soul.m_146870_(); }
            else { soul.m_20256_(move.m_82541_().m_82490_(0.16D + phase * 0.02D)); level.m_8767_(ParticleTypes.f_123745_, soul.m_20185_(), soul.m_20186_() + 0.6D, soul.m_20189_(), 3, 0.18D, 0.25D, 0.18D, 0.01D); }
        }
        if (soulHarvestTicks == 0) for (ArmorStand soul : souls) soul.m_146870_();
    }

    /**
     * Moves the boss 6 blocks behind where the target is looking and 5 blocks above it, applies
     * f_216964_ for 100 updates and f_19613_ for 60, then starts a breath dive on that target.
     */
    private void devourEcho(ServerLevel level, ServerPlayer target) {
        Vec3 behind = target.m_20154_().m_82490_(-6D); m_6021_(target.m_20185_() + behind.f_82479_, target.m_20186_() + 5D, target.m_20189_() + behind.f_82481_);
        target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0)); target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0));
        level.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_(), m_20189_(), 80, 1.8D, 1.8D, 1.8D, 0.18D); level.m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 5F, 0.55F);
        startBreathDive(level, target);
    }

    /**
     * Each recorded crystal site blasts 40 updates later. The site list is emptied so a later
     * crystal loss in the same phase schedules nothing more.
     */
    private void scheduleCrystalDetonation() {
        for (Vec3 site : phaseCrystalSites) pendingCrystalBlasts.add(new DelayedBlast(site, f_19797_ + 40));
        phaseCrystalSites.clear();
    }

    /**
     * Players within 6 blocks of a due site take 12 times the current phase's multiplier; the site
     * then leaves the list.
     */
    private void tickCrystalDetonations(ServerLevel level, int phase) {
        Iterator<DelayedBlast> it = pendingCrystalBlasts.iterator();
        while (it.hasNext()) {
            DelayedBlast blast = it.next();
            level.m_8767_(ParticleTypes.f_235898_, blast.position.f_82479_, blast.position.f_82480_, blast.position.f_82481_, 3, 0.8D, 0.8D, 0.8D, 0.03D);
            if (f_19797_ < blast.detonateTick) continue;
            level.m_8767_(ParticleTypes.f_123812_, blast.position.f_82479_, blast.position.f_82480_, blast.position.f_82481_, 1, 0D, 0D, 0D, 0D);
            for (ServerPlayer player : level.m_45976_(ServerPlayer.class, new AABB(blast.position, blast.position).m_82400_(6D))) player.m_6469_(level.m_269111_().m_269333_(this), 12F * LastEchoProfile.PHASE_DAMAGE_MULTIPLIER[phase]);
            it.remove();
        }
    }

    /**
     * The first step runs on the next update at the earliest.
     */
    private void startCombo(int id) { comboId = id; comboStep = 0; comboNextTick = f_19797_ + 1; }
    /**
     * Each step runs only when its scheduled update has passed and no attack is running, so the
     * delays given are minimums. comboStep rises after every step. Combo 1 is rain then dive;
     * combo 2 is a kind-2 volley then slam; combo 3 is rain, slam, cyclone. Combo 4 is harvest,
     * then the clone telegraph with a sweep, then slam, after which the slam cooldown is set to
     * 180. Losing every arena player ends the combo.
     */
    private void tickCombo(ServerLevel level, int phase) {
        if (comboId == 0 || f_19797_ < comboNextTick || isBusy()) return;
        ServerPlayer target = nearestTarget(level); if (target == null) { comboId = 0; return; }
        if (comboId == 1) {
            if (comboStep == 0) { executeSkill(level, phase, target, SKILL_RAIN); comboNextTick = f_19797_ + 80; }
            else { executeSkill(level, phase, target, SKILL_DIVE); comboId = 0; }
        } else if (comboId == 2) {
            if (comboStep == 0) { startVolley(target, 2); comboNextTick = f_19797_ + 50; }
            else { executeSkill(level, phase, target, SKILL_SLAM); comboId = 0; }
        } else if (comboId == 3) {
            if (comboStep == 0) { executeSkill(level, phase, target, SKILL_RAIN); comboNextTick = f_19797_ + 85; }
            else if (comboStep == 1) { executeSkill(level, phase, target, SKILL_SLAM); comboNextTick = f_19797_ + 90; }
            else { executeSkill(level, phase, target, SKILL_CYCLONE); comboId = 0; }
        } else if (comboId == 4) {
            // Final refrain: Soul Harvest -> Resonance Sweep -> Slam.
            if (comboStep == 0) { executeSkill(level, phase, target, SKILL_HARVEST); comboNextTick = f_19797_ + 140; }
            else if (comboStep == 1) { echoCloneTelegraph(level); executeSkill(level, phase, target, SKILL_SWEEP); comboNextTick = f_19797_ + 75; }
            else { executeSkill(level, phase, target, SKILL_SLAM); comboId = 0; skillCooldowns[SKILL_SLAM] = 180; }
        }
        comboStep++;
    }

    /**
     * Purely visual and audible: three particle bursts 10 blocks around the boss at equal angles,
     * plus a sound, with no damage.
     */
    private void echoCloneTelegraph(ServerLevel level) {
        for (int clone = 0; clone < 3; clone++) {
            double angle = Math.PI * 2D * clone / 3D; double x = m_20185_() + Math.cos(angle) * 10D; double z = m_20189_() + Math.sin(angle) * 10D;
            level.m_8767_(ParticleTypes.f_123789_, x, m_20186_() + 1.5D, z, 55, 1.6D, 1.4D, 1.6D, 0.10D);
        }
        level.m_5594_(null, m_20183_(), SoundEvents.f_12052_, SoundSource.HOSTILE, 4F, 0.8F);
    }

    /**
     * Read on the client; it is true from the slam-start event until the impact event or until 64
     * updates pass.
     */
    public boolean isClientSlamming() { return clientSlamTicks > 0; }
    /**
     * Handles the two slam event bytes and passes every other id to the superclass. The impact
     * clears the slam flag and calls EchoboundClientEffects.startShake with the boss position, 18
     * and 1.0.
     */
    @Override public void m_7822_(byte id) {
        if (id == EVENT_SLAM_START) clientSlamTicks = 64;
        else if (id == EVENT_SLAM_IMPACT) { clientSlamTicks = 0; EchoboundClientEffects.startShake(m_20182_(), 18, 1.0F); }
        else super.m_7822_(id);
    }
    /**
     * While any tagged crystal stands, or when the attacking player is outside the arena, the hit
     * is refused. Otherwise the entity health is reset to 1000 and the amount is capped at 999 so
     * the hit can never bring the entity health to zero. What super actually removed becomes the
     * encounter loss: if a 50-point hit leaves 965, then 35 comes off encounter health. The entity
     * health is then restored, or the boss dies once encounter health reaches zero.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return super.m_6469_(source, amount);
        // Only direct player attackers are range-checked; other sources skip this test.
        if (source.m_7639_() instanceof Player player && !insideArena(player.m_20182_(), ARENA_RADIUS)) return false;
        List<EndCrystal> crystals = activeCrystals(serverLevel); if (!crystals.isEmpty()) return false;
        if (!scaled) scaleForPlayers(serverLevel);
        // Resetting first means the entity health lost is measured from a known 1000 even if
        // something changed it since the last hit.
        m_21153_(PHYSICAL_HEALTH_SEGMENT);
        boolean accepted = super.m_6469_(source, Math.min(Math.max(0F, amount), PHYSICAL_HEALTH_SEGMENT - 1F));
        if (!accepted) return false;
        float dealt = Math.max(0F, PHYSICAL_HEALTH_SEGMENT - m_21223_());
        encounterHealth = Math.max(0F, encounterHealth - dealt);
        if (encounterHealth <= 0F) m_6667_(source);
        else m_21153_(PHYSICAL_HEALTH_SEGMENT);
        return true;
    }
    /**
     * Fraction of the 240-update death sequence, interpolated with partialTick and clamped to
     * 0..1.
     */
    public float deathAnimationProgress(float partialTick) { return Mth.m_14036_((this.f_20919_ + partialTick) / 240.0F, 0.0F, 1.0F); }
    /**
     * Counts up f_20919_ once per call while the boss keeps its facing and rises 0.08 per call.
     * The server adds effects on a schedule: an opening burst on the first call, small bursts
     * every 4, and larger bursts every 5 from 100 onward. It pays experience from 200 to 240, and
     * at 240 it builds the exit, drops loot and removes the boss. The client only removes the
     * entity at 240.
     */
    @Override protected void m_6153_() {
        ++f_20919_;
        m_146922_(m_146908_());
        m_20334_(0.0D, 0.08D, 0.0D);
        if (m_9236_() instanceof ServerLevel serverLevel) {
            if (f_20919_ == 1) { serverLevel.m_5594_(null, m_20183_(), SoundEvents.f_11891_, SoundSource.HOSTILE, 10F, 1F); serverLevel.m_8767_(ParticleTypes.f_123789_, m_20185_(), m_20186_() + 2D, m_20189_(), 200, 4D, 3D, 4D, 0.15D); }
            if (f_20919_ % 4 == 0) { double ox = (f_19796_.m_188500_()-.5)*8D; double oy = f_19796_.m_188500_()*5D; double oz = (f_19796_.m_188500_()-.5)*8D; serverLevel.m_8767_(ParticleTypes.f_123813_, m_20185_()+ox, m_20186_()+oy, m_20189_()+oz, 3, 0.5D, 0.5D, 0.5D, 0D); serverLevel.m_6263_(null, m_20185_()+ox, m_20186_()+oy, m_20189_()+oz, SoundEvents.f_11913_, SoundSource.HOSTILE, 2F, .8F+f_19796_.m_188501_()*.4F); }
            if (f_20919_ >= 100 && f_20919_ % 5 == 0) { serverLevel.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_()+2D, m_20189_(), 60, 5D, 4D, 5D, 0.25D); serverLevel.m_8767_(ParticleTypes.f_123799_, m_20185_(), m_20186_()+2D, m_20189_(), 80, 4D, 3D, 4D, 0.10D); serverLevel.m_8767_(ParticleTypes.f_123815_, m_20185_(), m_20186_()+2.5D, m_20189_(), 40, 3D, 3D, 3D, 0.20D); }
            // Counter values 200 through 239 each release 500 experience and 240 releases 2000, so
            // 22000 is paid out in total.
            if (f_20919_ >= 200 && f_20919_ <= 240) { int xpAmount = f_20919_ == 240 ? 2000 : 500; ExperienceOrb.m_147082_(serverLevel, m_20182_(), xpAmount); }
            if (f_20919_ >= 240) {
                serverLevel.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 10F, 0.5F);
                serverLevel.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12556_, SoundSource.HOSTILE, 10F, 0.6F);
                serverLevel.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_()+2D, m_20189_(), 15, 3D, 3D, 3D, 0D);
                serverLevel.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_()+2D, m_20189_(), 300, 6D, 4D, 6D, 0.15D);
                serverLevel.m_8767_(ParticleTypes.f_123778_, m_20185_(), m_20186_()+2D, m_20189_(), 150, 4D, 5D, 4D, 0.10D);
                serverLevel.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_()+2D, m_20189_(), 500, 8D, 6D, 8D, 0.35D);
                // Runs once, because the entity is removed on the same call.
                buildExitPortal(serverLevel, arena);
                spawnBossLoot(serverLevel);
                m_142687_(RemovalReason.KILLED);
            }
        } else {
            if (f_20919_ >= 240) m_142687_(RemovalReason.KILLED);
        }
    }

    /**
     * Drops one heart and a scale count chosen uniformly between MIN_SCALE_DROP and MAX_SCALE_DROP
     * inclusive, then calls markDefeated on the citadel data for this server.
     */
    private void spawnBossLoot(ServerLevel level) {
        m_19998_(VelvotoEMC.HEART_OF_THE_LAST_ECHO.get());
        int scales = LastEchoProfile.MIN_SCALE_DROP + f_19796_.m_188503_(LastEchoProfile.MAX_SCALE_DROP - LastEchoProfile.MIN_SCALE_DROP + 1);
        for (int i = 0; i < scales; i++) m_19998_(VelvotoEMC.ECHOBOUND_DRAGON_SCALE.get());
        LastEchoCitadelData.get(m_20194_()).markDefeated();
    }

    /**
     * Fills the 5 by 5 square at the centre's height by squared distance. The 3 by 3 middle
     * (squared distance up to 2) gets f_50257_. Only the four edge midpoints at squared distance 4
     * get f_50752_, since no integer offsets give 3, and corners and other cells are left alone. A
     * column of f_50752_ then stands at heights 1 and 2 with f_50260_ on top.
     */
    private void buildExitPortal(ServerLevel level, BlockPos center) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                int distSq = x * x + z * z;
                BlockPos pos = center.m_7918_(x, 0, z);
                if (distSq <= 2) {
                    level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50257_.m_49966_(), 3);
                } else if (distSq <= 4) {
                    level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50752_.m_49966_(), 3);
                }
            }
        }
        level.m_7731_(center.m_6630_(1), net.minecraft.world.level.block.Blocks.f_50752_.m_49966_(), 3);
        level.m_7731_(center.m_6630_(2), net.minecraft.world.level.block.Blocks.f_50752_.m_49966_(), 3);
        level.m_7731_(center.m_6630_(3), net.minecraft.world.level.block.Blocks.f_50260_.m_49966_(), 3);
    }

    /**
     * The first call, while m_21224_ is still false, zeroes encounter and entity health and clears
     * the target. It stops pending volley, dive, slam, rain, meteor and crystal-blast work,
     * removes tagged stands within 96 blocks, hides the bar and grants awards to a server-player
     * killer. A repeat call skips all that and only reaches super.
     */
    @Override public void m_6667_(DamageSource source) {
        boolean first = !m_21224_();
        if (first) {
            encounterHealth = 0F;
            m_21153_(0F);
            m_21557_(true);
            m_6710_(null);
            m_20334_(0D, -0.12D, 0D);
            queuedShots = 0; queuedTarget = null; breathDiveTicks = 0; breathTarget = null; slamTicks = 0;
            enderRainMarksRemaining = 0; enderRainEndTick = 0; enderRainTarget = null;
            pendingEnderRain.clear(); pendingMeteorImpacts.clear();
            pendingCrystalBlasts.clear();
            for (ArmorStand soul : ((ServerLevel) m_9236_()).m_6443_(ArmorStand.class, m_20191_().m_82400_(96D), e -> e.m_19880_().contains(SOUL_TAG))) soul.m_146870_();
            bossBar.m_142711_(0F); bossBar.m_8321_(false);
            if (source.m_7639_() instanceof ServerPlayer player) {
                SimpleAdvancements.award(player, "last_echo/post_credits_shopping");
                ItemStack held = player.m_21205_();
                // A second award is given only when the killer's main-hand item is the echobound
                // sword or pickaxe.
                if (held.m_150930_(VelvotoEMC.ECHOBOUND_SWORD.get()) || held.m_150930_(VelvotoEMC.ECHOBOUND_PICKAXE.get())) SimpleAdvancements.award(player, "last_echo/performance_review");
            }
        }
        super.m_6667_(source);
    }
    /**
     * Only the arena, the phase crystal mask, the scaling flag and the two encounter values are
     * saved; attack timers, combo state and pending strikes start at their defaults after loading.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128356_("Arena", arena.m_121878_()); tag.m_128405_("SpawnedPhaseMask", spawnedPhaseMask); tag.m_128379_("Scaled", scaled); tag.m_128350_("EncounterHealth", encounterHealth); tag.m_128350_("EncounterMaxHealth", encounterMaxHealth); }
    /**
     * Restores the saved values. If they describe a living, scaled encounter, the entity health is
     * set back to PHYSICAL_HEALTH_SEGMENT. Otherwise scaled is cleared so the next update or hit
     * rescales health from the players present.
     */
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        arena = BlockPos.m_122022_(tag.m_128454_("Arena")); spawnedPhaseMask = tag.m_128451_("SpawnedPhaseMask"); scaled = tag.m_128471_("Scaled"); encounterHealth = tag.m_128457_("EncounterHealth"); encounterMaxHealth = tag.m_128457_("EncounterMaxHealth");
        if (scaled && encounterMaxHealth > 0F && encounterHealth > 0F) m_21153_(PHYSICAL_HEALTH_SEGMENT);
        else scaled = false;
    }
    /**
     * A crystal site and the tick counter value at which it blasts.
     */
    private record DelayedBlast(Vec3 position, int detonateTick) {}
    /**
     * A rain target point with its launch tick; huge marks the single final strike that also
     * schedules a meteor impact.
     */
    private record EnderRainStrike(double x, double y, double z, int releaseTick, boolean huge) {}
    /**
     * A final-strike landing point and the tick counter value at which its area damage is applied.
     */
    private record MeteorImpact(Vec3 position, int detonateTick) {}
}

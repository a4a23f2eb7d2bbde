/*
 * Awards staff-related advancements by recording, in the persistent tag of each mob a player's
 * staff affects, who hit it, with which staff kind and when, then checking those records when the
 * mob dies or as later hits and pulses arrive. The mark methods write per-target timing windows
 * and counters; handleDeath reads them to attribute kills within fixed windows. Shulker rises are
 * followed separately: markHit adds the shulker's UUID to a per-level set that tick polls every
 * fifth server tick. Kills of six mob types accumulate as bits on the player, and completing the
 * set awards a further advancement.
 */
package com.velvoto.emc;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Salmon;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.WitherSkeleton;

/**
 * Static-only holder; all state lives in entity persistent tags except the shared shulker tracking
 * map.
 */
public final class ArcaneAchievementTracker {
    /**
     * Tag keys written onto the hit mob; OWNER, KIND and HIT_TICK are overwritten by every
     * markHit, so handleDeath only sees the latest hit.
     */
    private static final String OWNER = "VelvotoEMCArcaneAchievementOwner";
    private static final String KIND = "VelvotoEMCArcaneAchievementKind";
    private static final String HIT_TICK = "VelvotoEMCArcaneAchievementHitTick";
    private static final String ELEMENT_OWNER = "VelvotoEMCElementOwner";
    private static final String ELEMENT_MASK = "VelvotoEMCElementMask";
    private static final String ELEMENT_TICK = "VelvotoEMCElementTick";
    private static final String FROST_OWNER = "VelvotoEMCFrostOwner";
    private static final String FROST_COUNT = "VelvotoEMCFrostCount";
    private static final String FROST_TICK = "VelvotoEMCFrostTick";
    private static final String SHULKER_OWNER = "VelvotoEMCShulkerOwner";
    private static final String SHULKER_START_Y = "VelvotoEMCShulkerStartY";
    private static final String SHULKER_MAX_Y = "VelvotoEMCShulkerMaxY";
    private static final String SHULKER_EXPIRES = "VelvotoEMCShulkerExpires";
    private static final String WEB_OWNER = "VelvotoEMCWebOwner";
    private static final String WEB_SECONDS = "VelvotoEMCWebSeconds";
    private static final String EVOKER_OWNER = "VelvotoEMCEvokerOwner";
    private static final String EVOKER_EXPIRES = "VelvotoEMCEvokerExpires";
    private static final String PERSONAL_KILLS = "VelvotoEMCPersonalMobKills";

    /**
     * Bit flags: element bits are OR-ed into a per-target mask, personal bits into a per-player
     * mask.
     */
    private static final int ELEMENT_FIRE = 1;
    private static final int ELEMENT_FROST = 2;
    private static final int ELEMENT_LIGHTNING = 4;
    private static final int PERSONAL_BLAZE = 1;
    private static final int PERSONAL_GHAST = 2;
    private static final int PERSONAL_WITHER_SKELETON = 4;
    private static final int PERSONAL_SHULKER = 8;
    private static final int PERSONAL_EVOKER = 16;
    private static final int PERSONAL_SPIDER = 32;
    /**
     * Equals 63, the six personal-kill bits together.
     */
    private static final int ALL_PERSONAL = PERSONAL_BLAZE | PERSONAL_GHAST | PERSONAL_WITHER_SKELETON | PERSONAL_SHULKER | PERSONAL_EVOKER | PERSONAL_SPIDER;
    /**
     * Per-level sets of shulker UUIDs, keyed by level object identity; tick removes dead or
     * expired shulkers and drops a level whose set empties or whose server differs.
     */
    private static final Map<ServerLevel, Set<UUID>> SHULKER_TRACKED = new IdentityHashMap<>();

    private ArcaneAchievementTracker() {
    }

    /**
     * Central hit recorder: stamps owner, kind and time on the target, then runs kind-specific
     * bookkeeping. Null owner, target or kind records nothing.
     */
    public static void markHit(ServerPlayer owner, LivingEntity target, String kind, int tier) {
        if (owner == null || target == null || kind == null) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        long now = target.m_9236_().m_46467_();
        data.m_128359_(OWNER, owner.m_20148_().toString());
        data.m_128359_(KIND, kind);
        data.m_128356_(HIT_TICK, now);

        // Only fire-like kinds, "frost" and "lightning" feed the element mask; kinds such as
        // "shulker", "web", "wither" or "evoker" map to 0 and skip it.
        int element = switch (kind) {
            case "inferno", "ghastfire", "dragonfire" -> ELEMENT_FIRE;
            case "frost" -> ELEMENT_FROST;
            case "lightning" -> ELEMENT_LIGHTNING;
            default -> 0;
        };
        if (element != 0) {
            recordElement(owner, target, element, now);
        }

        if ("frost".equals(kind)) {
            // A frost chain continues only for the same owner within 100 of the previous frost
            // hit. Hits at now 0, 50, 120 and 200 give counts 1, 2, 3, 4, since each gap is at
            // most 100; a gap over 100 or another player's hit restarts at 1.
            boolean same = owner.m_20148_().toString().equals(data.m_128461_(FROST_OWNER)) && now - data.m_128454_(FROST_TICK) <= 100L;
            int count = same ? data.m_128451_(FROST_COUNT) + 1 : 1;
            data.m_128359_(FROST_OWNER, owner.m_20148_().toString());
            data.m_128405_(FROST_COUNT, count);
            data.m_128356_(FROST_TICK, now);
            // Both conditions must hold on the same hit: a count of 4 reached with a tier below 4
            // awards nothing.
            if (tier >= 4 && count >= 4) {
                SimpleAdvancements.award(owner, "engineering/easter/brain_freeze");
            }
        }

        if ("shulker".equals(kind)) {
            // Start and max height both begin at the current m_20186_ value, and the 600 window is
            // what tick and handleDeath compare against.
            data.m_128359_(SHULKER_OWNER, owner.m_20148_().toString());
            data.m_128347_(SHULKER_START_Y, target.m_20186_());
            data.m_128347_(SHULKER_MAX_Y, target.m_20186_());
            data.m_128356_(SHULKER_EXPIRES, now + 600L);
            // Tracking needs a ServerLevel key; otherwise only the tag data is written.
            if (target.m_9236_() instanceof ServerLevel serverLevel) {
                SHULKER_TRACKED.computeIfAbsent(serverLevel, ignored -> new HashSet<>()).add(target.m_20148_());
            }
        }

        // A web hit resets the venom seconds to 0, so markWebVenomPulse counts from the most
        // recent web hit.
        if ("web".equals(kind)) {
            data.m_128359_(WEB_OWNER, owner.m_20148_().toString());
            data.m_128405_(WEB_SECONDS, 0);
            // A spider for which m_6084_ is false when webbed counts as a personal spider kill
            // here.
            if (target instanceof Spider && !target.m_6084_()) {
                markPersonalKill(owner, PERSONAL_SPIDER);
            }
            if (target instanceof CaveSpider) {
                SimpleAdvancements.award(owner, "engineering/easter/incognito_mode");
            }
        }

        // Runs after WEB_OWNER is written, so a web hit in this same call can already satisfy
        // crowd control.
        checkCrowdControl(owner, target);
    }

    /**
     * Fire, frost and lightning bits accumulate only while hits come from the same owner within
     * 200 of the previous element hit. Fire at 0 gives mask 1, frost at 150 gives 3, lightning at
     * 300 gives 7 and awards; had lightning come at 400, the mask would restart at 4.
     */
    private static void recordElement(ServerPlayer owner, LivingEntity target, int element, long now) {
        CompoundTag data = target.getPersistentData();
        boolean same = owner.m_20148_().toString().equals(data.m_128461_(ELEMENT_OWNER)) && now - data.m_128454_(ELEMENT_TICK) <= 200L;
        int mask = (same ? data.m_128451_(ELEMENT_MASK) : 0) | element;
        data.m_128359_(ELEMENT_OWNER, owner.m_20148_().toString());
        data.m_128405_(ELEMENT_MASK, mask);
        data.m_128356_(ELEMENT_TICK, now);
        if ((mask & (ELEMENT_FIRE | ELEMENT_FROST | ELEMENT_LIGHTNING)) == (ELEMENT_FIRE | ELEMENT_FROST | ELEMENT_LIGHTNING)) {
            SimpleAdvancements.award(owner, "engineering/easter/elemental_disagreement");
        }
    }

    /**
     * Each pulse adds one to the target's venom count with no time window; a different owner
     * restarts the count at zero before the increment, so the tenth consecutive pulse from one
     * owner awards.
     */
    public static void markWebVenomPulse(ServerPlayer owner, LivingEntity target) {
        if (owner == null || target == null) {
            return;
        }
        CompoundTag data = target.getPersistentData();
        String id = owner.m_20148_().toString();
        if (!id.equals(data.m_128461_(WEB_OWNER))) {
            data.m_128359_(WEB_OWNER, id);
            data.m_128405_(WEB_SECONDS, 0);
        }
        int seconds = data.m_128451_(WEB_SECONDS) + 1;
        data.m_128405_(WEB_SECONDS, seconds);
        if (seconds >= 10) {
            SimpleAdvancements.award(owner, "engineering/easter/terms_and_conditions");
        }
        checkCrowdControl(owner, target);
    }

    /**
     * The evoker window is max(80, waves * 20): 2 waves give 80, 6 waves give 120.
     */
    public static void markEvokerCast(ServerPlayer owner, Evoker target, int tier, int waves) {
        if (owner == null || target == null) {
            return;
        }
        target.getPersistentData().m_128359_(EVOKER_OWNER, owner.m_20148_().toString());
        target.getPersistentData().m_128356_(EVOKER_EXPIRES, target.m_9236_().m_46467_() + Math.max(80L, waves * 20L));
        // Called after the evoker fields are set; it overwrites OWNER, KIND and HIT_TICK with kind
        // "evoker", which no handleDeath kind branch matches, so evoker kills rely on the separate
        // evoker fields.
        markHit(owner, target, "evoker", tier);
        if (tier >= 4 && waves >= 4) {
            SimpleAdvancements.award(owner, "engineering/easter/dental_appointment");
        }
    }

    /**
     * Pulse streaks are stored on the player, not the guardian, so only one target streak exists
     * per player. Pulses on the same guardian at most 10 apart keep counting; a new target or
     * longer gap resets to 1, and the 23rd consecutive pulse awards.
     */
    public static void markGuardianPulse(ServerPlayer owner, Guardian target) {
        if (owner == null || target == null) {
            return;
        }
        CompoundTag playerData = owner.getPersistentData();
        String targetKey = "VelvotoEMCGuardianTarget";
        String pulseKey = "VelvotoEMCGuardianPulses";
        String tickKey = "VelvotoEMCGuardianLastPulse";
        long now = owner.m_9236_().m_46467_();
        boolean same = target.m_20148_().toString().equals(playerData.m_128461_(targetKey)) && now - playerData.m_128454_(tickKey) <= 10L;
        int pulses = same ? playerData.m_128451_(pulseKey) + 1 : 1;
        playerData.m_128359_(targetKey, target.m_20148_().toString());
        playerData.m_128405_(pulseKey, pulses);
        playerData.m_128356_(tickKey, now);
        if (pulses >= 23) {
            ArcaneMilestoneTracker.award(owner, "engineering/guardian_lens", ArcaneMilestoneTracker.GUARDIAN);
        }
    }

    /**
     * Plain threshold checks on counts supplied by the caller; nothing is stored.
     */
    public static void markGhastfireArea(ServerPlayer owner, int targets) {
        if (owner != null && targets >= 5) {
            SimpleAdvancements.award(owner, "engineering/easter/collateral_architecture");
        }
    }

    /**
     * The two checks are independent, so one call can award both advancements.
     */
    public static void markEcho(ServerPlayer owner, int targets, int killed, boolean deepDark) {
        if (owner == null) {
            return;
        }
        if (targets >= 10) {
            SimpleAdvancements.award(owner, "engineering/easter/speak_up");
        }
        if (deepDark && killed >= 5) {
            SimpleAdvancements.award(owner, "engineering/easter/urban_renewal");
        }
    }

    /**
     * All three thresholds must hold; a null owner awards nothing.
     */
    public static void markWitherBurstComplete(ServerPlayer owner, int tier, int skullsPerVolley, int volleys) {
        if (owner != null && tier >= 4 && skullsPerVolley >= 4 && volleys >= 2) {
            SimpleAdvancements.award(owner, "engineering/easter/eight_business_skulls");
        }
    }

    public static void markLightningBurstComplete(ServerPlayer owner, int tier, int uses) {
        if (owner != null && tier >= 4 && uses >= 4) {
            SimpleAdvancements.award(owner, "engineering/easter/fourcast");
        }
    }

    public static void markChargedCreeper(ServerPlayer owner) {
        if (owner != null) {
            SimpleAdvancements.award(owner, "engineering/easter/highly_conductive");
        }
    }

    /**
     * Three independent checks on death: the latest-hit kind within 400, the evoker window, and
     * the shulker fall window. A non-server level or null target does nothing.
     */
    public static void handleDeath(LivingEntity target, DamageSource source) {
        if (target == null || !(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        ServerPlayer owner = resolvePlayer(level.m_7654_(), data.m_128461_(OWNER));
        String kind = data.m_128461_(KIND);
        // Age is negative when the stored hit time lies ahead of the level's current value; such
        // records, and ones older than 400, are ignored.
        long age = level.m_46467_() - data.m_128454_(HIT_TICK);
        // Several branches can match one kill: an "inferno" kill of a Blaze awards and marks a
        // personal kill in one pass.
        if (owner != null && age >= 0L && age <= 400L) {
            if ("inferno".equals(kind) && target instanceof Blaze) {
                SimpleAdvancements.award(owner, "engineering/easter/youre_fired");
                markPersonalKill(owner, PERSONAL_BLAZE);
            }
            if ("ghastfire".equals(kind) && target instanceof Ghast) {
                ArcaneMilestoneTracker.award(owner, "engineering/ghastfire_staff", ArcaneMilestoneTracker.GHASTFIRE);
                markPersonalKill(owner, PERSONAL_GHAST);
            }
            if ("wither".equals(kind) && target instanceof WitherSkeleton) {
                SimpleAdvancements.award(owner, "engineering/easter/skeleton_management");
                markPersonalKill(owner, PERSONAL_WITHER_SKELETON);
            }
            if ("shulker".equals(kind) && target instanceof Shulker) {
                markPersonalKill(owner, PERSONAL_SHULKER);
            }
            if ("frost".equals(kind) && target instanceof Blaze) {
                SimpleAdvancements.award(owner, "engineering/easter/cold_reception");
            }
            if ("web".equals(kind) && target instanceof Spider) {
                markPersonalKill(owner, PERSONAL_SPIDER);
            }
            if ("dragonfire".equals(kind) && target instanceof EnderDragon) {
                SimpleAdvancements.award(owner, "engineering/easter/dragon_these_nuts");
            }
            // isFireKind includes "lightning", so a lightning kill of a Pig awards this even
            // though lightning is not a fire element bit.
            if (isFireKind(kind) && isCookableMob(target)) {
                SimpleAdvancements.award(owner, "engineering/easter/well_done");
            }
        }

        // Uses its own owner and expiry rather than the 400 window, so a later hit of another kind
        // does not cancel it as long as the evoker window is open.
        ServerPlayer evokerOwner = resolvePlayer(level.m_7654_(), data.m_128461_(EVOKER_OWNER));
        if (evokerOwner != null && target instanceof Evoker && level.m_46467_() <= data.m_128454_(EVOKER_EXPIRES)) {
            ArcaneMilestoneTracker.award(evokerOwner, "engineering/evoker_fang_staff", ArcaneMilestoneTracker.EVOKER);
            markPersonalKill(evokerOwner, PERSONAL_EVOKER);
        }

        ServerPlayer shulkerOwner = resolvePlayer(level.m_7654_(), data.m_128461_(SHULKER_OWNER));
        // The shulker fields survive removal from tracking, so a fall death before SHULKER_EXPIRES
        // awards even after ground_control has been awarded.
        if (shulkerOwner != null && source != null && "fall".equals(source.m_19385_()) && level.m_46467_() <= data.m_128454_(SHULKER_EXPIRES)) {
            SimpleAdvancements.award(shulkerOwner, "engineering/easter/air_mail");
        }
    }

    /**
     * Polls tracked shulkers every fifth value of m_129921_: at 100 it runs, at 101 to 104 it
     * returns at once.
     */
    public static void tick(MinecraftServer server) {
        if (server == null || server.m_129921_() % 5 != 0) {
            return;
        }
        Iterator<Map.Entry<ServerLevel, Set<UUID>>> levels = SHULKER_TRACKED.entrySet().iterator();
        while (levels.hasNext()) {
            Map.Entry<ServerLevel, Set<UUID>> levelEntry = levels.next();
            ServerLevel level = levelEntry.getKey();
            // Entries whose level belongs to another server object are discarded without
            // inspection.
            if (level.m_7654_() != server) {
                levels.remove();
                continue;
            }
            long now = level.m_46467_();
            Iterator<UUID> tracked = levelEntry.getValue().iterator();
            while (tracked.hasNext()) {
                UUID shulkerId = tracked.next();
                Entity entity = level.m_8791_(shulkerId);
                // Drops UUIDs that no longer resolve to a living entity or that fail the m_6084_
                // check.
                if (!(entity instanceof LivingEntity target) || !target.m_6084_()) {
                    tracked.remove();
                    continue;
                }
                CompoundTag data = target.getPersistentData();
                // Without an owner key or past the expiry, the shulker stops being watched.
                if (!data.m_128441_(SHULKER_OWNER) || now > data.m_128454_(SHULKER_EXPIRES)) {
                    tracked.remove();
                    continue;
                }
                // Keeps the highest height seen so far. Start 64.0 with a later height of 76.5
                // gives a rise of 12.5, which awards; the entry is then removed, so each markHit
                // awards at most once.
                double maxY = Math.max(data.m_128459_(SHULKER_MAX_Y), target.m_20186_());
                data.m_128347_(SHULKER_MAX_Y, maxY);
                if (maxY - data.m_128459_(SHULKER_START_Y) >= 12.0D) {
                    ServerPlayer owner = resolvePlayer(server, data.m_128461_(SHULKER_OWNER));
                    if (owner != null) {
                        SimpleAdvancements.award(owner, "engineering/easter/ground_control");
                    }
                    tracked.remove();
                }
            }
            // Emptied sets are removed so idle levels are not iterated again.
            if (levelEntry.getValue().isEmpty()) {
                levels.remove();
            }
        }
    }

    /**
     * Requires the target to be webbed by this same owner and to carry all three listed effects at
     * once.
     */
    private static void checkCrowdControl(ServerPlayer owner, LivingEntity target) {
        if (owner == null || target == null) {
            return;
        }
        boolean webbed = owner.m_20148_().toString().equals(target.getPersistentData().m_128461_(WEB_OWNER));
        if (webbed
            && target.m_21023_(MobEffects.f_19614_)
            && target.m_21023_(MobEffects.f_19597_)
            && target.m_21023_(MobEffects.f_19620_)) {
            SimpleAdvancements.award(owner, "engineering/easter/crowd_control_department");
        }
    }

    private static boolean isFireKind(String kind) {
        return "inferno".equals(kind) || "ghastfire".equals(kind) || "dragonfire".equals(kind) || "lightning".equals(kind);
    }

    private static boolean isCookableMob(LivingEntity target) {
        return target instanceof Cow
            || target instanceof Pig
            || target instanceof Sheep
            || target instanceof Chicken
            || target instanceof Rabbit
            || target instanceof Cod
            || target instanceof Salmon;
    }

    /**
     * OR-ing keeps earlier bits, so kills may come in any order; once all six are set, every
     * further call requests the award again.
     */
    private static void markPersonalKill(ServerPlayer player, int bit) {
        int mask = player.getPersistentData().m_128451_(PERSONAL_KILLS) | bit;
        player.getPersistentData().m_128405_(PERSONAL_KILLS, mask);
        if ((mask & ALL_PERSONAL) == ALL_PERSONAL) {
            SimpleAdvancements.award(player, "engineering/easter/this_seems_personal");
        }
    }

    /**
     * Returns null for a missing server, blank or null text, or text that UUID.fromString rejects;
     * otherwise whatever the player list lookup returns.
     */
    private static ServerPlayer resolvePlayer(MinecraftServer server, String uuid) {
        if (server == null || uuid == null || uuid.isBlank()) {
            return null;
        }
        try {
            return server.m_6846_().m_11259_(UUID.fromString(uuid));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }
}

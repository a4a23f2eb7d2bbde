/*
 * Scales hostile mobs and three boss types from Forge events, and awards advancements based on the
 * scaling. Ender dragons, withers and wardens get one-time health and damage bonuses from the
 * count of online non-excluded players. Other Monster entities get health, armor and knockback
 * modifiers from the world progression snapshot, and their outgoing damage is multiplied. Results
 * are stored in the entity's persistent data under the keys below, so the hurt and death handlers
 * can read a boss's player count or a mob's tier later. refreshLoadedMobs lets callers reapply mob
 * scaling to loaded entities after progression or config changes.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.GameplayConfig;
import com.velvoto.emc.common.ThreatScalingProfile;
import com.velvoto.emc.common.WorldProgressionState;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ThreatScalingEvents {
    /**
     * Fixed ids let each scaling step remove the old modifier before adding the new one, so
     * repeated application replaces the bonus instead of stacking it.
     */
    private static final UUID BOSS_HEALTH_ID = UUID.fromString("0c95d46c-a152-4f14-9d59-6f4a29f71391");
    private static final UUID MOB_HEALTH_ID = UUID.fromString("bf7e1b78-2b18-4a0c-b97c-0f68b9ddcddb");
    private static final UUID MOB_ARMOR_ID = UUID.fromString("1e8cd3e9-d77f-4a51-b9e0-f954aa3a3822");
    private static final UUID MOB_KNOCKBACK_ID = UUID.fromString("8700e1cb-bb97-451a-a687-5bc36eb8db73");
    /**
     * Persistent-data keys written by the scaling methods and read back by the hurt and death
     * handlers.
     */
    private static final String BOSS_SCALED = "VelvotoEMCBossScaled";
    private static final String BOSS_PLAYERS = "VelvotoEMCBossPlayers";
    private static final String BOSS_DAMAGE = "VelvotoEMCBossDamage";
    private static final String MOB_TIER = "VelvotoEMCThreatTier";

    private ThreatScalingEvents() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client-side levels and non-living entities are ignored.
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getEntity() instanceof LivingEntity living)) {
            return;
        }
        if (isScaledBoss(living)) {
            applyBossScaling(living, level.m_7654_());
        } else {
            applyMobScaling(living, WorldProgressionData.get(level.m_7654_()).snapshot());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity livingAttacker)) {
            return;
        }
        if (isScaledBoss(livingAttacker)) {
            MinecraftServer server = livingAttacker.m_20194_();
            // A boss that was not scaled when it joined, for example because no countable player
            // was online then, gets scaled the first time it deals damage.
            if (server != null && !livingAttacker.getPersistentData().m_128471_(BOSS_SCALED)) {
                applyBossScaling(livingAttacker, server);
            }
            if (livingAttacker instanceof EnderDragon) {
                Entity direct = event.getSource().m_7640_();
                // Damage from the dragon that arrives through an area effect cloud gets no flat
                // bonus.
                if (direct instanceof AreaEffectCloud) {
                    return;
                }
            }
            // A boss that was never scaled has no stored bonus and reads 0, so its damage is
            // unchanged. Bosses return here and never reach the mob multiplier below.
            float bonus = livingAttacker.getPersistentData().m_128457_(BOSS_DAMAGE);
            if (bonus > 0.0F) {
                event.setAmount(event.getAmount() + bonus);
            }
            return;
        }

        if (livingAttacker instanceof Monster && !isExcludedHostile(livingAttacker)) {
            MinecraftServer server = livingAttacker.m_20194_();
            if (server == null || !GameplayConfig.current().world.mobThreatScaling.enabled) {
                return;
            }
            float multiplier = ThreatScalingProfile.mobDamageMultiplier(WorldProgressionData.get(server).snapshot());
            // Multipliers of 1 or less are ignored, so scaling never lowers damage. For example, 8
            // damage at 1.5 becomes 12.
            if (multiplier > 1.0F) {
                event.setAmount(event.getAmount() * multiplier);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        Entity attacker = event.getSource().m_7639_();
        // Checks the player count stored on the warden that made the kill, and only for damage
        // whose message id contains "sonic_boom".
        if (dead instanceof ServerPlayer victim && attacker instanceof Warden warden) {
            int counted = warden.getPersistentData().m_128451_(BOSS_PLAYERS);
            if (reachedEasterEggScale(counted) && event.getSource().m_19385_().contains("sonic_boom")) {
                SimpleAdvancements.award(victim, "world/easter/human_resources_problem");
            }
            return;
        }

        if (isScaledBoss(dead)) {
            int counted = dead.getPersistentData().m_128451_(BOSS_PLAYERS);
            if (attacker instanceof ServerPlayer killer) {
                SimpleAdvancements.award(killer, "world/stronger_foe");
                // The war_party threshold of 5 is fixed, while united_front follows the configured
                // cap through reachedEasterEggScale.
                if (counted >= 5) {
                    SimpleAdvancements.award(killer, "world/war_party");
                }
                if (reachedEasterEggScale(counted)) {
                    SimpleAdvancements.award(killer, "world/united_front");
                }
            }
            // Runs whatever killed the boss. It awards only when exactly one eligible player is
            // within 96 blocks of the boss's bounding box.
            if (reachedEasterEggScale(counted) && dead.m_9236_() instanceof ServerLevel level) {
                List<ServerPlayer> nearby = level.m_6443_(ServerPlayer.class,
                        dead.m_20191_().m_82400_(96.0),
                        ThreatScalingEvents::isEligiblePlayer);
                if (nearby.size() == 1) {
                    SimpleAdvancements.award(nearby.get(0), "world/easter/meeting_could_have_been_an_email");
                }
            }
            return;
        }

        if (dead instanceof Monster && attacker instanceof ServerPlayer killer) {
            // Mobs that were never scaled read tier 0 and earn neither advancement.
            int threatTier = dead.getPersistentData().m_128451_(MOB_TIER);
            if (threatTier > 0) {
                SimpleAdvancements.award(killer, "world/world_hardens");
            }
            if (threatTier >= 3) {
                SimpleAdvancements.award(killer, "world/apex_survivor");
            }
        }
    }

    /**
     * Takes one snapshot for all levels. Bosses are skipped because their scaling is fixed once
     * applied.
     */
    public static void refreshLoadedMobs(MinecraftServer server) {
        if (server == null) {
            return;
        }
        WorldProgressionState state = WorldProgressionData.get(server).snapshot();
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof LivingEntity living && living.m_6084_() && !isScaledBoss(living)) {
                    applyMobScaling(living, state);
                }
            }
        }
    }

    private static void applyBossScaling(LivingEntity boss, MinecraftServer server) {
        GameplayConfig.BossPlayerScaling config = GameplayConfig.current().world.bossPlayerScaling;
        // Each boss is scaled at most once. The BOSS_SCALED flag blocks any recount later, even if
        // players join or leave.
        if (!config.enabled || !bossEnabled(boss, config) || boss.getPersistentData().m_128471_(BOSS_SCALED)) {
            return;
        }
        int online = 0;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Counts only players for which both m_7500_ and m_5833_ are false. isEligiblePlayer
            // uses the same two checks and also requires the player to be alive.
            if (!player.m_7500_() && !player.m_5833_()) {
                online++;
            }
        }
        int counted = ThreatScalingProfile.clampPlayerCount(online);
        // Returns before the flag is set, so a zero count leaves the boss open to scaling on a
        // later join or hit.
        if (counted <= 0) {
            return;
        }

        double healthBonus = ThreatScalingProfile.bossBonusHealth(counted);
        float damageBonus = ThreatScalingProfile.bossBonusDamage(counted);
        AttributeInstance health = boss.m_21051_(Attributes.f_22276_);
        if (health != null && healthBonus > 0.0D) {
            health.m_22120_(BOSS_HEALTH_ID);
            health.m_22125_(new AttributeModifier(BOSS_HEALTH_ID, "velvoto_emc.server_player_boss_health",
                    healthBonus, AttributeModifier.Operation.ADDITION));
            // Current health rises by the same amount as the maximum, so the boss does not start
            // short of its new cap.
            boss.m_21153_(boss.m_21223_() + (float) healthBonus);
        }

        // These keys are written even when there is no health attribute or no health bonus, so the
        // damage bonus and player count still apply.
        boss.getPersistentData().m_128379_(BOSS_SCALED, true);
        boss.getPersistentData().m_128405_(BOSS_PLAYERS, counted);
        boss.getPersistentData().m_128350_(BOSS_DAMAGE, damageBonus);
        if (reachedEasterEggScale(counted) && boss.m_9236_() instanceof ServerLevel level) {
            List<ServerPlayer> inDimension = level.m_6907_().stream()
                    .filter(ThreatScalingEvents::isEligiblePlayer)
                    .toList();
            // Awards only when the boss's dimension holds exactly one eligible player.
            if (inDimension.size() == 1) {
                SimpleAdvancements.award(inDimension.get(0), "world/easter/understaffed");
            }
        }
    }

    private static void applyMobScaling(LivingEntity living, WorldProgressionState state) {
        if (!(living instanceof Monster) || isScaledBoss(living) || isExcludedHostile(living)) {
            return;
        }
        GameplayConfig.MobThreatScaling config = GameplayConfig.current().world.mobThreatScaling;
        if (!config.enabled) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(living.m_6095_());
        // With scaleModdedHostiles off, only entities in the "minecraft" namespace are scaled. An
        // entity type with no id passes.
        if (!config.scaleModdedHostiles && id != null && !"minecraft".equals(id.m_135827_())) {
            return;
        }
        int tier = ThreatScalingProfile.threatSteps(state);
        AttributeInstance health = living.m_21051_(Attributes.f_22276_);
        if (health == null) {
            return;
        }
        int oldTier = living.getPersistentData().m_128451_(MOB_TIER);
        // Skips the work when the tier is unchanged and the health modifier exists. Mobs whose
        // bonus was 0 have no modifier, so they are recomputed on every call.
        if (oldTier == tier && health.m_22111_(MOB_HEALTH_ID) != null) {
            return;
        }
        // The old maximum is read before any modifier is removed, so the gain is measured against
        // what the mob had before.
        double oldMax = living.m_21233_();
        health.m_22120_(MOB_HEALTH_ID);
        // The bonus is computed from the attribute's m_22115_ value after this class's own
        // modifier is removed.
        double bonus = ThreatScalingProfile.mobBonusHealth(health.m_22115_(), state);
        if (bonus > 0.0D) {
            health.m_22125_(new AttributeModifier(MOB_HEALTH_ID, "velvoto_emc.world_threat_health",
                    bonus, AttributeModifier.Operation.ADDITION));
        }
        AttributeInstance armor = living.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(MOB_ARMOR_ID);
            double bonusArmor = ThreatScalingProfile.mobBonusArmor(state);
            if (bonusArmor > 0.0D) {
                armor.m_22125_(new AttributeModifier(MOB_ARMOR_ID, "velvoto_emc.world_threat_armor",
                        bonusArmor, AttributeModifier.Operation.ADDITION));
            }
        }
        AttributeInstance knockback = living.m_21051_(Attributes.f_22278_);
        if (knockback != null) {
            knockback.m_22120_(MOB_KNOCKBACK_ID);
            double bonusKnockback = ThreatScalingProfile.mobBonusKnockbackResistance(state);
            if (bonusKnockback > 0.0D) {
                knockback.m_22125_(new AttributeModifier(MOB_KNOCKBACK_ID,
                        "velvoto_emc.world_threat_knockback", bonusKnockback,
                        AttributeModifier.Operation.ADDITION));
            }
        }
        // Only a rise in maximum health is passed on to current health, capped at the new maximum.
        // For example, max 20 → 26 with health 15 gives 21. A lower maximum does not reduce health
        // here.
        double gained = Math.max(0.0D, living.m_21233_() - oldMax);
        if (gained > 0.0D) {
            living.m_21153_((float) Math.min(living.m_21233_(), living.m_21223_() + gained));
        }
        living.getPersistentData().m_128405_(MOB_TIER, tier);
        // The tier is stored before the arcane ability roll, and both use the same tier.
        ArcaneMobEvents.tryAssignArcaneAbility(living, tier);
    }

    private static boolean bossEnabled(LivingEntity entity, GameplayConfig.BossPlayerScaling config) {
        if (entity instanceof EnderDragon) {
            return config.enderDragon;
        }
        if (entity instanceof WitherBoss) {
            return config.wither;
        }
        // Any entity that is not one of the three boss types returns false.
        return entity instanceof Warden && config.warden;
    }

    private static boolean isScaledBoss(LivingEntity entity) {
        return entity instanceof EnderDragon || entity instanceof WitherBoss || entity instanceof Warden;
    }

    private static boolean isExcludedHostile(LivingEntity entity) {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        if (id == null) {
            return false;
        }
        String key = id.toString();
        // Matches the full "namespace:path" id string exactly against the configured list.
        return Arrays.asList(GameplayConfig.current().world.mobThreatScaling.excludedEntities).contains(key);
    }

    private static boolean isEligiblePlayer(ServerPlayer player) {
        return player != null && player.m_6084_() && !player.m_7500_() && !player.m_5833_();
    }

    private static boolean reachedEasterEggScale(int countedPlayers) {
        int configuredCap = GameplayConfig.current().world.bossPlayerScaling.maxCountedPlayers;
        // A positive cap becomes the threshold, but never less than 2: a cap of 1 gives 2. A cap
        // of 0 or less falls back to 10.
        int threshold = configuredCap > 0 ? Math.max(2, configuredCap) : 10;
        return countedPlayers >= threshold;
    }
}

/*
 * Turns kills into world-progression credit: each living death credited to a server player is
 * mapped to zero or more objectives for the active stage and recorded in the shared
 * WorldProgressionData. Snapshots taken before and after recording are compared to announce newly
 * completed objectives to the killer. When the world tier rises, all players are told and the
 * threat, ore, arena and citadel services are run. Every online player's data is then synced.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.LastEchoProfile;
import com.velvoto.emc.common.WorldProgressionObjective;
import com.velvoto.emc.common.WorldProgressionState;
import com.velvoto.emc.common.WorldTierStage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge finds this class through the annotation and calls its static subscriber on the game event
 * bus, so it needs no instance.
 */
@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WorldProgressionEvents {
    private WorldProgressionEvents() {
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        ServerPlayer player = creditedPlayer(event);
        if (player == null) return;

        MinecraftServer server = player.f_8924_;
        WorldProgressionData data = WorldProgressionData.get(server);
        // The snapshot must be taken before record; comparing it with the later snapshot is the
        // only way completions and tier rises are detected.
        WorldProgressionState before = data.snapshot();
        WorldTierStage activeStage = before.activeStage();
        // With no active stage, no kill can count.
        if (activeStage == null) return;

        WorldProgressionObjective[] objectives = objectivesFor(event.getEntity(), activeStage);
        if (objectives.length == 0) return;
        // A false result from record ends the handler, so nothing is announced, no tier work runs
        // and no sync is sent.
        if (!data.record(player.m_20148_(), objectives)) return;

        WorldProgressionState after = data.snapshot();
        announceCompletedObjectives(player, before, after, objectives);
        // Tier work runs once per rise, whatever size the jump, using the new tier.
        if (after.worldTier() > before.worldTier()) {
            announceTier(server, after.worldTier());
            ThreatScalingEvents.refreshLoadedMobs(server);
            ResonantOreRetrogen.enqueueAroundPlayers(server, 2);
            BossArenaProgressionService.ensureUnlockedArenas(server, after.worldTier());
            // Both sides of the threshold are checked so the citadel is located and announced only
            // on the kill that crosses it. For example, going from one below the required tier to
            // two above still triggers it once.
            if (before.worldTier() < LastEchoProfile.REQUIRED_WORLD_TIER && after.worldTier() >= LastEchoProfile.REQUIRED_WORLD_TIER) {
                BlockPos citadel = LastEchoCitadelService.ensureLocated(server);
                // A null position skips the broadcast, but progress is still synced.
                if (citadel != null) broadcast(server, "§5The Citadel of the Last Echo now awaits in the outer End.");
            }
        }
        // Runs on every recorded kill, not only on tier changes.
        syncProgress(server);
    }

    /**
     * Returns an empty array, never null, when the kill does not count. Bosses are tested before
     * the dimension checks, so they count in any dimension.
     */
    private static WorldProgressionObjective[] objectivesFor(LivingEntity defeated, WorldTierStage stage) {
        // Only the overworld branch fills this list; it holds the total plus at most one family
        // entry.
        List<WorldProgressionObjective> result = new ArrayList<>(3);
        Level level = defeated.m_9236_();
        if (stage == WorldTierStage.OVERWORLD_HUNT) {
            // The dimension must match a fixed Level key and the victim must be a Monster, or no
            // credit is given.
            if (level.m_46472_() != Level.f_46428_ || !(defeated instanceof Monster)) return new WorldProgressionObjective[0];
            result.add(WorldProgressionObjective.OVERWORLD_TOTAL);
            // Only the first matching family is added. Vanilla ZombifiedPiglin extends Zombie, so
            // in this stage it counts toward the zombie family.
            if (defeated instanceof Zombie) result.add(WorldProgressionObjective.ZOMBIE_FAMILY);
            else if (defeated instanceof AbstractSkeleton) result.add(WorldProgressionObjective.SKELETON_FAMILY);
            else if (defeated instanceof Spider) result.add(WorldProgressionObjective.SPIDER_FAMILY);
            else if (defeated instanceof Creeper) result.add(WorldProgressionObjective.CREEPER);
            else if (defeated instanceof EnderMan) result.add(WorldProgressionObjective.ENDERMAN_OVERWORLD);
            else if (defeated instanceof Witch) result.add(WorldProgressionObjective.WITCH);
            else if (defeated instanceof AbstractIllager || defeated instanceof Ravager) result.add(WorldProgressionObjective.ILLAGER);
            return result.toArray(WorldProgressionObjective[]::new);
        }
        if (stage == WorldTierStage.NETHER_CONQUEST) {
            if (defeated instanceof InfernalCrucibleEntity) return new WorldProgressionObjective[]{WorldProgressionObjective.INFERNAL_CRUCIBLE};
            if (defeated instanceof WitherBoss) return new WorldProgressionObjective[]{WorldProgressionObjective.WITHER};
            // Ghast and MagmaCube are allowed by name because in vanilla neither extends Monster.
            if (level.m_46472_() != Level.f_46429_ || (!(defeated instanceof Monster) && !(defeated instanceof Ghast) && !(defeated instanceof MagmaCube))) return new WorldProgressionObjective[0];
            result.add(WorldProgressionObjective.NETHER_TOTAL);
            // PiglinBrute is listed separately because in vanilla it does not extend Piglin.
            if (defeated instanceof Piglin || defeated instanceof PiglinBrute)
                result.add(WorldProgressionObjective.PIGLIN_FAMILY);
            else if (defeated instanceof ZombifiedPiglin) result.add(WorldProgressionObjective.ZOMBIFIED_PIGLIN);
            else if (defeated instanceof Blaze) result.add(WorldProgressionObjective.BLAZE);
            else if (defeated instanceof MagmaCube) result.add(WorldProgressionObjective.MAGMA_CUBE);
            else if (defeated instanceof Ghast) result.add(WorldProgressionObjective.GHAST);
            else if (defeated instanceof WitherSkeleton) result.add(WorldProgressionObjective.WITHER_SKELETON);
            return result.toArray(WorldProgressionObjective[]::new);
        }
        if (stage == WorldTierStage.END_CONQUEST) {
            if (defeated instanceof AethericBulwarkEntity) return new WorldProgressionObjective[]{WorldProgressionObjective.AETHERIC_BULWARK};
            if (defeated instanceof EnderDragon) return new WorldProgressionObjective[]{WorldProgressionObjective.ENDER_DRAGON};
            if (level.m_46472_() != Level.f_46430_) return new WorldProgressionObjective[0];
            // Any other End mob gives no credit; this stage has no total counter.
            if (defeated instanceof EnderMan) return new WorldProgressionObjective[]{WorldProgressionObjective.ENDERMAN_END};
            if (defeated instanceof Shulker) return new WorldProgressionObjective[]{WorldProgressionObjective.SHULKER};
            return new WorldProgressionObjective[0];
        }
        // This stage only counts kills in one dimension. Anything else falls through to the empty
        // result.
        if (stage == WorldTierStage.DEEP_WORLD_CONQUEST && level.m_46472_() == Level.f_46428_) {
            if (defeated instanceof DeepboundWardenEntity) return new WorldProgressionObjective[]{WorldProgressionObjective.DEEPBOUND_WARDEN};
            // ElderGuardian must be tested before Guardian because it extends Guardian in vanilla.
            // One elder kill credits both objectives.
            if (defeated instanceof ElderGuardian) return new WorldProgressionObjective[]{WorldProgressionObjective.GUARDIAN, WorldProgressionObjective.ELDER_GUARDIAN};
            if (defeated instanceof Guardian) return new WorldProgressionObjective[]{WorldProgressionObjective.GUARDIAN};
            if (defeated instanceof Warden) return new WorldProgressionObjective[]{WorldProgressionObjective.WARDEN};
        }
        return new WorldProgressionObjective[0];
    }

    /**
     * Credit goes to the direct source entity if it is a server player. Otherwise it goes to the
     * victim's credited entity if that is a server player, and is null in every other case.
     */
    private static ServerPlayer creditedPlayer(LivingDeathEvent event) {
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof ServerPlayer player) return player;
        return event.getEntity().m_21232_() instanceof ServerPlayer credited ? credited : null;
    }

    private static void announceCompletedObjectives(ServerPlayer player, WorldProgressionState before,
                                                    WorldProgressionState after, WorldProgressionObjective[] touched) {
        for (WorldProgressionObjective objective : touched) {
            // Only objectives touched by this kill are checked, and only a false-to-true change is
            // announced, so repeat kills stay silent.
            if (!before.objectiveComplete(objective) && after.objectiveComplete(objective)) {
                player.m_213846_(Component.m_237113_("§6Velvoto EMC: §aObjective complete: §e"
                        + objective.displayName() + "§7."));
            }
        }
    }

    /**
     * Sends two broadcasts: completion of the tier, then the raised threat.
     */
    private static void announceTier(MinecraftServer server, int worldTier) {
        // Tiers 1 to 3 get their own formatting code. Any other value, such as 0 or 4, uses the
        // default.
        String color = switch (worldTier) {
            case 1 -> "§a";
            case 2 -> "§6";
            case 3 -> "§5";
            default -> "§d";
        };
        broadcast(server, "§6Velvoto EMC: " + color + "World Tier " + roman(worldTier)
                + " §7completed. Wireless Core " + roman(worldTier) + " is now unlocked.");
        broadcast(server, "§4World Threat has risen to Tier " + roman(worldTier)
                + ". §7Hostile creatures have grown stronger.");
    }

    /**
     * Only 2 to 4 have numerals; 1 and any other value, such as 5, become "I".
     */
    private static String roman(int tier) {
        return switch (tier) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> "I";
        };
    }

    /**
     * Every online player is synced, not only the killer, because world progress is shared.
     */
    private static void syncProgress(MinecraftServer server) {
        for (ServerPlayer online : server.m_6846_().m_11314_()) VelvotoEMC.syncPlayerData(online);
    }

    /**
     * Sends the same plain-text message to each player online at the time of the call.
     */
    private static void broadcast(MinecraftServer server, String message) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) player.m_213846_(Component.m_237113_(message));
    }
}

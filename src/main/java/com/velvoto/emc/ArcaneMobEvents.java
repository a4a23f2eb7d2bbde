/*
 * Gives some mobs a stored spell type and casts that spell at their current target on a countdown.
 * tryAssignArcaneAbility is called from elsewhere with a tier; it writes a type string and a
 * starting cooldown into the mob's persistent data and puts a matching item in its main hand.
 * onLivingTick reads the same two keys on every tick. It counts the cooldown down, then sends the
 * mob to one cast method by type. A new cooldown from cooldownFor is stored only when the cast
 * method returns true.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.GameplayConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArcaneMobEvents {
    /**
     * Persistent-data keys shared by assignment and ticking; a mob with no non-empty type under
     * ARCANE_TYPE is ignored by onLivingTick.
     */
    private static final String ARCANE_TYPE = "VelvotoEMCArcaneMobType";
    private static final String ARCANE_COOLDOWN = "VelvotoEMCArcaneMobCooldown";

    private ArcaneMobEvents() {
    }

    public static void tryAssignArcaneAbility(LivingEntity entity, int tier) {
        if (!(entity instanceof Mob mob) || tier < 2 || entity.m_21233_() >= 200.0F || !mob.m_21205_().m_41619_()) {
            return;
        }
        // A mob that already has a type keeps it, so repeated calls never re-roll or re-equip it.
        if (mob.getPersistentData().m_128441_(ARCANE_TYPE) || entity instanceof EnderMan || entity instanceof FlyingMob) {
            return;
        }
        // The index is capped at 4, so tiers 2, 3 and 4 use their own entries and any higher tier
        // reuses entry 4; tiers below 2 never reach here.
        double chance = GameplayConfig.current().world.mobThreatScaling.arcaneMobChanceByTier[Math.min(4, tier)];
        if (mob.m_217043_().m_188500_() >= chance) {
            return;
        }
        // Below tier 4 only rolls 0 to 2 occur, so only web, frost and shulker are possible; storm
        // and teleport need tier 4 or more.
        int roll = mob.m_217043_().m_188503_(tier >= 4 ? 5 : 3);
        String type = roll == 0 ? "web" : roll == 1 ? "frost" : roll == 2 ? "shulker" : roll == 3 ? "storm" : "teleport";
        mob.getPersistentData().m_128359_(ARCANE_TYPE, type);
        // The first cast waits 80 ticks plus a random m_188503_(80) roll, so freshly assigned mobs
        // do not act at once.
        mob.getPersistentData().m_128405_(ARCANE_COOLDOWN, 80 + mob.m_217043_().m_188503_(80));
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(itemFor(type)));
        // A drop chance of 0 for the main hand.
        mob.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().f_46443_ || !mob.m_6084_()) {
            return;
        }
        String type = mob.getPersistentData().m_128461_(ARCANE_TYPE);
        if (type.isEmpty()) {
            return;
        }
        // The cooldown drops by one per tick, and the cast is tried only once it reaches 0.
        int cooldown = mob.getPersistentData().m_128451_(ARCANE_COOLDOWN);
        if (cooldown > 0) {
            mob.getPersistentData().m_128405_(ARCANE_COOLDOWN, cooldown - 1);
            return;
        }
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_() || target.m_5833_() || target instanceof Player player && player.m_7500_()) {
            return;
        }
        double distance = mob.m_20270_(target);
        // 28 is the outer limit for every type; each cast method applies its own tighter check or,
        // for teleport, a minimum.
        if (distance > 28.0) {
            return;
        }
        ServerLevel level = (ServerLevel) mob.m_9236_();
        boolean cast = switch (type) {
            case "web" -> castWeb(level, mob, target, distance);
            case "frost" -> castFrost(level, mob, target, distance);
            case "shulker" -> castShulker(level, mob, target, distance);
            case "storm" -> castStorm(level, mob, target, distance);
            case "teleport" -> castTeleport(level, mob, target, distance);
            default -> false;
        };
        // A cast that returns false leaves the cooldown at 0, so the cast is tried again on the
        // next tick.
        if (cast) {
            mob.getPersistentData().m_128405_(ARCANE_COOLDOWN, cooldownFor(type, mob));
        }
    }

    private static boolean castWeb(ServerLevel level, Mob mob, LivingEntity target, double distance) {
        // The target must be within 22 blocks and must pass the m_142582_ check.
        if (distance > 22.0 || !mob.m_142582_(target)) {
            return false;
        }
        target.m_7601_(Blocks.f_50033_.m_49966_(), new Vec3(0.15, 0.05, 0.15));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 3));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 0));
        level.m_8767_(ParticleTypes.f_123754_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 18, 0.45, 0.65, 0.45, 0.03);
        level.m_5594_(null, mob.m_20183_(), SoundEvents.f_12432_, SoundSource.HOSTILE, 1.0F, 0.65F);
        return true;
    }

    private static boolean castFrost(ServerLevel level, Mob mob, LivingEntity target, double distance) {
        if (distance > 26.0 || !mob.m_142582_(target)) {
            return false;
        }
        // Deals 5 damage from a source built for this mob, then stacks the status effect.
        // m_146917_ only raises the target's value to 120 and never lowers a higher one.
        target.m_6469_(level.m_269111_().m_269333_(mob), 5.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2));
        target.m_146917_(Math.max(target.m_146888_(), 120));
        level.m_8767_(ParticleTypes.f_175821_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 24, 0.4, 0.8, 0.4, 0.03);
        level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11983_, SoundSource.HOSTILE, 0.8F, 1.6F);
        return true;
    }

    private static boolean castShulker(ServerLevel level, Mob mob, LivingEntity target, double distance) {
        if (distance > 22.0 || !mob.m_142582_(target)) {
            return false;
        }
        target.m_6469_(level.m_269111_().m_269333_(mob), 4.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 45, 0));
        level.m_8767_(ParticleTypes.f_123760_, target.m_20185_(), target.m_20186_() + 0.8, target.m_20189_(), 28, 0.45, 0.65, 0.45, 0.2);
        level.m_5594_(null, mob.m_20183_(), SoundEvents.f_12417_, SoundSource.HOSTILE, 1.0F, 0.9F);
        return true;
    }

    private static boolean castStorm(ServerLevel level, Mob mob, LivingEntity target, double distance) {
        BlockPos strikePos = target.m_20183_();
        // Both level checks run on the block the target stands in; if either fails, nothing is
        // spawned and no cooldown is used.
        if (distance > 24.0 || !mob.m_142582_(target) || !level.m_46758_(strikePos) || !level.m_45527_(strikePos)) {
            return false;
        }
        level.m_8767_(ParticleTypes.f_175830_, target.m_20185_(), target.m_20186_() + 0.1, target.m_20189_(), 35, 0.6, 0.1, 0.6, 0.05);
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        // The created bolt is placed and added only when it is not null; the sound still plays and
        // the method returns true.
        if (bolt != null) {
            bolt.m_20219_(Vec3.m_82539_(strikePos));
            level.m_7967_(bolt);
        }
        level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0F, 0.8F);
        return true;
    }

    private static boolean castTeleport(ServerLevel level, Mob mob, LivingEntity target, double distance) {
        // Already close and in sight: no need to reposition.
        if (distance < 7.0 && mob.m_142582_(target)) {
            return false;
        }
        // Up to 10 random spots on a ring 3 to 7 blocks around the target. For example, with a
        // target at (10.4, 64, -3.2), angle π/2 and radius 5, the spot is x 10, z 1, starting at y
        // 64.
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = mob.m_217043_().m_188500_() * Math.PI * 2.0;
            double radius = 3.0 + mob.m_217043_().m_188500_() * 4.0;
            int x = Mth.m_14107_(target.m_20185_() + Math.cos(angle) * radius);
            int z = Mth.m_14107_(target.m_20189_() + Math.sin(angle) * radius);
            int y = Mth.m_14107_(target.m_20186_());
            BlockPos feet = new BlockPos(x, y, z);
            // Steps down while the block below passes m_60795_, but stops one block above the
            // level's minimum height.
            while (y > level.m_141937_() + 1 && level.m_8055_(feet.m_7495_()).m_60795_()) {
                feet = feet.m_7495_();
                y--;
            }
            // The spot is used only if the block below passes the m_60783_ check on its UP face
            // and both the feet and head blocks pass m_60795_; otherwise the next attempt begins.
            if (!level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP)
                    || !level.m_8055_(feet).m_60795_()
                    || !level.m_8055_(feet.m_7494_()).m_60795_()) {
                continue;
            }
            // Particles are spawned before and after m_6021_, so they show at both the old and the
            // new position.
            level.m_8767_(ParticleTypes.f_123760_, mob.m_20185_(), mob.m_20186_() + 0.8, mob.m_20189_(), 32, 0.4, 0.8, 0.4, 0.2);
            // The added 0.5 centres the mob on the chosen block.
            mob.m_6021_(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5);
            level.m_8767_(ParticleTypes.f_123760_, mob.m_20185_(), mob.m_20186_() + 0.8, mob.m_20189_(), 32, 0.4, 0.8, 0.4, 0.2);
            level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);
            return true;
        }
        // If all 10 attempts fail, the method returns false and is retried on the next tick.
        return false;
    }

    private static Item itemFor(String type) {
        return switch (type) {
            case "web" -> VelvotoEMC.WEBCASTER.get();
            case "frost" -> VelvotoEMC.FROSTBOLT_WAND.get();
            case "shulker" -> VelvotoEMC.SHULKER_SEEKER.get();
            case "storm" -> VelvotoEMC.STORMCALLER.get();
            // The default case covers "teleport", the only other type that can be assigned.
            default -> VelvotoEMC.VOID_TRANSLOCATOR.get();
        };
    }

    private static int cooldownFor(String type, Mob mob) {
        int base = switch (type) {
            case "web" -> 240;
            case "frost" -> 200;
            case "shulker" -> 260;
            case "storm" -> 320;
            default -> 240;
        };
        // A random m_188503_(81) roll is added to the base. For example, storm with a roll of 40
        // gives 360 ticks before the next cast.
        return base + mob.m_217043_().m_188503_(81);
    }
}

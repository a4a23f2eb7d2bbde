/*
 * Handles an altar item in the Nether with two actions, both running only on the server. Using it
 * on an Infernal Crucible altar block checks that the other Nether-conquest objectives are done,
 * starts the boss summon through ArenaSummonService, and consumes one eye only once the summon has
 * started. Right-clicking in the air finds the nearest arena, from the registry or by searching,
 * and may build it if it is missing. It then traces a particle line from the player's eyes toward
 * it and reports the horizontal distance.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.WorldProgressionObjective;
import com.velvoto.emc.common.WorldProgressionState;
import com.velvoto.emc.common.WorldTierStage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Consumed on an Infernal Crucible altar to start the boss summon; right-click points toward the arena. */
public final class EyeOfTheCrucibleItem extends Item {
    public EyeOfTheCrucibleItem(Properties p) {
        super(p.m_41487_(16).m_41486_());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // The client reports success without acting; all of the real work happens on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(ctx.m_43723_() instanceof ServerPlayer player)) return InteractionResult.PASS;
        if (level.m_46472_() != Level.f_46429_) return InteractionResult.PASS;
        BlockPos clicked = ctx.m_8083_();
        BlockPos center = InfernalCrucibleArenaService.findAltarCenter((ServerLevel) level, clicked);
        // The clicked block must itself belong to the altar found around it, not just sit near
        // one.
        if (center == null || !InfernalCrucibleArenaService.isAltar(clicked, center)) return InteractionResult.PASS;
        // For players without the ability flag, the first incomplete NETHER_CONQUEST objective
        // other than the crucible's own is reported as count/required, and the use fails without
        // consuming anything.
        if (!player.m_150110_().f_35937_) {
            WorldProgressionState state = WorldProgressionData.get(player.f_8924_).snapshot();
            for (WorldProgressionObjective objective : WorldProgressionObjective.values()) {
                if (objective.stage() == WorldTierStage.NETHER_CONQUEST
                        && objective != WorldProgressionObjective.INFERNAL_CRUCIBLE
                        && !state.objectiveComplete(objective)) {
                    player.m_5661_(Component.m_237113_("The crucible rejects the eye. Missing: "
                            + objective.displayName() + " (" + state.count(objective) + '/'
                            + state.required(objective) + ")."), true);
                    return InteractionResult.FAIL;
                }
            }
        }
        // start returns false when the altar is already channeling or the boss is present.
        if (!ArenaSummonService.start((ServerLevel) level, center,
                ArenaSummonService.BossKind.INFERNAL_CRUCIBLE)) {
            player.m_5661_(Component.m_237113_("The altar is already channeling or the boss is present."), true);
            return InteractionResult.FAIL;
        }
        // The eye is used up only after the summon has started, so every failure path keeps it.
        if (!player.m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        player.m_5661_(Component.m_237113_("The crucible begins drawing heat from the arena..."), true);
        return InteractionResult.CONSUME;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        ServerPlayer sp = (ServerPlayer) player;
        if (level.m_46472_() != Level.f_46429_) {
            sp.m_5661_(Component.m_237113_("The Eye of the Crucible only responds in the Nether."), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        ServerLevel sl = (ServerLevel) level;
        // Known arenas in the registry are checked first; a fresh search runs only when none is
        // recorded.
        BlockPos target = BossArenaRegistryData.get(sp.f_8924_).nearest(BossArenaRegistryData.Kind.INFERNAL, player.m_20183_());
        if (target == null) target = InfernalCrucibleArenaService.locateArena(sl, player.m_20183_());
        if (target == null) {
            sp.m_5661_(Component.m_237113_("The eye cannot find a Nether Fortress suitable for the arena."), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // A missing arena is built only for players with the ability flag or once the world tier
        // has reached 1; otherwise the eye still points at the location.
        if (!InfernalCrucibleArenaService.hasArena(sl, target)
                && (player.m_150110_().f_35937_ || WorldProgressionData.get(sp.f_8924_).snapshot().worldTier() >= 1)) InfernalCrucibleArenaService.buildArena(sl, target);

        Vec3 eye = player.m_146892_();
        Vec3 targetVec = Vec3.m_82512_(target);
        Vec3 delta = targetVec.m_82546_(eye);
        Vec3 dir = delta.m_82541_();
        // Steps of 0.5 from i=2 to 60 place particles from 1 to 30 blocks out along the direction,
        // with two extra particle types on every third step.
        for (int i = 2; i <= 60; i++) {
            double d = i * 0.5;
            double px = eye.f_82479_ + dir.f_82479_ * d;
            double py = eye.f_82480_ + dir.f_82480_ * d;
            double pz = eye.f_82481_ + dir.f_82481_ * d;
            sl.m_8767_(ParticleTypes.f_123744_, px, py, pz, 2, 0.03, 0.03, 0.03, 0.01);
            if (i % 3 == 0) {
                sl.m_8767_(ParticleTypes.f_123756_, px, py, pz, 1, 0.02, 0.02, 0.02, 0.01);
                sl.m_8767_(ParticleTypes.f_123762_, px, py, pz, 1, 0.02, 0.02, 0.02, 0.01);
            }
        }
        // Horizontal distance only, ignoring height: a delta of (30, -10, 40) reports 50.
        long dist = Math.round(Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_));
        sp.m_5661_(Component.m_237113_("The Eye of the Crucible points toward the Infernal Crucible ("
                + dist + " blocks away)."), true);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 0.7F);
        // The 30-tick cooldown applies only after a successful point, not after the failure
        // messages.
        player.m_36335_().m_41524_(this, 30);
        return InteractionResultHolder.m_19090_(stack);
    }
}

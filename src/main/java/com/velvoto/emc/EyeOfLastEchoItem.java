/*
 * Item with two actions, both gated by comparing the world tier from WorldProgressionData against
 * LastEchoProfile.REQUIRED_WORLD_TIER. Used on a block, it passes the position and stack to
 * LastEchoCitadelService.useRespawnFountain. Used otherwise, it asks
 * LastEchoCitadelService.ensureLocated for the citadel, then shows a particle trail toward it
 * along with the horizontal distance.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.LastEchoProfile;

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

public final class EyeOfLastEchoItem extends Item {
    public EyeOfLastEchoItem(Properties p) {
        super(p.m_41487_(1).m_41486_());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // While f_46443_ is set, no check runs and PASS is returned.
        if (level.f_46443_) return InteractionResult.PASS;
        if (ctx.m_43723_() instanceof ServerPlayer player) {
            // A true f_35937_ from m_150110_() skips the tier gate; otherwise a tier below the
            // requirement fails with the locked message.
            if (!player.m_150110_().f_35937_ && WorldProgressionData.get(player.f_8924_).snapshot().worldTier() < LastEchoProfile.REQUIRED_WORLD_TIER) {
                player.m_5661_(Component.m_237115_("message.velvoto_emc.last_echo.locked"), true);
                return InteractionResult.FAIL;
            }
            // Only a true service result consumes the use; anything else falls through to the
            // default Item handling.
            if (LastEchoCitadelService.useRespawnFountain((ServerLevel) level, ctx.m_8083_(), player, ctx.m_43722_())) {
                return InteractionResult.CONSUME;
            }
        }
        return super.m_6225_(ctx);
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // A true m_41519_ for this item fails the use before the level and tier checks.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
        ServerPlayer sp = (ServerPlayer) player;
        if (!sp.m_150110_().f_35937_
                && WorldProgressionData.get(sp.f_8924_).snapshot().worldTier() < LastEchoProfile.REQUIRED_WORLD_TIER) {
            sp.m_5661_(Component.m_237115_("message.velvoto_emc.last_echo.locked"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Only a level whose m_46472_() equals Level.f_46430_ continues; other levels get the
        // end_only message.
        if (!Level.f_46430_.equals(level.m_46472_())) {
            sp.m_5661_(Component.m_237115_("message.velvoto_emc.last_echo.end_only"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        BlockPos citadel = LastEchoCitadelService.ensureLocated(sp.f_8924_);
        // A null citadel position fails without any message.
        if (citadel == null) return InteractionResultHolder.m_19100_(stack);
        Vec3 delta = Vec3.m_82512_(citadel).m_82546_(player.m_20182_());
        // The vertical part is zeroed before normalising, so the trail stays flat at 1.2 above the
        // player.
        Vec3 flat = new Vec3(delta.f_82479_, 0.0, delta.f_82481_).m_82541_();
        ServerLevel sl = (ServerLevel) level;
        // Nine particles are placed, at 2, 4, … up to 18 units along that direction.
        for (int i = 2; i <= 18; i += 2) {
            sl.m_8767_(ParticleTypes.f_235898_, player.m_20185_() + flat.f_82479_ * i, player.m_20186_() + 1.2,
                    player.m_20189_() + flat.f_82481_ * i, 1, 0.05, 0.05, 0.05, 0.0);
        }
        // Height is ignored: a delta of (30, 50, 40) gives sqrt(900 + 1600) = 50.
        long distance = Math.round(Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_));
        sp.m_5661_(Component.m_237110_("message.velvoto_emc.last_echo.direction", distance), true);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11898_, SoundSource.PLAYERS, 1.0F, 0.65F);
        // Only a completed search reaches this call with 100; every earlier exit skips it.
        player.m_36335_().m_41524_(this, 100);
        return InteractionResultHolder.m_19090_(stack);
    }
}

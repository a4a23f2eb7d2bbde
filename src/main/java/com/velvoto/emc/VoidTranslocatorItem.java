/*
 * One use, run on the server, raycasts from the player to a range set by the Core tier times the
 * resonant set bonus. If the spot above the hit block and the one over it both pass m_247087_, the
 * player moves there. Checks run in a fixed order: cooldown, side, target, then EMC. EMC is
 * therefore spent only once a valid spot is found, and the cooldown starts only after a completed
 * jump.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CustomUtilityProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Takes the player onto the block it looks at, within the Core tier's range, for a fixed EMC cost.
 */
public final class VoidTranslocatorItem extends Item {
    public VoidTranslocatorItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // An active cooldown on this item ends the use before anything else is checked.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack);
        if (level.f_46443_ || !(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.m_19090_(stack);
        // The tier is at least 1, so a stack whose stored tier is 0 or below still gets tier 1's
        // range.
        int tier = Math.max(1, CoreTierData.get(stack).level());
        double range = CustomUtilityProfile.translocatorRange(tier) * ResonantSetBonus.voidTranslocatorMultiplier(player);
        HitResult hit = player.m_19907_(range, 1.0F, false);
        // top is the standing spot derived from the hit block; a miss or a non-block hit leaves it
        // null.
        BlockPos top = hit.m_6662_() == HitResult.Type.BLOCK ? ((BlockHitResult) hit).m_82425_().m_7494_() : null;
        // Both top and the block over it must pass m_247087_, giving the player two blocks of
        // room. The failure message shows the range rounded, so 31.6 reads as 32.
        if (top == null || !level.m_8055_(top).m_247087_() || !level.m_8055_(top.m_7494_()).m_247087_()) {
            player.m_5661_(Component.m_237113_("§cNo block to stand on within §e" + Math.round(range) + " blocks"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        long cost = CustomUtilityProfile.translocatorCost();
        // spend returns false when the player cannot pay. Nothing has changed yet at this point,
        // so position and cooldown stay as they were.
        if (!EmcTransactionService.spend(serverPlayer, cost)) {
            EmcFailureMessages.show(serverPlayer, cost);
            return InteractionResultHolder.m_19100_(stack);
        }
        ServerLevel serverLevel = (ServerLevel) level;
        // The particles mark the starting position, because they are sent before the move.
        serverLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                20, 0.4, 0.6, 0.4, 0.2);
        Vec3 destination = Vec3.m_82539_(top);
        // The player keeps the current yaw and pitch; only the position changes.
        serverPlayer.m_8999_(serverLevel, destination.f_82479_, destination.f_82480_, destination.f_82481_,
                player.m_146908_(), player.m_146909_());
        // The sound plays at the destination block, not at the start.
        level.m_5594_(null, top, SoundEvents.f_12287_, SoundSource.PLAYERS, 1.0F, 1.2F);
        player.m_36335_().m_41524_(this, CustomUtilityProfile.translocatorCooldownTicks());
        player.m_5661_(Component.m_237113_("§5Translocated §7(-" + cost + " EMC)"), true);
        return InteractionResultHolder.m_19090_(stack);
    }
}

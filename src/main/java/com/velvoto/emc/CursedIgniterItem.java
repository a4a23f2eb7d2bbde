/*
 * Places cursed soul fire in the space chosen by a use-on-block action, paid for in EMC. Both
 * sides check the space first; the client only reports success, and the server charges a cost
 * derived from the stack's CoreI tier before it places the fire and plays a particle and sound
 * effect.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.UtilityItemProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class CursedIgniterItem extends Item {
    public CursedIgniterItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        ItemStack stack = context.m_43722_();
        // The target is the context's block position moved one step in the direction carried by
        // the same context.
        BlockPos target = context.m_8083_().m_121945_(context.m_43719_());
        // This placement check runs before the client/server split, so both sides reject an
        // unusable spot in the same way and nothing is charged.
        if (!level.m_8055_(target).m_247087_() || !VelvotoEMC.CURSED_SOUL_FIRE.get().m_49966_().m_60710_(level, target)) return InteractionResult.FAIL;
        // The client stops here with SUCCESS, and only the server spends EMC and changes the
        // world.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(context.m_43723_() instanceof ServerPlayer player)) return InteractionResult.FAIL;
        int core = CoreTierData.get(stack).level();
        long cost = UtilityItemProfile.cursedIgniterCost(core);
        // The spend comes before placement, so a failed payment shows the cost message and leaves
        // the block untouched.
        if (!EmcTransactionService.spend(player, cost)) {
            EmcFailureMessages.show(player, cost);
            return InteractionResult.FAIL;
        }
        level.m_7731_(target, VelvotoEMC.CURSED_SOUL_FIRE.get().m_49966_(), 11);
        ((ServerLevel) level).m_8767_(ParticleTypes.f_123745_, target.m_123341_() + 0.5D, target.m_123342_() + 0.35D, target.m_123343_() + 0.5D, 12, 0.25D, 0.18D, 0.25D, 0.01D);
        level.m_5594_(null, target, SoundEvents.f_11874_, SoundSource.PLAYERS, 0.9F, 0.8F);
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }
}

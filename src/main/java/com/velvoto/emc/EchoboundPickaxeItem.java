/*
 * Defines a pickaxe whose use is a slam. m_7203_ starts a use unless the item is on cooldown, and
 * m_8105_ fixes the use at SLAM_DURATION_TICKS. m_5922_ starts an EchoboundClientEffects shake
 * when f_46443_ is set; for a server player it instead runs EchoboundPickaxeEffects.slam and sets
 * a SLAM_COOLDOWN_TICKS cooldown. m_8102_ returns a flat 4096 for every block.
 */
package com.velvoto.emc;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class EchoboundPickaxeItem extends PickaxeItem {
    public static final int SLAM_DURATION_TICKS = 24;
    public static final int SLAM_COOLDOWN_TICKS = 60;

    public EchoboundPickaxeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return 4096.0F;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        // A negative m_60800_ result is the only case that returns false, both here and in
        // isCorrectToolForDrops.
        return state.m_60800_(null, null) >= 0.0F;
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return state.m_60800_(null, null) >= 0.0F;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While on cooldown, the stack comes back through m_19100_ and no use starts. Otherwise
        // m_6672_ begins the 24-tick use.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return SLAM_DURATION_TICKS;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Both branches compute the point with impactPoint, so the shake origin matches the slam
        // centre whenever the two traces agree.
        if (level.f_46443_ && entity instanceof Player player) {
            EchoboundClientEffects.startShake(EchoboundPickaxeEffects.impactPoint(player), 14, 0.85F);
        } else if (entity instanceof ServerPlayer player) {
            EchoboundPickaxeEffects.slam(player);
            // Only the server branch sets the 60-tick cooldown that m_7203_ checks.
            player.m_36335_().m_41524_(this, SLAM_COOLDOWN_TICKS);
        }
        return stack;
    }
}

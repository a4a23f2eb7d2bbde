/*
 * Milk bucket that removes harmful effects for EMC and hands back the same stack. On the server,
 * m_7203_ checks that the player can pay before the superclass starts the use, and m_5922_ charges
 * when the use finishes. It then removes each harmful effect whose level the tier accepts and
 * reports the count. The tier comes from CoreTierData, floored at 1, and EffectConsumableProfile
 * supplies both the cost and the level rule.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.EffectConsumableProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MilkBucketItem;
import net.minecraft.world.level.Level;

/**
 * Milk bucket that spends EMC to remove the harmful effects eligible for the
 * Core tier installed on the item, without being consumed.
 */
public final class PurifyingMilkItem extends MilkBucketItem implements CoreIIntegratedItem {
    public PurifyingMilkItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Refuse to start drinking when the player cannot afford the purification.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // An installedLevel of 0 or less counts as tier 1, so an item without a Core still
            // works and pays the tier-1 price.
            int tier = Math.max(1, CoreTierData.installedLevel(stack));
            long cost = EffectConsumableProfile.purificationCost(tier);
            // This is only a check and no EMC is taken here; the charge happens in m_5922_, which
            // has its own failure path.
            if (!EmcTransactionService.canSpend(serverPlayer, cost)) {
                EmcFailureMessages.show(serverPlayer, cost);
                return InteractionResultHolder.m_19100_(stack);
            }
        }
        return super.m_7203_(level, player, hand);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        int tier = Math.max(1, CoreTierData.installedLevel(stack));
        long cost = EffectConsumableProfile.purificationCost(tier);
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            // The charge comes before any effect is examined, so it is paid even when nothing is
            // removed. If spending fails, the stack is returned unchanged.
            if (!EmcTransactionService.spend(player, cost)) {
                EmcFailureMessages.show(player, cost);
                return stack;
            }
            // Eligible effects are gathered into a separate list of copies before the loop calls
            // m_21195_ for each one. A removal is counted only when that call returns true.
            List<MobEffectInstance> eligible = eligibleEffects(player, tier);
            int removed = 0;
            for (MobEffectInstance effect : eligible) {
                if (player.m_21195_(effect.m_19544_())) {
                    removed++;
                }
            }
            if (removed > 0) {
                player.m_5661_(
                        Component.m_237113_("§aRemoved " + removed + " harmful effect" + (removed == 1 ? "" : "s")
                                + " §7(-" + cost + " EMC)"),
                        true);
            } else if (tier >= 4) {
                player.m_5661_(
                        Component.m_237113_("§6You are now exactly as healthy as before. §7(-" + cost + " EMC)"),
                        true);
                SimpleAdvancements.award(player, "world/easter/absolutely_purified");
            } else {
                player.m_5661_(Component.m_237113_("§7No eligible harmful effects were found. §8(-" + cost + " EMC)"), true);
            }
        }
        // The same stack is returned on every path, so the bucket is never used up.
        return stack;
    }

    private static List<MobEffectInstance> eligibleEffects(LivingEntity entity, int tier) {
        List<MobEffectInstance> result = new ArrayList<>();
        for (MobEffectInstance effect : entity.m_21220_()) {
            if (isEligible(effect, tier)) {
                result.add(new MobEffectInstance(effect));
            }
        }
        return result;
    }

    /**
     * Example: at tier 2, an effect passes only if its category is HARMFUL and
     * acceptsEffectLevel(2, its m_19564_ value) is true.
     */
    private static boolean isEligible(MobEffectInstance effect, int tier) {
        return effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL
                && EffectConsumableProfile.acceptsEffectLevel(tier, effect.m_19564_());
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}

/*
 * A toggle flag is kept in the stack's tag and flipped on use, with an action-bar message. While
 * the flag is on, each server inventory tick for a ServerPlayer first spends the per-tick cost. If
 * the player cannot pay, the flag is cleared and the failure shown, so the pull never runs unpaid.
 * Otherwise every item entity within the player's box, grown by a tier-dependent radius, gets a
 * velocity aimed at the player.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CustomUtilityProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Switched on and off by use; while on and in a player's inventory it pulls dropped items in its square toward the
 * player each tick, paying its upkeep, and switches itself off when the player cannot pay.
 */
public final class AttractionCatalystItem extends Item {
    /**
     * A missing key reads as false, so a fresh stack starts off.
     */
    private static final String TAG_ACTIVE = "VelvotoEMCAttractionActive";

    public AttractionCatalystItem(Properties properties) {
        // Limits the stack size to 1, so the flag in the tag always belongs to a single catalyst.
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            // Flipped and written only on the server; the tag change reaches the client through
            // normal item sync.
            boolean active = !isActive(stack);
            stack.m_41784_().m_128379_(TAG_ACTIVE, active);
            player.m_5661_(Component.m_237113_(active ? "§aAttraction Catalyst enabled" : "§7Attraction Catalyst disabled"), true);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs only on the server, only for a ServerPlayer holder, and only while the flag is on.
        if (level.f_46443_ || !(entity instanceof ServerPlayer player) || !isActive(stack)) return;
        long cost = CustomUtilityProfile.attractionCostPerTick();
        // The cost is charged each tick before any pull, so one unpaid tick switches the catalyst
        // off.
        if (!EmcTransactionService.spend(player, cost)) {
            stack.m_41784_().m_128379_(TAG_ACTIVE, false);
            EmcFailureMessages.show(player, cost);
            return;
        }
        // An installed level of 0 is raised to 1, so a catalyst without a Core still uses the
        // tier-1 radius.
        int radius = CustomUtilityProfile.attractionRadius(Math.max(1, CoreTierData.installedLevel(stack)));
        double strength = CustomUtilityProfile.attractionPullStrength();
        for (ItemEntity item : level.m_45976_(ItemEntity.class, player.m_20191_().m_82400_(radius))) {
            // Replaces, rather than adds to, the item's motion with a unit vector toward the
            // player scaled by strength. With strength 0.5, an item moves 0.5 blocks per tick at
            // any distance.
            item.m_20256_(player.m_20182_().m_82546_(item.m_20182_()).m_82541_().m_82490_(strength));
        }
    }

    private static boolean isActive(ItemStack stack) {
        // False when the stack has no tag at all.
        return stack.m_41782_() && stack.m_41783_().m_128471_(TAG_ACTIVE);
    }
}

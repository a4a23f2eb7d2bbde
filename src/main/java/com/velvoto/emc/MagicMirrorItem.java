/*
 * The item handles three uses. Use on a Waypoint Anchor links the mirror to it and selects the
 * anchor. Sneak-use switches between home and anchor. Plain use starts a channel, and when the
 * channel ends the trip is worked out again and paid. trip is shared by the start check and the
 * finish: it resolves the destination, enforces the range in the same dimension, prices the trip
 * and checks the player can pay. A cooldown follows each completed trip.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CustomUtilityProfile;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Held use takes the player home (respawn point, else world spawn) or to its linked Waypoint Anchor,
 * paying EMC by distance; use on an anchor links it, sneak-use switches between home and anchor.
 */
public final class MagicMirrorItem extends Item {
    /**
     * The resolved destination and its price, taken from the same data used for both checking and
     * charging.
     */
    private record Trip(ServerLevel level, Vec3 pos, long cost) {}

    public MagicMirrorItem(Properties properties) {
        // Limits the stack size to 1, so the link and mode in the tag belong to one mirror.
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // Any other block passes, so the ordinary use (m_7203_) can run instead.
        if (!(level.m_8055_(context.m_8083_()).m_60734_() instanceof WaypointAnchorBlock)) return InteractionResult.PASS;
        // The client only reports success; linking happens on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        ItemStack stack = context.m_43722_();
        MirrorWaypointUtil.link(stack, level, context.m_8083_());
        // Linking also selects the anchor as the destination.
        MirrorWaypointUtil.setUsingAnchor(stack, true);
        if (context.m_43723_() != null) {
            context.m_43723_().m_5661_(Component.m_237113_("§bMagic Mirror linked to the Waypoint Anchor at §e"
                    + context.m_8083_().m_123344_()), true);
        }
        // A null player plays the sound for everyone nearby, the user included.
        level.m_5594_(null, context.m_8083_(), SoundEvents.f_12107_, SoundSource.PLAYERS, 0.8f, 1.15f);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Sneak-use only switches the destination and never starts a channel or checks the
        // cooldown.
        if (player.m_6144_()) {
            if (!level.f_46443_) {
                boolean anchor = !MirrorWaypointUtil.isUsingAnchor(stack);
                MirrorWaypointUtil.setUsingAnchor(stack, anchor);
                player.m_5661_(Component.m_237113_("§bMagic Mirror destination: §e" + (anchor ? "Waypoint Anchor" : "Home")), true);
            }
            return InteractionResultHolder.m_19090_(stack);
        }
        // Checked before any trip work, so a cooling mirror neither charges nor channels.
        if (player.m_36335_().m_41519_(this)) {
            player.m_5661_(Component.m_237113_("§cMagic Mirror is cooling down"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Refuse to start the channel when the trip would be refused at its end.
        if (!level.f_46443_ && trip((ServerPlayer) player, stack) == null) return InteractionResultHolder.m_19100_(stack);
        // Starts the channel; m_5922_ runs once it has lasted m_8105_ ticks.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return CustomUtilityProfile.magicMirrorUseDurationTicks();
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (level.f_46443_ || !(entity instanceof ServerPlayer player)) return stack;
        // Worked out again because the player may have moved, the anchor may be gone, or the
        // balance may have changed during the channel.
        Trip trip = trip(player, stack);
        // If the trip is refused or the payment fails, nothing happens and no cooldown starts.
        if (trip == null || !EmcTransactionService.spend(player, trip.cost())) return stack;
        if (MirrorWaypointUtil.isUsingAnchor(stack)) {
            // Keeps the player's current yaw and pitch across the teleport, which may cross
            // dimensions.
            player.m_8999_(trip.level(), trip.pos().f_82479_, trip.pos().f_82480_, trip.pos().f_82481_,
                    player.m_146908_(), player.m_146909_());
            trip.level().m_6263_(null, trip.pos().f_82479_, trip.pos().f_82480_, trip.pos().f_82481_,
                    SoundEvents.f_12287_, SoundSource.PLAYERS, 1.0F, 0.85F);
        } else {
            // The home teleport is delegated. Here the trip's level and position serve only for
            // the range check and the price.
            FountainPortalCompat.teleportHome(player);
        }
        // The cooldown starts only after a paid trip.
        player.m_36335_().m_41524_(this, CustomUtilityProfile.magicMirrorCooldownTicks());
        player.m_5661_(Component.m_237113_("§aThe mirror carries you "
                + (MirrorWaypointUtil.isUsingAnchor(stack) ? "to your Waypoint Anchor" : "home")
                + " §7(-" + trip.cost() + " EMC)"), true);
        return stack;
    }

    /** Where the mirror would take the player and for how much EMC, or null (the player told why) when refused. */
    private static Trip trip(ServerPlayer player, ItemStack stack) {
        ServerLevel level;
        Vec3 pos;
        if (MirrorWaypointUtil.isUsingAnchor(stack)) {
            MirrorWaypointUtil.Link link = MirrorWaypointUtil.getLink(stack);
            // The level key is built from the linked dimension id; an unloaded or unknown
            // dimension gives a null level.
            level = link == null ? null : player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, link.dimension()));
            // The anchor block must still stand at the linked position.
            if (level == null || !(level.m_8055_(link.pos()).m_60734_() instanceof WaypointAnchorBlock)) {
                player.m_5661_(Component.m_237113_("§cNo Waypoint Anchor found at the mirror's link"), true);
                return null;
            }
            // The bottom centre of the block above the anchor, so an anchor at (10, 64, -5) gives
            // (10.5, 65, -4.5).
            pos = Vec3.m_82539_(link.pos().m_7494_());
        } else {
            // Home as FountainPortalCompat.teleportHome goes: a usable respawn point, else the overworld spawn.
            BlockPos anchor = player.m_8961_();
            // If the respawn dimension's level is not available, the overworld is used.
            level = player.f_8924_.m_129880_(player.m_8963_());
            if (level == null) level = player.f_8924_.m_129783_();
            // Empty when the player has no respawn point or it cannot be used; the trip then goes
            // to the overworld spawn.
            Optional<Vec3> rested = anchor == null ? Optional.empty()
                    : Player.m_36130_(level, anchor, player.m_8962_(), player.m_8964_(), true);
            if (rested.isEmpty()) level = player.f_8924_.m_129783_();
            pos = rested.orElse(Vec3.m_82539_(level.m_220360_()));
        }
        // An installed level of 0 is raised to 1, so an unupgraded mirror uses the tier-1 range
        // and rate.
        int tier = Math.max(1, CoreTierData.installedLevel(stack));
        double range = CustomUtilityProfile.magicMirrorRange(tier);
        // The range limit applies only within the player's current dimension; cross-dimension
        // trips skip it. With a range of 500, a point 600 blocks away is refused.
        if (level == player.m_9236_() && player.m_20182_().m_82554_(pos) > range) {
            player.m_5661_(Component.m_237113_("§cDestination is beyond the mirror's range of §e"
                    + Math.round(range) + " blocks"), true);
            return null;
        }
        long cost = TeleportCostUtil.cost(player, level, pos, CustomUtilityProfile.magicMirrorEmcPerBlock(tier));
        // Only checks the balance; the charge is made when the channel finishes.
        if (!EmcTransactionService.canSpend(player, cost)) {
            EmcFailureMessages.show(player, cost);
            return null;
        }
        return new Trip(level, pos, cost);
    }
}

/*
 * Implements the live behaviour of several upgraded items as Forge event handlers and helpers,
 * keeping all per-player state in the player's persistent data. Block right-clicks lock the bound
 * compass to a block and charge EMC; item right-clicks start or cancel the recovery-compass
 * channel or drive an imbued multi-hook fishing cast; entity right-clicks fire the cursed igniter.
 * The end-of-tick player handler then advances, in order, the fishing cast, the recovery channel
 * and the far-sight spyglass. Logout, dimension change and death discard any fishing cast. The
 * helmet activation is public and is called from outside this file.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.FixedUtilityProfile;
import com.velvoto.emc.common.UtilityItemProfile;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Live mechanics for the vanilla-item-derived upgrades. */
@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VanillaItemUpgradeEvents {
    /**
     * The five RECOVERY_* keys form one channel record in the player's persistent data. The
     * presence of RECOVERY_START alone marks a channel as active, and clearRecoveryChannel removes
     * all five together.
     */
    private static final String RECOVERY_START = "VelvotoEMCRecoveryStart";
    private static final String RECOVERY_HAND = "VelvotoEMCRecoveryHand";
    private static final String RECOVERY_X = "VelvotoEMCRecoveryX";
    private static final String RECOVERY_Y = "VelvotoEMCRecoveryY";
    private static final String RECOVERY_Z = "VelvotoEMCRecoveryZ";
    /**
     * Far-sight flags, also kept in persistent data: whether scoping was active on the previous
     * tick, and whether this code added the f_19611_ effect and so may remove it.
     */
    private static final String FAR_SIGHT_ACTIVE = "VelvotoEMCFarSightActive";
    private static final String FAR_SIGHT_OWNS_NIGHT_VISION = "VelvotoEMCFarSightOwnsNightVision";

    private VanillaItemUpgradeEvents() {
    }

    @SubscribeEvent
    public static void onBoundCompassUse(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getItemStack();
        // Any other held item returns before cancelling, so other handlers and the normal
        // interaction still see the event.
        if (!stack.m_150930_(VelvotoEMC.BOUND_COMPASS.get())) {
            return;
        }

        // Cancelling happens on both sides before the server-only check, so the client also
        // suppresses the normal block interaction, while only the server charges EMC and writes
        // the tag.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // EMC is spent before anything is written, so a failed payment leaves any earlier binding
        // on the stack unchanged.
        if (!EmcTransactionService.spend(player, UtilityItemProfile.boundCompassLockCost())) {
            player.m_5661_(
                    Component.m_237113_("§cNot enough EMC. Need §e" + UtilityItemProfile.boundCompassLockCost() + " EMC"),
                    true);
            return;
        }

        // The binding is a dimension id string plus integer block coordinates on the stack's tag.
        // A new lock simply overwrites the previous values.
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("BoundDim", event.getLevel().m_46472_().m_135782_().toString());
        tag.m_128405_("BoundX", event.getPos().m_123341_());
        tag.m_128405_("BoundY", event.getPos().m_123342_());
        tag.m_128405_("BoundZ", event.getPos().m_123343_());
        player.m_5661_(Component.m_237113_("§aBound Compass locked to §e"
                + event.getPos().m_123344_() + " §7(-" + UtilityItemProfile.boundCompassLockCost()
                + " EMC)"), true);
        event.getLevel().m_5594_(null, event.getPos(), SoundEvents.f_12107_, SoundSource.PLAYERS, 0.8f, 1.15f);
    }

    @SubscribeEvent
    public static void onSpecialRightClick(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_150930_(VelvotoEMC.SOULBOUND_RECOVERY_COMPASS.get())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
            if (event.getEntity() instanceof ServerPlayer player) {
                // A second use while a channel is active cancels it; see toggleRecoveryChannel.
                toggleRecoveryChannel(player, event.getHand());
            }
            return;
        }

        if (stack.m_150930_(Items.f_42523_) && ImbuedEquipmentUtil.isImbued(stack)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
            if (event.getEntity() instanceof ServerPlayer player) {
                // Using the imbued item while a cast exists retrieves that cast instead of
                // starting a new one, so one player has at most one cast started from here.
                if (MultiFishingManager.hasActiveCast(player)) {
                    MultiFishingManager.retrieve(player);
                    return;
                }
                int coreLevel = CoreTierData.get(stack).level();
                // The hook count comes from the stack's core level. castCost is also computed
                // here, and it can depend on the player as well as the stack.
                int hooks = UtilityItemProfile.fishingCatches(coreLevel);
                long castCost = MultiFishingManager.castEmcCost(player, stack);
                // Only a balance check happens here, and no EMC is spent in this method. The cost
                // is passed on to MultiFishingManager.cast together with the hook count.
                if (!EmcTransactionService.canSpend(player, castCost)) {
                    player.m_5661_(Component.m_237113_("§cNot enough EMC for a Core-powered catch. Need §e"
                            + castCost + " EMC."), true);
                    return;
                }
                if (!MultiFishingManager.cast(player, event.getHand(), stack, hooks, castCost)) {
                    player.m_5661_(Component.m_237113_("§cUnable to create the fishing cast."), true);
                    return;
                }
                player.m_5661_(Component.m_237113_("§bCore " + coreLevel + " Fishing: §e"
                        + hooks + "× catch §7| Fixed successful-catch cost: §e" + castCost + " EMC"), true);
            }
        }
    }

    @SubscribeEvent
    public static void onCursedIgniter(PlayerInteractEvent.EntityInteract event) {
        ItemStack stack = event.getItemStack();
        if (!stack.m_150930_(VelvotoEMC.CURSED_IGNITER.get())) {
            return;
        }
        // Right-clicking a non-living entity is not cancelled, so the normal interaction still
        // runs.
        if (!(event.getTarget() instanceof LivingEntity target)) {
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The player's cooldown for the item blocks reuse. It is set at the end of a successful
        // use, after EMC has been spent.
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            player.m_5661_(Component.m_237113_("§cCursed Igniter is reloading."), true);
            return;
        }

        int coreLevel = CoreTierData.get(stack).level();
        long cost = UtilityItemProfile.cursedIgniterCost(coreLevel);
        // Payment comes before any visual effect or damage, so a failed payment has no effect on
        // the target.
        if (!EmcTransactionService.spend(player, cost)) {
            EmcFailureMessages.show(player, cost);
            return;
        }

        float damage = UtilityItemProfile.cursedIgniterDamage(coreLevel);
        int fireSeconds = UtilityItemProfile.cursedIgniterFireSeconds(coreLevel);
        spawnCursedFlameBolt(player, target);
        target.m_20254_(fireSeconds);
        // Damage is split evenly between two sources. For example, a damage value of 9 gives 4.5
        // from m_269425_ and 4.5 attributed to the player.
        float magicDamage = damage * 0.5f;
        float physicalDamage = damage - magicDamage;
        target.m_6469_(player.m_269291_().m_269425_(), magicDamage);
        // The target's f_19802_ is set to 0 between the two m_6469_ calls, so the second call runs
        // after the field has been reset.
        target.f_19802_ = 0;
        target.m_6469_(player.m_269291_().m_269075_(player), physicalDamage);
        // The same cooldown length is written both to the player's item cooldowns and, as an
        // absolute game time, to the stack through ImbuedEquipmentUtil.
        player.m_36335_().m_41524_(stack.m_41720_(), UtilityItemProfile.cursedIgniterCooldownTicks());
        ImbuedEquipmentUtil.setActionCooldownTick(stack,
                player.m_9236_().m_46467_() + UtilityItemProfile.cursedIgniterCooldownTicks());
        player.m_5661_(Component.m_237113_("§5Cursed Flame §7(-§e" + cost + " EMC§7)"), true);
    }

    private static void spawnCursedFlameBolt(ServerPlayer player, LivingEntity target) {
        // Particles are only sent through a ServerLevel. On any other level the bolt is skipped
        // silently, but the damage in the caller still applies.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Vec3 from = player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.35));
        Vec3 to = target.m_20191_().m_82399_();
        Vec3 delta = to.m_82546_(from);
        // About four points are drawn per block of distance, with at least four steps. A distance
        // of 2.3 gives ceil(9.2) = 10 steps, while 0.5 gives ceil(2) = 2, raised to 4.
        int steps = Math.max(4, (int) Math.ceil(delta.m_82553_() * 4.0));
        // The loop includes i == steps, so both endpoints get a particle: 10 steps draw 11 points,
        // from the fraction 0 through to 1.
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_(i / (double) steps));
            level.m_8767_(ParticleTypes.f_123745_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.015, 0.015,
                    0.015, 0.0);
        }
    }

    @SubscribeEvent
    public static void onFishingPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Each of these three handlers discards the player's cast, so a cast does not outlive
            // the session, the dimension or the life it started in.
            MultiFishingManager.discard(player);
        }
    }

    @SubscribeEvent
    public static void onFishingPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MultiFishingManager.discard(player);
        }
    }

    @SubscribeEvent
    public static void onFishingPlayerDeath(LivingDeathEvent event) {
        // LivingDeathEvent fires for every living entity, and the ServerPlayer check limits this
        // handler to players.
        if (event.getEntity() instanceof ServerPlayer player) {
            MultiFishingManager.discard(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and only for server players. The three updates
        // below run in a fixed order for each player.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        MultiFishingManager.tick(player);
        processRecoveryChannel(player);
        processFarSightSpyglass(player);
    }

    // ---------------------- Tidal Turtle Helmet -----------------------

    /** Server-side activation of the helmet's water breathing and dolphin's grace. */
    public static void activateAquaticBreathing(ServerPlayer player) {
        // activeTidalHelmetCore only ever returns 1 or 0, so this is simply a check for the helmet
        // in the head slot.
        if (activeTidalHelmetCore(player) <= 0) {
            player.m_5661_(Component.m_237113_("§cEquip an Imbued Turtle Helmet first."), true);
            return;
        }

        long cost = FixedUtilityProfile.aquaticActivationCost();
        // The cost is spent before the effects are applied, so a failed payment grants nothing.
        if (!EmcTransactionService.spend(player, cost)) {
            EmcFailureMessages.show(player, cost);
            return;
        }
        // Both effects are re-applied with fixed durations from FixedUtilityProfile each time
        // activation succeeds.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19608_,
                FixedUtilityProfile.aquaticWaterBreathingTicks(), 0, true, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19593_,
                FixedUtilityProfile.aquaticDolphinsGraceTicks(), 0, true, false, true));
        player.m_284548_().m_8767_(ParticleTypes.f_123795_, player.m_20185_(), player.m_20186_() + 1.0,
                player.m_20189_(), 24, 0.5, 0.8, 0.5, 0.08);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_11767_,
                SoundSource.PLAYERS, 0.8f, 1.15f);
        player.m_5661_(Component.m_237113_("§bTidal Turtle Helmet activated §7(-§e" + cost + " EMC§7)"), true);
    }

    public static int activeTidalHelmetCore(Player player) {
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        if (helmet.m_150930_(VelvotoEMC.TIDAL_TURTLE_HELMET.get())) {
            return 1;
        }
        return 0;
    }

    // ---------------------- Far-Sight Spyglass -----------------------
    private static void processFarSightSpyglass(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Scoping counts only while the player is using the item, the used stack is
        // Items.f_151059_, and that stack carries the FAR_SIGHT_SPYGLASS upgrade.
        boolean scoped = player.m_6117_()
                && player.m_21211_().m_150930_(Items.f_151059_)
                && SpecialUpgradeUtil.is(player.m_21211_(), SpecialUpgradeUtil.FAR_SIGHT_SPYGLASS);
        if (scoped) {
            // On the first scoped tick, the code records whether the player lacked the f_19611_
            // effect. If the player already had it from another source, this code never re-applies
            // or removes it.
            if (!data.m_128471_(FAR_SIGHT_ACTIVE)) {
                data.m_128379_(FAR_SIGHT_ACTIVE, true);
                data.m_128379_(FAR_SIGHT_OWNS_NIGHT_VISION, !player.m_21023_(MobEffects.f_19611_));
            }
            if (data.m_128471_(FAR_SIGHT_OWNS_NIGHT_VISION)) {
                // A 220-tick instance is re-applied on every scoped tick, so the effect does not
                // run out while scoping continues.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, true, false, false));
            }
            return;
        }
        // Once scoping stops, cleanup runs only once: the flags are removed here, so later ticks
        // return early at this check.
        if (!data.m_128471_(FAR_SIGHT_ACTIVE)) {
            return;
        }
        if (data.m_128471_(FAR_SIGHT_OWNS_NIGHT_VISION)) {
            player.m_21195_(MobEffects.f_19611_);
        }
        data.m_128473_(FAR_SIGHT_ACTIVE);
        data.m_128473_(FAR_SIGHT_OWNS_NIGHT_VISION);
    }

    // ---------------------- Recovery Compass -----------------------
    private static void toggleRecoveryChannel(ServerPlayer player, InteractionHand hand) {
        CompoundTag data = player.getPersistentData();
        // An existing RECOVERY_START makes a second use act as a cancel, before any cooldown or
        // cost check is made.
        if (data.m_128441_(RECOVERY_START)) {
            clearRecoveryChannel(player);
            player.m_5661_(Component.m_237113_("§7Recovery teleport canceled"), true);
            return;
        }
        // The cooldown is kept on the vanilla Items.f_220211_ rather than the soulbound item. The
        // completed teleport sets the cooldown on that same item.
        if (player.m_36335_().m_41519_(Items.f_220211_)) {
            player.m_5661_(Component.m_237113_("§cSoulbound Recovery Compass is cooling down"), true);
            return;
        }
        Optional<GlobalPos> death = player.m_219759_();
        if (death.isEmpty()) {
            player.m_5661_(Component.m_237113_("§cNo death location is stored"), true);
            return;
        }
        ServerLevel targetLevel = player.f_8924_.m_129880_(death.get().m_122640_());
        if (targetLevel == null) {
            player.m_5661_(Component.m_237113_("§cThe death dimension is unavailable"), true);
            return;
        }
        Vec3 target = Vec3.m_82539_(death.get().m_122646_());
        // This cost is measured to the raw death position and is only checked for the balance. The
        // amount actually spent is computed again at the end, against the safe spot found by then.
        long cost = TeleportCostUtil.cost(player, targetLevel, target);
        if (!EmcTransactionService.canSpend(player, cost)) {
            player.m_5661_(Component.m_237113_("§cNot enough available EMC. Need §e" + cost + " EMC"), true);
            return;
        }
        // The start tick, the hand and the starting position are stored so that later ticks can
        // check that the same hand still holds the compass and that the player has not moved.
        data.m_128356_(RECOVERY_START, player.m_9236_().m_46467_());
        data.m_128405_(RECOVERY_HAND, hand == InteractionHand.MAIN_HAND ? 0 : 1);
        data.m_128347_(RECOVERY_X, player.m_20185_());
        data.m_128347_(RECOVERY_Y, player.m_20186_());
        data.m_128347_(RECOVERY_Z, player.m_20189_());
        player.m_5661_(Component.m_237113_("§dChanneling death recall... §7Remain still for "
                + formatTicksAsDuration(UtilityItemProfile.recoveryChannelTicks())), true);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12376_, SoundSource.PLAYERS, 0.7f, 1.2f);
    }

    private static void processRecoveryChannel(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128441_(RECOVERY_START)) {
            return;
        }
        // The stored hand is 0 for the main hand and 1 for the off hand. Putting the compass away
        // or swapping it out of that hand cancels the channel silently.
        InteractionHand hand = data.m_128451_(RECOVERY_HAND) == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_150930_(VelvotoEMC.SOULBOUND_RECOVERY_COMPASS.get())) {
            clearRecoveryChannel(player);
            return;
        }

        double dx = player.m_20185_() - data.m_128459_(RECOVERY_X);
        double dy = player.m_20186_() - data.m_128459_(RECOVERY_Y);
        double dz = player.m_20189_() - data.m_128459_(RECOVERY_Z);
        double movementTolerance = UtilityItemProfile.recoveryMovementTolerance();
        // Squared distances are compared, which avoids a square root. With a tolerance of 0.5, a
        // drift of (0.3, 0, 0.4) gives 0.25, which is not greater than 0.25, so the channel
        // continues.
        if (dx * dx + dy * dy + dz * dz > movementTolerance * movementTolerance) {
            clearRecoveryChannel(player);
            player.m_5661_(Component.m_237113_("§cRecovery teleport interrupted by movement"), true);
            return;
        }

        long elapsed = player.m_9236_().m_46467_() - data.m_128454_(RECOVERY_START);
        // Particles appear on ticks 0, 5, 10 and so on after the start, which makes the effect
        // blink rather than draw every tick.
        if (elapsed % 5L == 0L) {
            ((ServerLevel) player.m_9236_()).m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1.0,
                    player.m_20189_(), 8, 0.35, 0.55, 0.35, 0.05);
        }
        if (elapsed < UtilityItemProfile.recoveryChannelTicks()) {
            return;
        }

        // The death location and its dimension are read again on completion, because the earlier
        // check was made when the channel started.
        Optional<GlobalPos> death = player.m_219759_();
        if (death.isEmpty()) {
            clearRecoveryChannel(player);
            player.m_5661_(Component.m_237113_("§cDeath location is no longer available"), true);
            return;
        }
        ServerLevel targetLevel = player.f_8924_.m_129880_(death.get().m_122640_());
        if (targetLevel == null) {
            clearRecoveryChannel(player);
            player.m_5661_(Component.m_237113_("§cThe death dimension is unavailable"), true);
            return;
        }
        Vec3 target = findSafeTarget(targetLevel, death.get().m_122646_());
        if (target == null) {
            clearRecoveryChannel(player);
            player.m_5661_(Component.m_237113_("§cNo safe space was found near the death point"), true);
            return;
        }
        // Cost is charged only now, and it is measured to the safe spot actually found. Every
        // failure path before this point clears the channel without spending EMC.
        long cost = TeleportCostUtil.cost(player, targetLevel, target);
        if (!EmcTransactionService.spend(player, cost)) {
            clearRecoveryChannel(player);
            player.m_5661_(Component.m_237113_("§cNot enough EMC. Need §e" + cost + " EMC"), true);
            return;
        }

        // The departure particles are sent before m_8999_ moves the player, so they appear at the
        // starting point.
        ServerLevel departure = (ServerLevel) player.m_9236_();
        departure.m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                30, 0.5, 0.6, 0.5, 0.35);
        player.m_8999_(targetLevel, target.f_82479_, target.f_82480_, target.f_82481_, player.m_146908_(),
                player.m_146909_());
        targetLevel.m_8767_(ParticleTypes.f_123760_, target.f_82479_, target.f_82480_ + 1.0, target.f_82481_,
                30, 0.5, 0.6, 0.5, 0.35);
        player.m_36335_().m_41524_(Items.f_220211_, UtilityItemProfile.recoveryCooldownTicks());
        clearRecoveryChannel(player);
        player.m_5661_(Component.m_237113_("§aReturned to death point §7(-" + cost + " EMC)"), true);
        // Read after the teleport, m_20183_ gives the player's new position, so the sound plays at
        // the arrival point in the target level.
        targetLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12377_.m_203334_(), SoundSource.PLAYERS,
                0.8f, 1.2f);
    }

    private static Vec3 findSafeTarget(ServerLevel level, BlockPos origin) {
        int horizontalRadius = UtilityItemProfile.recoveryHorizontalSearchRadius();
        int verticalRadius = UtilityItemProfile.recoveryVerticalSearchRadius();
        // Search order: 0, then 1..radius upward, then -1..-radius downward.
        int[] verticalOffsets = new int[verticalRadius * 2 + 1];
        // Index 0 is left at Java's default of 0. For a radius of 2 the array becomes [0, 1, 2,
        // -1, -2], and a radius of 0 gives just [0].
        for (int y = 1; y <= verticalRadius; y++) {
            verticalOffsets[y] = y;
            verticalOffsets[verticalRadius + y] = -y;
        }

        // Each radius scans its full square, so inner columns are seen again at larger radii.
        // Nearer rings are still tried before farther ones, and within a ring every height is
        // tried in offset order.
        for (int radius = 0; radius <= horizontalRadius; radius++) {
            for (int y : verticalOffsets) {
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        BlockPos feet = origin.m_7918_(x, y, z);
                        BlockPos head = feet.m_7494_();
                        BlockPos floor = feet.m_7495_();
                        // A spot qualifies when the feet and head blocks both report empty
                        // m_60812_ shapes and empty fluid states, and the block below the feet
                        // does not report an empty shape.
                        if (level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                                && level.m_8055_(head).m_60812_(level, head).m_83281_()
                                && !level.m_8055_(floor).m_60812_(level, floor).m_83281_()
                                && level.m_6425_(feet).m_76178_()
                                && level.m_6425_(head).m_76178_()) {
                            return Vec3.m_82539_(feet);
                        }
                    }
                }
            }
        }
        // Null means no qualifying spot exists within the search box. The caller then cancels
        // without charging.
        return null;
    }

    private static void clearRecoveryChannel(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.m_128473_(RECOVERY_START);
        data.m_128473_(RECOVERY_HAND);
        data.m_128473_(RECOVERY_X);
        data.m_128473_(RECOVERY_Y);
        data.m_128473_(RECOVERY_Z);
    }

    private static String formatTicksAsDuration(int ticks) {
        // Ticks are converted at 20 per second, and negative input is clamped to 0. For example,
        // 100 ticks gives "5 seconds", 30 gives "1.5 seconds", 20 gives "1 second" and -5 gives "0
        // seconds".
        double seconds = Math.max(0, ticks) / 20.0;
        String value;
        // Whole numbers are printed without a decimal point. Any other value gets one decimal
        // place, formatted with Locale.ROOT, so the decimal separator is always a dot.
        if (seconds == Math.rint(seconds)) {
            value = Long.toString(Math.round(seconds));
        } else {
            value = String.format(Locale.ROOT, "%.1f", seconds);
        }
        return value + ("1".equals(value) ? " second" : " seconds");
    }

    private static String roman(int mode) {
        // Only 1, 2 and 3 have their own numerals. Every other value, including 0 and negative
        // numbers, returns "IV".
        switch (mode) {
            case 1:
                return "I";
            case 2:
                return "II";
            case 3:
                return "III";
            default:
                return "IV";
        }
    }

    private static void damageItem(ItemStack stack, ServerPlayer player, InteractionHand hand) {
        // When the player's f_35937_ ability flag is set, the stack takes no wear at all.
        if (player.m_150110_().f_35937_) {
            return;
        }
        int damage = stack.m_41773_() + 1;
        // When the new damage would reach the maximum, the stack shrinks by one instead of storing
        // that value. For example, with a maximum of 64 and a current damage of 63, the new value
        // 64 is not stored; the stack shrinks and m_21190_ is called for the hand.
        if (damage >= stack.m_41776_()) {
            stack.m_41774_(1);
            player.m_21190_(hand);
        } else {
            stack.m_41721_(damage);
        }
    }
}

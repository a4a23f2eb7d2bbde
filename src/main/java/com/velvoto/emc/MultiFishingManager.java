/*
 * Runs one EMC-priced fishing cast per player, held in a static map keyed by player UUID, from
 * cast through per-tick checks to retrieval or discard. cast spawns a single real hook, records a
 * CastGroup with the requested hook count and total stake, and sets that hook as the player's
 * fishing hook. tick cancels the cast when the player, dimension, rod or hook no longer fits.
 * retrieve removes the group, runs the hook's own reel-in, and finds the catch by comparing item
 * and experience entities before and after. Only a catch is charged: it is then cloned once per
 * extra hook, or deleted if payment fails.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.FishingEconomyProfile;
import com.velvoto.emc.common.UtilityItemProfile;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class MultiFishingManager {
    /**
     * At most one entry per player; presence alone means a cast is active, and retrieve and
     * discard both remove it.
     */
    private static final Map<UUID, CastGroup> GROUPS = new HashMap<>();
    /**
     * Half-width of the box around the hook; only item entities that appear inside it during
     * retrieval count as the catch.
     */
    private static final double LOOT_CAPTURE_RADIUS = 3.0D;

    private MultiFishingManager() { }

    /**
     * Stays true while a group exists, even if its hook entity is already gone, until tick or
     * retrieve clears it.
     */
    public static boolean hasActiveCast(ServerPlayer player) {
        return GROUPS.containsKey(player.m_20148_());
    }

    /**
     * Zero for a rod that fails the imbued fishing rod check; the player is not used in the price.
     */
    public static long castEmcCost(ServerPlayer player, ItemStack rod) {
        if (!isValidRod(rod)) return 0L;

        return UtilityItemProfile.fishingCastEmcCost();
    }

    /**
     * cast stores this value in the group, and retrieve charges it only when loot appears.
     */
    public static long totalStake(int hooks, long costPerHook) {
        return FishingEconomyProfile.totalStake(hooks, costPerHook);
    }

    public static boolean cast(
            ServerPlayer player,
            InteractionHand hand,
            ItemStack rod,
            int hooks,
            long emcCost
    ) {
        // Nothing is spent here; the stake is charged later, and only if something is caught.
        if (hasActiveCast(player) || !isValidRod(rod) || hooks <= 0 || emcCost < 0L) return false;

        // Refuse to cast while the player still has a live hook out.
        if (player.f_36083_ != null && !player.f_36083_.m_213877_()) return false;


        // Both values come from reflective EnchantmentHelper lookups and fall back to 0 when no
        // usable method is found.
        ServerLevel level = player.m_284548_();
        int luckLevel = fishingMetric(level, rod, player, false);
        int lureLevel = fishingMetric(level, rod, player, true);

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        // Starts the hook 0.35 blocks ahead of the eyes and 0.15 below them.
        Vec3 spawn = eye.m_82549_(look.m_82490_(0.35D)).m_82520_(0.0D, -0.15D, 0.0D);

        // Traces 24 blocks along the view against block outlines and any fluid, so a water surface
        // counts as the aim point.
        HitResult hit = level.m_45547_(new ClipContext(
                eye,
                eye.m_82549_(look.m_82490_(24.0D)),
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.ANY,
                player
        ));

        // On a miss the hook aims at the point 16 blocks straight ahead.
        Vec3 aim = hit.m_6662_() == HitResult.Type.MISS
                ? eye.m_82549_(look.m_82490_(16.0D))
                : hit.m_82450_();

        // Only one physical hook is ever spawned; extra hooks exist only as the multiplier on
        // stake and loot.
        List<UUID> hookIds = new ArrayList<>(1);
        FishingHook primary = new FishingHook(player, level, luckLevel, lureLevel);
        primary.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);
        Vec3 toward = aim.m_82546_(spawn);
        // If the aim point is within 0.01 blocks of the spawn point (squared length under 0.0001),
        // normalizing would be degenerate, so the look vector is used.
        if (toward.m_82556_() < 0.0001D) toward = look;
        Vec3 velocity = toward.m_82541_().m_82490_(0.65D);
        // Speed 0.65 toward the aim plus 0.1 upward; aiming level straight ahead gives 0.65
        // horizontal and 0.1 vertical.
        primary.m_20334_(velocity.f_82479_, velocity.f_82480_ + 0.1D, velocity.f_82481_);
        if (level.m_7967_(primary)) hookIds.add(primary.m_20148_());


        // A refused spawn leaves no group, clears the player's hook field and reports failure.
        if (hookIds.size() != 1) {
            discardHooks(level, hookIds);
            player.f_36083_ = null;
            return false;
        }

        long totalStake = totalStake(hooks, emcCost);

        // Recorded before the sound and stat so any later cast is rejected by hasActiveCast.
        GROUPS.put(player.m_20148_(), new CastGroup(
                level.m_46472_(),
                hand,
                primary.m_20148_(),
                hookIds,
                hooks,
                totalStake
        ));

        // Points the player's hook field at the primary hook so it is treated as the player's
        // current hook.
        player.f_36083_ = primary;
        level.m_6263_(
                null,
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                SoundEvents.f_11941_,
                SoundSource.NEUTRAL,
                0.5F,
                0.4F / (player.m_217043_().m_188501_() * 0.4F + 0.8F)
        );
        player.m_36246_(Stats.f_12982_.m_12902_(rod.m_41720_()));
        player.m_21011_(hand, true);
        return true;
    }

    /**
     * Returns false only when no cast was active; once a group existed it returns true whether or
     * not anything was caught.
     */
    public static boolean retrieve(ServerPlayer player) {
        // Removed up front so the group is gone on every path below.
        CastGroup group = GROUPS.remove(player.m_20148_());
        if (group == null) return false;

        // Uses the dimension recorded at cast time; level is null when the player has no server.
        ServerLevel level = player.m_20194_() == null
                ? null
                : player.m_20194_().m_129880_(group.dimension);
        // Re-read from the cast hand; if it no longer holds a valid rod, the hooks are only
        // removed and nothing is charged.
        ItemStack rod = player.m_21120_(group.hand);
        // Item is captured before damageRodOnce can shrink a breaking rod to empty, because the
        // stat below still needs it.
        Item rodItem = rod.m_41720_();
        boolean interacted = false;
        boolean paidCatch = false;

        if (level != null && isValidRod(rod)) {
            Entity raw = level.m_8791_(group.primaryHookId);
            if (raw instanceof FishingHook primary && !primary.m_213877_()) {
                Vec3 center = primary.m_20182_();
                // The catch box is 3 blocks in every direction around the hook; the XP box is the
                // player's bounding box grown by 4.
                AABB captureArea = new AABB(center, center).m_82400_(LOOT_CAPTURE_RADIUS);
                AABB xpArea = player.m_20191_().m_82400_(4.0D);
                // Snapshots of existing entity ids, so only entities spawned by this reel-in count
                // as fresh.
                Set<UUID> preexistingItems = entityIds(level.m_45976_(ItemEntity.class, captureArea));
                Set<UUID> preexistingXp = entityIds(level.m_45976_(ExperienceOrb.class, xpArea));

                // Reasserted so the reel-in below runs against this hook.
                player.f_36083_ = primary;
                // Its result matters only when no fresh item appears; any positive value costs one
                // durability point but no EMC.
                int vanillaRetrieval = primary.m_37156_(rod);
                List<ItemEntity> fresh = freshEntities(
                        level.m_45976_(ItemEntity.class, captureArea),
                        preexistingItems
                );
                List<ExperienceOrb> freshXp = freshEntities(
                        level.m_45976_(ExperienceOrb.class, xpArea),
                        preexistingXp
                );

                if (!fresh.isEmpty()) {
                    interacted = true;
                    // The full stake for every hook is paid at once; if spending fails, the rolled
                    // loot and its XP orbs are deleted.
                    if (!EmcTransactionService.spend(player, group.totalStake)) {
                        discardEntities(fresh);
                        discardEntities(freshXp);
                        player.m_5661_(Component.m_237113_(
                                "§cCore-powered catch canceled: need §e" + group.totalStake + " EMC."
                        ), true);
                    } else {
                        // With hookCount 3 and one fish caught, two copies are added, leaving
                        // three fish.
                        duplicateSharedLoot(level, player, fresh, group.hookCount);
                        paidCatch = true;
                        // One durability point per retrieval, however many hooks were cast.
                        damageRodOnce(rod, player, group.hand);
                        displayCatchResult(player, fresh, group);
                    }
                } else if (vanillaRetrieval > 0) {
                    interacted = true;
                    damageRodOnce(rod, player, group.hand);
                }
            }
            // Hooks are removed on every path once the level is known.
            discardHooks(level, group.hookIds);
        } else if (level != null) {
            discardHooks(level, group.hookIds);
        }

        player.f_36083_ = null;
        if (!interacted && level != null) {
            player.m_5661_(Component.m_237113_("§7No catch. No EMC bait was consumed."), true);
        }
        // Sound, stat and hand swing happen only when something was reeled in or paid for.
        if ((interacted || paidCatch) && level != null) {
            player.m_36246_(Stats.f_12982_.m_12902_(rodItem));
            level.m_6263_(
                    null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    SoundEvents.f_11939_,
                    SoundSource.NEUTRAL,
                    1.0F,
                    0.4F / (player.m_217043_().m_188501_() * 0.4F + 0.8F)
            );
            player.m_21011_(group.hand, true);
        }
        return true;
    }

    /**
     * Cancels the cast if the player is dead or removed, is in another dimension, lacks a valid
     * rod in the cast hand, or the primary hook is gone; otherwise it sets the player's hook field
     * to the primary hook again.
     */
    public static void tick(ServerPlayer player) {
        CastGroup group = GROUPS.get(player.m_20148_());
        if (group == null) return;
        if (!player.m_6084_()
                || player.m_213877_()
                || !player.m_9236_().m_46472_().equals(group.dimension)
                || !isValidRod(player.m_21120_(group.hand))) {
            discard(player);
            return;
        }

        ServerLevel level = player.m_284548_();
        Entity raw = level.m_8791_(group.primaryHookId);
        if (!(raw instanceof FishingHook primary) || primary.m_213877_()) {
            discard(player);
            return;
        }
        // Reassigned each tick so the player's hook field keeps naming the tracked hook.
        player.f_36083_ = primary;
    }

    /**
     * Cancels without charging; with no group it only clears the player's hook field.
     */
    public static void discard(ServerPlayer player) {
        CastGroup group = GROUPS.remove(player.m_20148_());
        if (group == null) {
            player.f_36083_ = null;
            return;
        }
        // With no server the group is still dropped, but its hook entities are not removed.
        if (player.m_20194_() != null) {
            ServerLevel level = player.m_20194_().m_129880_(group.dimension);
            if (level != null) discardHooks(level, group.hookIds);
        }
        player.f_36083_ = null;
    }

    private static boolean isValidRod(ItemStack rod) {
        // Requires the vanilla fishing rod item that also passes the imbued check.
        return rod.m_150930_(Items.f_42523_) && ImbuedEquipmentUtil.isImbued(rod);
    }

    private static void discardHooks(ServerLevel level, List<UUID> hookIds) {
        for (UUID hookId : hookIds) {
            Entity raw = level.m_8791_(hookId);
            // Missing or already removed hooks are skipped, so repeated calls do nothing extra.
            if (raw instanceof FishingHook hook && !hook.m_213877_()) hook.m_146870_();
        }
    }

    /**
     * Scans EnchantmentHelper's public static methods by name and calls the first whose parameters
     * can all be filled and whose result is a Number; lure tries the speed bonus before the time
     * reduction, and no usable method gives 0.
     */
    private static int fishingMetric(ServerLevel level, ItemStack rod, ServerPlayer player, boolean preferLure) {
        String[] names = preferLure
                ? new String[] {"getFishingSpeedBonus", "getFishingTimeReduction"}
                : new String[] {"getFishingLuckBonus"};
        for (String name : names) {
            for (Method method : EnchantmentHelper.class.getMethods()) {
                if (!Modifier.isStatic(method.getModifiers()) || !method.getName().equals(name)) continue;
                Object[] args = resolveArguments(method.getParameterTypes(), level, rod, player);
                if (args == null) continue;
                try {
                    Object value = method.invoke(null, args);
                    if (!(value instanceof Number number)) continue;
                    double result = number.doubleValue();
                    // Time reduction is multiplied by 20 before rounding, so 0.25 becomes 5;
                    // negative results clamp to 0.
                    if (name.equals("getFishingTimeReduction")) result *= 20.0D;
                    return Math.max(0, (int) Math.round(result));
                } catch (ReflectiveOperationException ignored) { }
            }
        }
        return 0;
    }

    /**
     * Each parameter takes the first of level, rod, player that fits its type, so a type shared by
     * several gets the level; one unfillable parameter makes the whole method unusable and yields
     * null.
     */
    private static Object[] resolveArguments(
            Class<?>[] parameters,
            ServerLevel level,
            ItemStack rod,
            ServerPlayer player
    ) {
        Object[] arguments = new Object[parameters.length];
        for (int index = 0; index < parameters.length; index++) {
            Class<?> type = parameters[index];
            if (type.isInstance(level)) arguments[index] = level;
            else if (type.isInstance(rod)) arguments[index] = rod;
            else if (type.isInstance(player)) arguments[index] = player;
            else return null;
        }
        return arguments;
    }

    private static <T extends Entity> Set<UUID> entityIds(List<T> entities) {
        Set<UUID> ids = new HashSet<>(entities.size());
        for (Entity entity : entities) ids.add(entity.m_20148_());
        return ids;
    }

    /**
     * Keeps the order of current and drops any entity whose UUID was in the earlier snapshot.
     */
    private static <T extends Entity> List<T> freshEntities(List<T> current, Set<UUID> previous) {
        List<T> fresh = new ArrayList<>();
        for (T entity : current) if (!previous.contains(entity.m_20148_())) fresh.add(entity);
        return fresh;
    }

    private static void discardEntities(List<? extends Entity> entities) {
        for (Entity entity : entities) {
            if (!entity.m_213877_()) entity.m_146870_();
        }
    }

    /**
     * With hooks of 1 or less nothing is spawned; each copy starts at the original's position with
     * its own copy of the stack.
     */
    private static void duplicateSharedLoot(
            ServerLevel level,
            ServerPlayer player,
            List<ItemEntity> fresh,
            int hooks
    ) {
        for (ItemEntity original : fresh) {
            ItemStack result = original.m_32055_();
            Vec3 motion = original.m_20184_();
            for (int ignored = 1; ignored < hooks; ignored++) {
                ItemEntity duplicate = new ItemEntity(
                        level,
                        original.m_20185_(),
                        original.m_20186_(),
                        original.m_20189_(),
                        result.m_41777_()
                );
                // Random sideways nudge in the range -0.03 to 0.03 on x and z so the copies spread
                // apart.
                double xOffset = (player.m_217043_().m_188500_() - 0.5D) * 0.06D;
                double zOffset = (player.m_217043_().m_188500_() - 0.5D) * 0.06D;
                duplicate.m_20256_(motion.m_82520_(xOffset, 0.0D, zOffset));
                level.m_7967_(duplicate);
            }
        }
    }

    /**
     * Loot value is one roll's EMC times hookCount, matching the duplication: a 40 EMC fish with 3
     * hooks and a 90 stake shows 120 loot and +30 net.
     */
    private static void displayCatchResult(ServerPlayer player, List<ItemEntity> fresh, CastGroup group) {
        long singleRollValue = 0L;
        for (ItemEntity entity : fresh) {
            singleRollValue = safeAdd(singleRollValue, EMCRegistry.getEMC(entity.m_32055_()));
        }
        long totalLootValue = safeMultiply(singleRollValue, group.hookCount);
        long netValue = totalLootValue >= group.totalStake
                ? totalLootValue - group.totalStake
                : -(group.totalStake - totalLootValue);
        String catchName = fresh.size() == 1
                ? fresh.get(0).m_32055_().m_41786_().getString()
                : "shared loot";
        // Negative values already print their minus sign, so only zero or positive values get a
        // plus.
        String netPrefix = netValue >= 0L ? "§a+" : "§c";
        player.m_5661_(Component.m_237113_(
                "§bCore-powered catch: §e" + group.hookCount + "× "
                        + catchName + " §7| Fixed catch cost: §e" + group.totalStake
                        + " EMC §7| Loot EMC: §e" + totalLootValue
                        + " §7| Net: " + netPrefix + netValue + " EMC"
        ), true);
    }

    /**
     * Non-positive addends are ignored rather than subtracted, and the sum stops at
     * Long.MAX_VALUE.
     */
    private static long safeAdd(long left, long right) {
        if (right <= 0L) return left;
        return left > Long.MAX_VALUE - right ? Long.MAX_VALUE : left + right;
    }

    /**
     * Zero or negative inputs give 0; an overflowing product stops at Long.MAX_VALUE.
     */
    private static long safeMultiply(long value, int multiplier) {
        if (value <= 0L || multiplier <= 0) return 0L;
        return value > Long.MAX_VALUE / multiplier ? Long.MAX_VALUE : value * multiplier;
    }

    /**
     * Skipped for an empty stack, a player with instant-build ability, or an item that cannot be
     * damaged.
     */
    private static void damageRodOnce(ItemStack rod, ServerPlayer player, InteractionHand hand) {
        if (rod.m_41619_() || player.m_150110_().f_35937_ || !rod.m_41763_()) return;
        int nextDamage = rod.m_41773_() + 1;
        // Breaks when the next point reaches max damage: with max 64 and damage 63, the stack
        // shrinks by one and the break is broadcast.
        if (nextDamage >= rod.m_41776_()) {
            Item broken = rod.m_41720_();
            rod.m_41774_(1);
            ItemBreakCompat.broadcast(player, hand, broken);
        } else {
            rod.m_41721_(nextDamage);
        }
    }

    /**
     * Fixed record of one cast; hookIds is the list built in cast.
     */
    private static final class CastGroup {
        private final ResourceKey<Level> dimension;
        private final InteractionHand hand;
        private final UUID primaryHookId;
        private final List<UUID> hookIds;
        /**
         * The requested hook count, which multiplies stake and loot; hookIds holds only the one
         * spawned hook.
         */
        private final int hookCount;
        private final long totalStake;

        private CastGroup(
                ResourceKey<Level> dimension,
                InteractionHand hand,
                UUID primaryHookId,
                List<UUID> hookIds,
                int hookCount,
                long totalStake
        ) {
            this.dimension = dimension;
            this.hand = hand;
            this.primaryHookId = primaryHookId;
            this.hookIds = hookIds;
            this.hookCount = hookCount;
            this.totalStake = totalStake;
        }
    }
}

/*
 * Lets an alchemical hourglass spend its stored EMC to run extra ticks on nearby furnaces and
 * brewing stands. Per-level state maps each source, keyed by its packed position, to a cached
 * target list, and a shared owner map records one claiming source per target. processPulse
 * rebuilds a cache only when it is flagged dirty or was never built, prunes targets that no longer
 * qualify, then walks the targets round-robin from a stored cursor until the EMC budget runs out.
 * requestRefresh and markDirtyAround only set flags, so rescanning is deferred to the next pulse;
 * releaseSource drops a source's cache and claims.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.EmcMath;
import com.velvoto.emc.common.HourglassProfile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HourglassAccelerationManager {
    /**
     * Weak keys let a level's entry go away once nothing else holds the level.
     */
    private static final Map<ServerLevel, LevelState> LEVELS = new WeakHashMap<>();
    /**
     * A null field turns off furnace acceleration, because accelerateFurnace checks for it first.
     */
    private static final Field FURNACE_PROGRESS = findField(AbstractFurnaceBlockEntity.class, "cookingProgress", "f_58318_");
    private static final Field FURNACE_TOTAL = findField(AbstractFurnaceBlockEntity.class, "cookingTotalTime", "f_58319_");
    private static final Field BREW_TIME = findField(BrewingStandBlockEntity.class, "brewTime", "f_58976_");

    private HourglassAccelerationManager() {
    }

    public static PulseResult processPulse(ServerLevel level, AlchemicalHourglassBlockEntity source) {
        LevelState state = LEVELS.computeIfAbsent(level, ignored -> new LevelState());
        long sourceKey = source.m_58899_().m_121878_();
        SourceCache cache = state.sources.computeIfAbsent(sourceKey, ignored -> new SourceCache());
        if (cache.dirty || !cache.initialized) rebuildCache(level, source, state, cache);

        if (removeInvalidTargets(level, source, state, cache)) rebuildCache(level, source, state, cache);
        int targetCount = cache.targets.size();
        if (targetCount == 0 || !source.canAccelerate()) {
            source.finishPulse(0, 0L, targetCount);
            return new PulseResult(0, 0L, targetCount);
        }

        long costPerTick = HourglassProfile.emcPerSuccessfulTick();
        // A cost of zero or less is treated as free, with no tick limit. Example: 1000 stored at
        // 64 per tick gives 15 affordable ticks.
        long affordable = costPerTick <= 0L ? Long.MAX_VALUE : source.getStoredEmc() / costPerTick;
        if (affordable <= 0L) {
            source.finishPulse(0, 0L, targetCount);
            return new PulseResult(0, 0L, targetCount);
        }

        int successful = 0;
        int perTarget = HourglassProfile.bonusTicksPerPulse();
        // floorMod keeps the start in range even after the list has shrunk below the stored
        // cursor.
        int start = Math.floorMod(cache.cursor, targetCount);
        // The budget check is in both loops, so spending stops at the exact tick where it runs
        // out, and targets later in the rotation get nothing this pulse.
        for (int offset = 0; offset < targetCount && successful < affordable; offset++) {
            int index = (start + offset) % targetCount;
            BlockPos target = BlockPos.m_122022_(cache.targets.get(index));
            int targetSuccess = 0;
            for (int i = 0; i < perTarget && successful < affordable; i++) {
                // The first tick that changes nothing ends this target's turn, so an idle machine
                // is never charged.
                if (!accelerateOneTick(level, target)) break;
                successful++;
                targetSuccess++;
            }
            // Each target that advanced at least once has an 8% chance of showing one particle.
            if (targetSuccess > 0 && level.f_46441_.m_188501_() < 0.08f) {
                level.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_42524_)),
                        target.m_123341_() + 0.5, target.m_123342_() + 1.1, target.m_123343_() + 0.5,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        // The cursor moves by one target, not past every target served. Example: 4 targets
        // starting at 2 serve 2, 3, 0, 1 and the next pulse starts at 3.
        cache.cursor = targetCount == 0 ? 0 : (start + 1) % targetCount;
        // Saturating multiplication caps the cost at Long.MAX_VALUE. Example: 10 ticks at 64 cost
        // 640.
        long totalCost = costPerTick <= 0L ? 0L : EmcMath.saturatingMultiply(successful, costPerTick, Long.MAX_VALUE);
        source.finishPulse(successful, totalCost, targetCount);
        return new PulseResult(successful, totalCost, targetCount);
    }

    public static void requestRefresh(ServerLevel level, BlockPos sourcePos) {
        LevelState state = LEVELS.computeIfAbsent(level, ignored -> new LevelState());
        state.sources.computeIfAbsent(sourcePos.m_121878_(), ignored -> new SourceCache()).dirty = true;
    }

    /**
     * Called when a block changes. Sources whose hourglass has gone, or for which m_58901_ returns
     * true, are dropped with their claims; the others are flagged only if the change lies within
     * their radius sphere.
     */
    public static void markDirtyAround(ServerLevel level, BlockPos changedPos) {
        LevelState state = LEVELS.get(level);
        if (state == null || state.sources.isEmpty()) return;
        Iterator<Map.Entry<Long, SourceCache>> iterator = state.sources.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, SourceCache> entry = iterator.next();
            BlockPos sourcePos = BlockPos.m_122022_(entry.getKey());
            BlockEntity blockEntity = level.m_7702_(sourcePos);
            if (!(blockEntity instanceof AlchemicalHourglassBlockEntity source) || source.m_58901_()) {
                releaseOwnedTargets(state, entry.getKey(), entry.getValue());
                iterator.remove();
                continue;
            }
            long radius = HourglassProfile.radius(source.getInstalledCoreLevel());
            if (distanceSquared(sourcePos, changedPos) <= radius * radius) entry.getValue().dirty = true;
        }
    }

    public static int getOwnedTargetCount(ServerLevel level, BlockPos sourcePos) {
        LevelState state = LEVELS.get(level);
        if (state == null) return 0;
        SourceCache cache = state.sources.get(sourcePos.m_121878_());
        return cache == null ? 0 : cache.targets.size();
    }

    /**
     * Removes the cache first, then frees only the targets this source still owns.
     */
    public static void releaseSource(ServerLevel level, BlockPos sourcePos) {
        LevelState state = LEVELS.get(level);
        if (state == null) return;
        long sourceKey = sourcePos.m_121878_();
        SourceCache cache = state.sources.remove(sourceKey);
        if (cache != null) releaseOwnedTargets(state, sourceKey, cache);
    }

    private static boolean removeInvalidTargets(ServerLevel level, AlchemicalHourglassBlockEntity source, LevelState state, SourceCache cache) {
        boolean removed = false;
        long sourceKey = source.m_58899_().m_121878_();
        // Squared in long so large radii cannot overflow int.
        long maximumDistance = (long) HourglassProfile.radius(source.getInstalledCoreLevel()) * HourglassProfile.radius(source.getInstalledCoreLevel());
        Iterator<Long> iterator = cache.targets.iterator();
        while (iterator.hasNext()) {
            long targetKey = iterator.next();
            BlockPos target = BlockPos.m_122022_(targetKey);
            // A target is kept only while it is inside the sphere, m_46805_ accepts it, and it is
            // still an eligible machine.
            if (distanceSquared(source.m_58899_(), target) <= maximumDistance && level.m_46805_(target) && isEligibleTarget(level, target)) continue;
            iterator.remove();
            // The two-argument remove clears the entry only if this source is still the owner, so
            // a claim taken by another source is left alone.
            state.ownerByTarget.remove(targetKey, sourceKey);
            removed = true;
        }
        // Flagging dirty as well lets a pulse that sees the removal rebuild and pick up
        // replacements.
        if (removed) cache.dirty = true;
        return removed;
    }

    /**
     * Scans the cube of side 2r+1 around the source, keeps positions inside the sphere, and claims
     * them nearest first. Example: radius 2 checks 124 positions and keeps those with squared
     * distance at most 4.
     */
    private static void rebuildCache(ServerLevel level, AlchemicalHourglassBlockEntity source, LevelState state, SourceCache cache) {
        long sourceKey = source.m_58899_().m_121878_();
        // Claims are released before the rescan, so targets this source no longer reaches become
        // free for others.
        releaseOwnedTargets(state, sourceKey, cache);
        cache.targets.clear();
        cache.initialized = true;
        cache.dirty = false;
        cache.cursor = 0;

        int radius = HourglassProfile.radius(source.getInstalledCoreLevel());
        long maximumDistance = (long) radius * radius;
        BlockPos origin = source.m_58899_();
        List<Candidate> candidates = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    BlockPos target = origin.m_7918_(dx, dy, dz);
                    long distance = distanceSquared(origin, target);
                    if (distance > maximumDistance || !level.m_46805_(target) || !isEligibleTarget(level, target)) continue;
                    candidates.add(new Candidate(target.m_121878_(), distance));
                }
            }
        }
        // Sorting by distance, then by packed key, gives a fixed order, so index 0 is the closest
        // target after a rebuild.
        candidates.sort(Comparator.comparingLong(Candidate::distance).thenComparingLong(Candidate::targetPos));
        for (Candidate candidate : candidates) {
            // Long.MIN_VALUE marks a target with no owner.
            long currentOwner = state.ownerByTarget.getOrDefault(candidate.targetPos, Long.MIN_VALUE);
            if (currentOwner != Long.MIN_VALUE && currentOwner != sourceKey) {
                if (!shouldReplaceOwner(level, candidate.targetPos, sourceKey, currentOwner)) continue;
                SourceCache oldCache = state.sources.get(currentOwner);
                if (oldCache != null) {
                    // A target that has been taken is removed from the losing cache, and that
                    // cache is flagged so it rebuilds on its next pulse.
                    oldCache.targets.remove(Long.valueOf(candidate.targetPos));
                    oldCache.dirty = true;
                }
            }
            state.ownerByTarget.put(candidate.targetPos, sourceKey);
            cache.targets.add(candidate.targetPos);
        }
    }

    /**
     * An owner whose hourglass has gone, or for which m_58901_ returns true, always loses.
     * Otherwise the closer source wins, and a tie goes to the smaller packed key. Example: a
     * challenger at squared distance 4 beats an owner at 9.
     */
    private static boolean shouldReplaceOwner(ServerLevel level, long targetKey, long challenger, long current) {
        BlockPos target = BlockPos.m_122022_(targetKey);
        BlockPos challengerPos = BlockPos.m_122022_(challenger);
        BlockPos currentPos = BlockPos.m_122022_(current);
        BlockEntity currentEntity = level.m_7702_(currentPos);
        if (!(currentEntity instanceof AlchemicalHourglassBlockEntity) || currentEntity.m_58901_()) return true;
        long challengerDistance = distanceSquared(challengerPos, target);
        long currentDistance = distanceSquared(currentPos, target);
        return challengerDistance < currentDistance || challengerDistance == currentDistance && challenger < current;
    }

    private static void releaseOwnedTargets(LevelState state, long sourceKey, SourceCache cache) {
        for (long targetKey : cache.targets) state.ownerByTarget.remove(targetKey, sourceKey);
    }

    private static boolean isEligibleTarget(ServerLevel level, BlockPos pos) {
        BlockEntity entity = level.m_7702_(pos);
        // Resonant machines are excluded even when they are also furnaces or brewing stands.
        if (entity instanceof ResonantMachine) return false;
        return entity instanceof AbstractFurnaceBlockEntity || entity instanceof BrewingStandBlockEntity;
    }

    private static boolean accelerateOneTick(ServerLevel level, BlockPos pos) {
        BlockEntity entity = level.m_7702_(pos);
        if (entity instanceof ResonantMachine) return false;
        if (entity instanceof AbstractFurnaceBlockEntity furnace) return accelerateFurnace(level, pos, furnace);
        if (entity instanceof BrewingStandBlockEntity brewingStand) return accelerateBrewing(level, pos, brewingStand);
        return false;
    }

    /**
     * Runs the static furnace tick m_155013_ once and reports whether it did anything. It skips
     * the tick when the total time is zero or less, the progress is negative, or the slot-0 check
     * fails.
     */
    private static boolean accelerateFurnace(ServerLevel level, BlockPos pos, AbstractFurnaceBlockEntity furnace) {
        if (FURNACE_PROGRESS == null || FURNACE_TOTAL == null) return false;
        try {
            int beforeProgress = FURNACE_PROGRESS.getInt(furnace);
            int total = FURNACE_TOTAL.getInt(furnace);
            if (total <= 0 || beforeProgress < 0 || furnace.m_8020_(0).m_41619_()) return false;
            // Copies of slots 0 and 2 are taken before the tick, so a finished item counts as
            // progress even though the progress counter drops back.
            ItemStack beforeInput = furnace.m_8020_(0).m_41777_();
            ItemStack beforeOutput = furnace.m_8020_(2).m_41777_();
            BlockState state = level.m_8055_(pos);
            AbstractFurnaceBlockEntity.m_155013_(level, pos, state, furnace);
            int afterProgress = FURNACE_PROGRESS.getInt(furnace);
            // Success means the progress rose or either snapshotted slot differs. Example:
            // progress 5 becoming 6 counts.
            return afterProgress > beforeProgress
                    || !ItemStack.m_41728_(beforeInput, furnace.m_8020_(0))
                    || !ItemStack.m_41728_(beforeOutput, furnace.m_8020_(2));
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Only a stand whose brew time is above zero is ticked. Success means the brew time changed or
     * any slot differs from its pre-tick copy.
     */
    private static boolean accelerateBrewing(ServerLevel level, BlockPos pos, BrewingStandBlockEntity brewingStand) {
        if (BREW_TIME == null) return false;
        try {
            int beforeTime = BREW_TIME.getInt(brewingStand);
            if (beforeTime <= 0) return false;
            // The constructor argument only sizes the list; the copies are appended by the loop
            // that follows.
            List<ItemStack> before = new ArrayList<>(brewingStand.m_6643_());
            for (int slot = 0; slot < brewingStand.m_6643_(); slot++) before.add(brewingStand.m_8020_(slot).m_41777_());
            BrewingStandBlockEntity.m_155285_(level, pos, level.m_8055_(pos), brewingStand);
            int afterTime = BREW_TIME.getInt(brewingStand);
            if (afterTime != beforeTime) return true;
            for (int slot = 0; slot < before.size(); slot++) {
                if (!ItemStack.m_41728_(before.get(slot), brewingStand.m_8020_(slot))) return true;
            }
            return false;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Tries each name in turn and returns the first one found, made accessible. If none is found
     * it logs once and returns null.
     */
    private static Field findField(Class<?> owner, String... names) {
        for (String name : names) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (ReflectiveOperationException ignored) {
            }
        }
        System.err.println("[VelvotoEMC] Hourglass could not access a required field on " + owner.getSimpleName());
        return null;
    }

    /**
     * Differences are widened to long before squaring, so the sum cannot overflow int.
     */
    private static long distanceSquared(BlockPos first, BlockPos second) {
        long dx = first.m_123341_() - second.m_123341_();
        long dy = first.m_123342_() - second.m_123342_();
        long dz = first.m_123343_() - second.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    private record Candidate(long targetPos, long distance) {
    }

    /**
     * sources holds the caches, and ownerByTarget maps a target key to the source key that claims
     * it. Both maps must be updated together.
     */
    private static final class LevelState {
        private final Map<Long, SourceCache> sources = new HashMap<>();
        private final Map<Long, Long> ownerByTarget = new HashMap<>();
    }

    private static final class SourceCache {
        private final List<Long> targets = new ArrayList<>();
        private boolean initialized;
        /**
         * dirty starts true and initialized starts false, so the first pulse always builds the
         * cache.
         */
        private boolean dirty = true;
        /**
         * Rotation start for the next pulse. It may exceed the list size until it is wrapped with
         * floorMod.
         */
        private int cursor;
    }

    /**
     * Holds the same three values that are passed to finishPulse.
     */
    public record PulseResult(int successfulTicks, long emcCost, int targetCount) {
    }
}

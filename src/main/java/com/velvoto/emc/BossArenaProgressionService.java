/*
 * Places boss arenas on the server step by step as the world tier rises. Each server gets its own
 * State in a weak map. On each tick the tier is synced, then the code either continues the active
 * BuildJob or starts one from a pending arena near a player; failing both, it runs at most one
 * structure search every 60 ticks. Searches cycle over 15 targets (three arena kinds times five
 * origins) and queue found centres, deduplicated by kind and packed position. Builds go column by
 * column along X and then through decoration steps, only while a player is within 128 blocks.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.LastEchoProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class BossArenaProgressionService {

    /**
     * Searches run only when the server counter is a multiple of this, so at most one of the 15
     * targets is tried per 60 ticks.
     */
    private static final int SEARCH_INTERVAL_TICKS = 60;
    /**
     * processBuild stops at this step count or at the time budget below, whichever comes first;
     * 1,500,000 ns is 1.5 ms.
     */
    private static final int MAX_BUILD_STEPS_PER_TICK = 2;
    private static final long BUILD_BUDGET_NANOS = 1_500_000L;
    private static final double BUILD_TRIGGER_RADIUS = 128.0D;
    /**
     * Squared (16384) so it can be compared directly against squared player distances.
     */
    private static final double BUILD_TRIGGER_RADIUS_SQUARED = BUILD_TRIGGER_RADIUS * BUILD_TRIGGER_RADIUS;

    /**
     * XZ offsets 4096 blocks apart; every kind is searched around each one. It must be declared
     * above SEARCH_TARGETS, because createSearchTargets reads its length during static
     * initialisation.
     */
    private static final int[][] MULTI_ARENA_ORIGINS = {
            {0, 0}, {4096, 0}, {-4096, 0}, {0, 4096}, {0, -4096}
    };

    private static final SearchTarget[] SEARCH_TARGETS = createSearchTargets();
    /**
     * Weak keys let a stopped server's State be dropped; access goes through the synchronized
     * state().
     */
    private static final Map<MinecraftServer, State> STATES = new WeakHashMap<>();

    private BossArenaProgressionService() {}

    public static void tick(MinecraftServer server) {
        int tier = WorldProgressionData.get(server).snapshot().worldTier();
        State state = state(server);
        // Any tier change, up or down, clears the searched flags so every target is tried again.
        if (tier != state.requestedTier) state.setRequestedTier(tier);

        // When the active job is waiting for a player to come near, control falls through to
        // searches, but no new build starts while that job is held.
        if (state.activeBuild != null && processBuild(server, state)) return;
        if (state.activeBuild == null && startNearbyBuild(server, state)) {
            // A newly started job gets its first slice in the same tick.
            processBuild(server, state);
            return;
        }
        if (server.m_129921_() % SEARCH_INTERVAL_TICKS == 0) processOneSearch(server, state, tier);
        if (tier >= LastEchoProfile.REQUIRED_WORLD_TIER) LastEchoCitadelService.ensureLocated(server);
    }

    /**
     * Unlike tick, this only ever raises the tier; a lower or equal value leaves the search state
     * untouched.
     */
    public static void ensureUnlockedArenas(MinecraftServer server, int worldTier) {
        State state = state(server);
        if (worldTier > state.requestedTier) state.setRequestedTier(worldTier);
        if (worldTier >= LastEchoProfile.REQUIRED_WORLD_TIER) LastEchoCitadelService.ensureLocated(server);
    }

    private static State state(MinecraftServer server) {
        // WeakHashMap is not thread-safe, so lookups and inserts share this lock.
        synchronized (STATES) {
            return STATES.computeIfAbsent(server, ignored -> new State());
        }
    }

    /**
     * Round-robin from the cursor. For example, with cursor 3, index 3 already searched and index
     * 4 above the tier, index 5 is searched and the cursor becomes 6. A target is marked searched
     * before locating, so a failed search is not retried until the tier changes. Targets skipped
     * for lack of a level or player stay unsearched.
     */
    private static void processOneSearch(MinecraftServer server, State state, int tier) {
        for (int offset = 0; offset < SEARCH_TARGETS.length; offset++) {
            int index = Math.floorMod(state.searchCursor + offset, SEARCH_TARGETS.length);
            SearchTarget target = SEARCH_TARGETS[index];
            if (state.searched[index] || target.kind.requiredTier > tier) continue;
            ServerLevel level = server.m_129880_(target.kind.dimension);
            if (level == null || !hasPlayerInDimension(server, target.kind.dimension)) continue;
            state.searchCursor = (index + 1) % SEARCH_TARGETS.length;
            state.searched[index] = true;
            BlockPos center = locateTarget(level, target);
            if (center != null) state.addPending(new PendingArena(target.kind, center));
            return;
        }
    }

    /**
     * INFERNAL delegates to its own service; the other two find a vanilla landmark and offset from
     * it (+48 X, and +2 Y for DEEPBOUND), yielding null when nothing is found.
     */
    private static BlockPos locateTarget(ServerLevel level, SearchTarget target) {
        int[] offset = MULTI_ARENA_ORIGINS[target.originIndex];
        return switch (target.kind) {
            case INFERNAL -> InfernalCrucibleArenaService.locateArena(level, new BlockPos(offset[0], 70, offset[1]));
            case AETHERIC -> {
                BlockPos landmark = locate(level, "end_city", new BlockPos(offset[0], 80, offset[1]), 256);
                yield landmark == null ? null : landmark.m_7918_(48, 0, 0);
            }
            case DEEPBOUND -> {
                // DEEPBOUND offsets are applied to the level's own reference position rather than
                // to absolute coordinates.
                BlockPos origin = level.m_220360_().m_7918_(offset[0], 0, offset[1]);
                BlockPos landmark = locate(level, "ancient_city", origin, 256);
                yield landmark == null ? null : landmark.m_7918_(48, 2, 0);
            }
        };
    }

    /**
     * Takes the first pending arena whose level exists, has a player within range and passes the
     * m_46805_ check at its centre. An arena that already exists is only registered and the loop
     * moves on. The key stays in known, so that centre is never queued again.
     */
    private static boolean startNearbyBuild(MinecraftServer server, State state) {
        Iterator<PendingArena> iterator = state.pending.iterator();
        while (iterator.hasNext()) {
            PendingArena pending = iterator.next();
            ServerLevel level = server.m_129880_(pending.kind.dimension);
            if (level == null || !playerNear(level, pending.center) || !level.m_46805_(pending.center)) continue;
            iterator.remove();
            if (arenaAlreadyBuilt(level, pending)) {
                registerExisting(server, pending);
                continue;
            }
            state.activeBuild = new BuildJob(pending.kind, pending.center);
            return true;
        }
        return false;
    }

    private static boolean arenaAlreadyBuilt(ServerLevel level, PendingArena pending) {
        return switch (pending.kind) {
            case INFERNAL -> InfernalCrucibleArenaService.hasArena(level, pending.center);
            case AETHERIC -> PromotionBossArenaService.hasBulwarkArena(level, pending.center);
            case DEEPBOUND -> PromotionBossArenaService.hasDeepboundArena(level, pending.center);
        };
    }

    /**
     * Maps the local kind onto the registry's own enum.
     */
    private static void registerExisting(MinecraftServer server, PendingArena pending) {
        BossArenaRegistryData.Kind kind = switch (pending.kind) {
            case INFERNAL -> BossArenaRegistryData.Kind.INFERNAL;
            case AETHERIC -> BossArenaRegistryData.Kind.AETHERIC;
            case DEEPBOUND -> BossArenaRegistryData.Kind.DEEPBOUND;
        };
        BossArenaRegistryData.get(server).register(kind, pending.center);
    }

    /**
     * Returns true when the job finished or ran steps this tick. It returns false with no job, no
     * level or no nearby player, and then the job stays in activeBuild and resumes on a later
     * tick.
     */
    private static boolean processBuild(MinecraftServer server, State state) {
        BuildJob job = state.activeBuild;
        if (job == null) return false;
        ServerLevel level = server.m_129880_(job.kind.dimension);
        if (level == null || !playerNear(level, job.center)) return false;
        // Builds in small slices per tick, bounded by both step count and time budget.
        long deadline = System.nanoTime() + BUILD_BUDGET_NANOS;
        int processed = 0;
        while (processed < MAX_BUILD_STEPS_PER_TICK && System.nanoTime() < deadline) {
            processed++;
            if (job.step(level)) {
                state.activeBuild = null;
                return true;
            }
        }
        return processed > 0;
    }

    private static boolean hasPlayerInDimension(MinecraftServer server, ResourceKey<Level> dimension) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!player.m_5833_() && player.m_9236_().m_46472_().equals(dimension)) return true;
        }
        return false;
    }

    /**
     * Distance is measured to the centre of the block, hence the +0.5 offsets.
     */
    private static boolean playerNear(ServerLevel level, BlockPos center) {
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_5833_() && player.m_20275_(center.m_123341_() + 0.5D, center.m_123342_() + 0.5D, center.m_123343_() + 0.5D) <= BUILD_TRIGGER_RADIUS_SQUARED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves a vanilla structure by path. It returns null if the id does not parse, if the
     * registry lacks the structure, or if none lies within radiusChunks of origin. Otherwise it
     * returns the position from the result pair.
     */
    private static BlockPos locate(ServerLevel level, String structurePath, BlockPos origin, int radiusChunks) {
        ResourceLocation id = ResourceLocation.m_135820_("minecraft:" + structurePath);
        if (id == null) return null;
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        var holder = registry.m_203636_(ResourceKey.m_135785_(Registries.f_256944_, id));
        if (holder.isEmpty()) return null;
        var found = level.m_7726_().m_8481_().m_223037_(level, HolderSet.m_205809_(holder.get()), origin, radiusChunks, false);
        return found == null ? null : found.getFirst();
    }

    /**
     * Kind-major order: indices 0–4 are INFERNAL at origins 0–4, 5–9 AETHERIC, 10–14 DEEPBOUND.
     */
    private static SearchTarget[] createSearchTargets() {
        List<SearchTarget> targets = new ArrayList<>(15);
        for (ArenaKind kind : ArenaKind.values()) {
            for (int origin = 0; origin < MULTI_ARENA_ORIGINS.length; origin++) targets.add(new SearchTarget(kind, origin));
        }
        return targets.toArray(SearchTarget[]::new);
    }

    /**
     * requiredTier is compared against the world tier before a search; dimension picks the level
     * used for both search and build.
     */
    private enum ArenaKind {
        INFERNAL(1, Level.f_46429_),
        AETHERIC(2, Level.f_46430_),
        DEEPBOUND(3, Level.f_46428_);
        private final int requiredTier;
        private final ResourceKey<Level> dimension;
        ArenaKind(int requiredTier, ResourceKey<Level> dimension) { this.requiredTier = requiredTier; this.dimension = dimension; }
    }

    private static final class State {
        /**
         * Starting at -1 makes the first tick always call setRequestedTier.
         */
        private int requestedTier = -1;
        private int searchCursor;
        /**
         * Parallel to SEARCH_TARGETS by index.
         */
        private final boolean[] searched = new boolean[SEARCH_TARGETS.length];
        private final List<PendingArena> pending = new ArrayList<>();
        /**
         * Never cleared, so a centre queued once is not queued again even after tier resets.
         */
        private final Set<ArenaKey> known = new HashSet<>();
        private BuildJob activeBuild;

        private void setRequestedTier(int tier) {
            this.requestedTier = tier;
            this.searchCursor = 0;
            Arrays.fill(searched, false);
        }

        private void addPending(PendingArena pending) {
            // Keying by the packed long position makes equal centres compare equal.
            ArenaKey key = new ArenaKey(pending.kind, pending.center.m_121878_());
            if (known.add(key)) this.pending.add(pending);
        }
    }

    private record SearchTarget(ArenaKind kind, int originIndex) {}
    private record PendingArena(ArenaKind kind, BlockPos center) {}
    private record ArenaKey(ArenaKind kind, long center) {}

    /**
     * Builds columns from minX to maxX inclusive, then decorations from 0 up to decorationCount.
     * For example, minX -2, maxX 2 and 3 decorations take 5 column steps and 3 decoration steps,
     * and the job finishes on the 8th step.
     */
    private static final class BuildJob {
        private final ArenaKind kind;
        private final BlockPos center;
        private int column;
        private int decoration;
        private boolean decorating;

        private BuildJob(ArenaKind kind, BlockPos center) {
            this.kind = kind;
            this.center = center.m_7949_();
            this.column = minX(kind);
        }

        private boolean step(ServerLevel level) {
            if (!decorating) {
                buildColumn(level, kind, center, column++);
                // Switching to decoration still returns false, so decoration begins on the next
                // step.
                if (column > maxX(kind)) decorating = true;
                return false;
            }
            buildDecoration(level, kind, center, decoration++);
            return decoration >= decorationCount(kind);
        }

        private static int minX(ArenaKind kind) {
            return switch (kind) {
                case INFERNAL -> InfernalCrucibleArenaService.incrementalMinX();
                case AETHERIC -> PromotionBossArenaService.bulwarkMinX();
                case DEEPBOUND -> PromotionBossArenaService.deepboundMinX();
            };
        }

        private static int maxX(ArenaKind kind) {
            return switch (kind) {
                case INFERNAL -> InfernalCrucibleArenaService.incrementalMaxX();
                case AETHERIC -> PromotionBossArenaService.bulwarkMaxX();
                case DEEPBOUND -> PromotionBossArenaService.deepboundMaxX();
            };
        }

        private static int decorationCount(ArenaKind kind) {
            return switch (kind) {
                case INFERNAL -> InfernalCrucibleArenaService.incrementalDecorationCount();
                case AETHERIC -> PromotionBossArenaService.bulwarkDecorationCount();
                case DEEPBOUND -> PromotionBossArenaService.deepboundDecorationCount();
            };
        }

        private static void buildColumn(ServerLevel level, ArenaKind kind, BlockPos center, int x) {
            switch (kind) {
                case INFERNAL -> InfernalCrucibleArenaService.buildArenaColumn(level, center, x);
                case AETHERIC -> PromotionBossArenaService.buildBulwarkColumn(level, center, x);
                case DEEPBOUND -> PromotionBossArenaService.buildDeepboundColumn(level, center, x);
            }
        }

        private static void buildDecoration(ServerLevel level, ArenaKind kind, BlockPos center, int step) {
            switch (kind) {
                case INFERNAL -> InfernalCrucibleArenaService.buildArenaDecoration(level, center, step);
                case AETHERIC -> PromotionBossArenaService.buildBulwarkDecoration(level, center, step);
                case DEEPBOUND -> PromotionBossArenaService.buildDeepboundDecoration(level, center, step);
            }
        }
    }
}

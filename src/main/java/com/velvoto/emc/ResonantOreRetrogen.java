/*
 * Adds resonant ore veins to chunks that already exist as the world's progression tier rises.
 * Chunk loads, player chunk changes and enqueueAroundPlayers feed a per-server queue that holds
 * each chunk once. At the END phase of each server tick, processTick drains at most two chunks
 * within a time budget and calls bless. bless places one vein attempt for each tier not yet
 * recorded for that chunk in WorldProgressionData. Placement is seeded from the level seed, chunk
 * coordinates and tier, so the same chunk and tier always draw the same random sequence. The
 * per-server State is created lazily and dropped when the server stops.
 */
package com.velvoto.emc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ResonantOreRetrogen {

    private static final String BLESSED_TIER = "velvoto_emc:blessed_tier";
    /**
     * Upper bound on chunks blessed per tick; TICK_BUDGET_NANOS (1.25 ms) can end the loop sooner,
     * but the clock is only checked before each poll, so one long bless can run past it.
     */
    private static final int MAX_CHUNKS_PER_TICK = 2;
    /**
     * Once this many keys are queued, new requests are dropped instead of queued; they are not
     * remembered and are only retried when another event enqueues that chunk.
     */
    private static final int MAX_QUEUED_CHUNKS = 4096;
    private static final long TICK_BUDGET_NANOS = 1_250_000L;
    /**
     * One State per server instance; onServerStopped removes it, so a later server starts with an
     * empty queue and no tracked players.
     */
    private static final Map<MinecraftServer, State> STATES = new ConcurrentHashMap<>();

    private ResonantOreRetrogen() {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only server-side levels and full LevelChunk instances are queued; other chunk kinds in
        // the event are ignored.
        if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
            enqueue(level, chunk.m_7697_());
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Works only in the END phase, so the START phase does not double the per-tick work.
        if (event.phase == TickEvent.Phase.END) {
            processTick(event.getServer());
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        STATES.remove(event.getServer());
    }

    public static void enqueueAroundPlayers(MinecraftServer server, int radius) {
        // Radius is clamped to 0..8, so each player scans at most a 17 by 17 square, 289 chunks,
        // around the chunk they stand in.
        int boundedRadius = Math.max(0, Math.min(radius, 8));
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            ServerLevel level = player.m_284548_();
            ChunkPos center = player.m_146902_();
            for (int dx = -boundedRadius; dx <= boundedRadius; dx++) {
                for (int dz = -boundedRadius; dz <= boundedRadius; dz++) {
                    int x = center.f_45578_ + dx;
                    int z = center.f_45579_ + dz;
                    // Only chunks this lookup returns non-null for are queued; enqueue still drops
                    // them if the world tier is 0 or below or the queue is full.
                    if (level.m_7726_().m_7131_(x, z) != null) {
                        enqueue(level, new ChunkPos(x, z));
                    }
                }
            }
        }
    }

    private static void processTick(MinecraftServer server) {
        // Also created here, not only in enqueue, so player tracking works before anything has
        // been queued.
        State state = STATES.computeIfAbsent(server, ignored -> new State());
        // Player movement is checked before draining, so a chunk a player just entered can be
        // blessed in this same tick.
        trackPlayers(server, state);
        long deadline = System.nanoTime() + TICK_BUDGET_NANOS;
        for (int processed = 0; processed < MAX_CHUNKS_PER_TICK && System.nanoTime() < deadline; processed++) {
            Pending pending = state.queue.poll();
            if (pending == null) {
                break;
            }
            // The key is released before blessing, so the same chunk can be queued again later,
            // for example after the world tier rises.
            state.queued.remove(pending.key());
            ServerLevel level = server.m_129880_(pending.dimension());
            if (level != null) {
                // The chunk is looked up again at processing time; if the lookup now returns null,
                // the entry is discarded without blessing and is not put back.
                LevelChunk chunk = level.m_7726_().m_7131_(pending.chunk().f_45578_, pending.chunk().f_45579_);
                if (chunk != null) {
                    bless(level, chunk);
                }
            }
        }
    }

    private static void trackPlayers(MinecraftServer server, State state) {
        Set<UUID> online = ConcurrentHashMap.newKeySet();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            online.add(player.m_20148_());
            ChunkPos chunk = player.m_146902_();
            PendingKey key = new PendingKey(player.m_9236_().m_46472_(), chunk.m_45588_());
            // put returns the previous key, so the chunk is queued on a player's first tracked
            // tick and whenever their dimension or chunk differs from last tick, not on every
            // tick.
            if (!key.equals(state.lastPlayerChunk.put(player.m_20148_(), key))) {
                enqueue(player.m_284548_(), chunk);
            }
        }
        // Drops entries for players no longer listed, so a player who logs back in counts as new
        // and their chunk is queued again.
        state.lastPlayerChunk.keySet().removeIf(id -> !online.contains(id));
    }

    private static void enqueue(ServerLevel level, ChunkPos chunk) {
        int worldTier = WorldProgressionData.get(level.m_7654_()).snapshot().worldTier();
        // Below tier 1 nothing is queued, so chunk loads in an early world cost only this lookup.
        if (worldTier <= 0) {
            return;
        }
        State state = STATES.computeIfAbsent(level.m_7654_(), ignored -> new State());
        if (state.queued.size() >= MAX_QUEUED_CHUNKS) {
            return;
        }
        PendingKey key = new PendingKey(level.m_46472_(), chunk.m_45588_());
        // add returns false for a key already waiting, so a chunk sits in the queue at most once
        // until processTick polls it.
        if (state.queued.add(key)) {
            state.queue.add(new Pending(level.m_46472_(), chunk, key));
        }
    }

    private static void bless(ServerLevel level, LevelChunk chunk) {
        WorldProgressionData data = WorldProgressionData.get(level.m_7654_());
        int currentTier = data.snapshot().worldTier();
        // The stored key combines the dimension's location with the chunk's long form, so equal
        // chunk coordinates in different dimensions are tracked separately.
        String chunkKey = level.m_46472_().m_135782_() + ":" + chunk.m_7697_().m_45588_();
        int blessedTier = data.getBlessedTier(chunkKey);
        if (blessedTier >= currentTier) {
            return;
        }
        // Runs every tier the chunk missed, in order: a chunk blessed at 1 while the world is at 3
        // gets placeTier for 2 then 3 and is stored as 3.
        for (int tier = blessedTier + 1; tier <= currentTier; tier++) {
            placeTier(level, chunk, tier);
        }
        // Stored even when placeTier placed nothing, such as a tier tied to another dimension or
        // 96 failed host attempts, so those tiers are not retried for this chunk.
        data.setBlessedTier(chunkKey, currentTier);
    }

    private static void placeTier(ServerLevel level, LevelChunk chunk, int tier) {
        ChunkPos cp = chunk.m_7697_();
        RandomSource random = RandomSource.m_216335_(mix(level.m_7328_(), cp.f_45578_, cp.f_45579_, tier));
        // Target vein size is 1 to 4 blocks; placeVein may stop short of it.
        int veinSize = 1 + random.m_188503_(4);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int attempt = 0; attempt < 96; attempt++) {
            int x = cp.m_45604_() + random.m_188503_(16);
            int z = cp.m_45605_() + random.m_188503_(16);
            // Each tier applies in one dimension only: tiers 1 and 4 in Level.f_46428_, tier 2 in
            // Level.f_46429_, and tier 3 in Level.f_46430_ only where outerEnd holds. Any other
            // combination leaves through the else on the first attempt without placing anything.
            if (tier == 1 && Level.f_46428_.equals(level.m_46472_())) {
                // The tier 1 height band is limited to -56..72 and kept 4 above the bottom and 2
                // below the top of the level.
                int y = randomY(level, random, Math.max(level.m_141937_() + 4, -56), Math.min(level.m_151558_() - 2, 72));
                pos.m_122178_(x, y, z);
            } else if (tier == 2 && Level.f_46429_.equals(level.m_46472_())) {
                pos.m_122178_(x, randomY(level, random, 8, 120), z);
            } else if (tier == 3 && Level.f_46430_.equals(level.m_46472_()) && outerEnd(cp)) {
                pos.m_122178_(x, randomY(level, random, 16, Math.min(112, level.m_151558_() - 2)), z);
            } else if (tier == 4 && Level.f_46428_.equals(level.m_46472_())) {
                // Tier 4 draws from 5 above the bottom of the level up to y = -1 at most.
                pos.m_122178_(x, randomY(level, random, level.m_141937_() + 5, Math.min(-1, level.m_151558_() - 2)), z);
            } else {
                return;
            }
            // Up to 96 random columns are tried; the first position whose block is a valid host
            // starts the only vein for this tier, and if none match the tier places nothing.
            if (isOreHost(level, pos, tier)) {
                placeVein(level, cp, pos.m_7949_(), tier, veinSize, random);
                return;
            }
        }
    }

    private static void placeVein(ServerLevel level, ChunkPos chunk, BlockPos origin, int tier, int targetSize, RandomSource random) {
        List<BlockPos> placed = new ArrayList<>(targetSize);
        placeOre(level, origin, tier);
        placed.add(origin);
        Direction[] directions = Direction.values();
        // Grows the vein by stepping from a random already-placed block in one of the six
        // directions. Attempts are capped at 16 per target block, 64 for a size-4 vein, so poor
        // host rock yields a smaller vein instead of a long loop.
        for (int attempt = 0; attempt < targetSize * 16 && placed.size() < targetSize; attempt++) {
            BlockPos base = placed.get(random.m_188503_(placed.size()));
            BlockPos candidate = base.m_121945_(directions[random.m_188503_(directions.length)]);
            // Candidates must stay inside the same chunk, be new and sit in host rock, so a vein
            // never writes into a neighbouring chunk.
            if (chunk.equals(new ChunkPos(candidate)) && !placed.contains(candidate) && isOreHost(level, candidate, tier)) {
                placeOre(level, candidate, tier);
                placed.add(candidate);
            }
        }
    }

    private static boolean isOreHost(ServerLevel level, BlockPos pos, int tier) {
        BlockState state = level.m_8055_(pos);
        return switch (tier) {
            // Tier 1 accepts two host blocks; tiers outside 1..4 never count as hosts, which keeps
            // placeOre's default branch out of reach from here.
            case 1 -> state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_152550_);
            case 2 -> state.m_60713_(Blocks.f_50134_);
            case 3 -> state.m_60713_(Blocks.f_50259_);
            case 4 -> state.m_60713_(Blocks.f_152550_);
            default -> false;
        };
    }

    private static void placeOre(ServerLevel level, BlockPos pos, int tier) {
        BlockState host = level.m_8055_(pos);
        BlockState ore = switch (tier) {
            // The ore is chosen from the block currently at pos: a Blocks.f_152550_ host gets the
            // deepslate variant, any other host the plain one.
            case 1 -> host.m_60713_(Blocks.f_152550_)
                    ? VelvotoEMC.DEEPSLATE_VERDANT_RESONANT_ORE.get().m_49966_()
                    : VelvotoEMC.VERDANT_RESONANT_ORE.get().m_49966_();
            case 2 -> VelvotoEMC.INFERNAL_RESONANT_ORE.get().m_49966_();
            case 3 -> VelvotoEMC.AETHERIC_RESONANT_ORE.get().m_49966_();
            case 4 -> VelvotoEMC.ECHOING_RESONANT_ORE.get().m_49966_();
            // Only tiers 1 to 4 reach this point, because placeTier returns for every other tier
            // before any host check.
            default -> throw new IllegalArgumentException("Unsupported ore tier: " + tier);
        };
        level.m_7731_(pos, ore, 2);
    }

    private static int randomY(ServerLevel level, RandomSource random, int min, int max) {
        min = Math.max(level.m_141937_(), min);
        // Keeps the range inside the level: max is capped one below m_151558_() and raised to at
        // least min. For example, min 8 and max 120 on a level spanning those heights gives 113
        // values, y = 8..120. If the cap falls below min, the bound becomes 1 and min is returned.
        max = Math.min(level.m_151558_() - 1, Math.max(min, max));
        return min + random.m_188503_(Math.max(1, max - min + 1));
    }

    // True when the chunk lies at least 1024 blocks from the origin.
    private static boolean outerEnd(ChunkPos chunk) {
        long x = chunk.m_151390_();
        long z = chunk.m_151393_();
        // Squares are compared in long arithmetic so coordinates far from the origin cannot
        // overflow; coordinates 1000 and 300 give 1,090,000, which reaches 1,048,576, so that
        // chunk counts.
        return x * x + z * z >= 1024L * 1024L;
    }

    // Derives a deterministic per-chunk, per-tier seed from the world seed.
    private static long mix(long seed, int x, int z, int tier) {
        long value = seed
                ^ ((long) x * 341873128712L)
                ^ ((long) z * 132897987541L)
                ^ ((long) tier * -7046029254386353131L);
        // The xor-shift and multiply rounds spread every input bit across the result, so
        // neighbouring chunks or tiers get unrelated seeds.
        value ^= value >>> 30;
        value *= -4658895280553007687L;
        value ^= value >>> 27;
        value *= -7723592293110705685L;
        return value ^ (value >>> 31);
    }

    private record PendingKey(ResourceKey<Level> dimension, long chunk) {
    }

    private record Pending(ResourceKey<Level> dimension, ChunkPos chunk, PendingKey key) {
    }

    private static final class State {
        /**
         * FIFO of chunks waiting to be blessed; queued holds the same keys for the duplicate check
         * and the size cap.
         */
        private final ConcurrentLinkedQueue<Pending> queue = new ConcurrentLinkedQueue<>();
        private final Set<PendingKey> queued = ConcurrentHashMap.newKeySet();
        /**
         * Last dimension and chunk key seen for each player UUID; trackPlayers compares against it
         * to detect movement.
         */
        private final Map<UUID, PendingKey> lastPlayerChunk = new ConcurrentHashMap<>();
    }
}

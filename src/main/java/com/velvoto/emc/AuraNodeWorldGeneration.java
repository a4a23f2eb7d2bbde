/*
 * Places aura node towers into the world as chunks load, spreading the work across server ticks.
 * Loading a full server chunk adds it to a per-server queue, with a matching set of keys that
 * keeps each chunk queued at most once. At the end of each server tick a few queued chunks are
 * taken, looked up again in their level, and dispatched by dimension key. The three dimension keys
 * on `Level` map to regional tiers 1, 2 and 3, and the first of them also tries a tier 4 tower
 * beside a selected ancient city. All positions and choices come from `mix` over the world seed,
 * so the same world always picks the same spots.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.AuraNodeProfile;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvoto_emc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AuraNodeWorldGeneration {
    /**
     * Compared against the registry id of each structure found in a loaded chunk.
     */
    private static final ResourceLocation ANCIENT_CITY_ID = new ResourceLocation("minecraft", "ancient_city");
    private static final int MAX_CHUNKS_PER_TICK = 2;
    private static final int MAX_QUEUED_CHUNKS = 2048;
    private static final long TICK_BUDGET_NANOS = 750_000L;
    /**
     * One FIFO queue per server; entries wait here until a server tick takes them.
     */
    private static final Map<MinecraftServer, ConcurrentLinkedQueue<PendingChunk>> PENDING = new ConcurrentHashMap<>();
    /**
     * Keys of chunks currently waiting in `PENDING`, used to drop duplicate loads and to cap the
     * queue size.
     */
    private static final Map<MinecraftServer, Set<String>> QUEUED = new ConcurrentHashMap<>();

    private AuraNodeWorldGeneration() {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Nothing is queued while the profile is disabled, so chunks loaded during that time are
        // never revisited.
        if (!AuraNodeProfile.enabled() || !(event.getLevel() instanceof ServerLevel level) || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }

        enqueue(level, chunk.m_7697_());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, in the END phase, and stops draining while the profile is disabled;
        // waiting entries stay queued.
        if (event.phase != TickEvent.Phase.END || !AuraNodeProfile.enabled()) {
            return;
        }

        MinecraftServer server = event.getServer();
        ConcurrentLinkedQueue<PendingChunk> queue = PENDING.get(server);
        Set<String> queued = QUEUED.get(server);
        // Either map is null when no chunk has loaded on this server yet.
        if (queue == null || queued == null) {
            return;
        }

        // Process only a few queued chunks per tick, bounded by a time budget
        long deadline = System.nanoTime() + TICK_BUDGET_NANOS;
        // The deadline is only checked before each chunk, so a single slow placement can still run
        // past the budget.
        for (int i = 0; i < MAX_CHUNKS_PER_TICK && System.nanoTime() < deadline; i++) {
            PendingChunk pending = queue.poll();
            if (pending == null) {
                return;
            }
            // Removing the key before placing lets a later load of the same chunk queue it again;
            // a second tower is then prevented by the spire checks.
            queued.remove(pending.key());

            ServerLevel level = server.m_129880_(pending.dimension());
            if (level == null) {
                // Entries whose level is unavailable are dropped, not requeued.
                continue;
            }

            // A chunk no longer loaded is also dropped, so its tower waits until that chunk loads
            // again.
            LevelChunk loaded = level.m_7726_().m_7131_(pending.chunk().f_45578_, pending.chunk().f_45579_);
            if (loaded != null) {
                placeForDimension(level, loaded);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Drops the stopped server's queue and key set, including any chunks still waiting.
        PENDING.remove(event.getServer());
        QUEUED.remove(event.getServer());
    }

    private static void enqueue(ServerLevel level, ChunkPos chunk) {
        MinecraftServer server = level.m_7654_();
        // The dimension location is part of the key, so the same chunk position in two dimensions
        // gives two distinct keys.
        String key = level.m_46472_().m_135782_() + ":" + chunk.m_45588_();
        Set<String> queued = QUEUED.computeIfAbsent(server, ignored -> ConcurrentHashMap.newKeySet());
        // Once 2048 keys are waiting, new chunks are discarded rather than queued; `add` returning
        // false filters duplicates.
        if (queued.size() >= MAX_QUEUED_CHUNKS || !queued.add(key)) {
            return;
        }

        PENDING.computeIfAbsent(server, ignored -> new ConcurrentLinkedQueue<>()).add(new PendingChunk(level.m_46472_(), chunk, key));
    }

    private static void placeForDimension(ServerLevel level, LevelChunk loadedChunk) {
        ChunkPos chunk = loadedChunk.m_7697_();
        // Each dimension key gets a fixed tier; any other dimension gets no tower.
        if (Level.f_46428_.equals(level.m_46472_())) {
            tryPlaceRegionalTower(level, chunk, 1);
            tryPlaceAncientCityTower(level, loadedChunk);
        } else if (Level.f_46429_.equals(level.m_46472_())) {
            tryPlaceRegionalTower(level, chunk, 2);
        } else if (Level.f_46430_.equals(level.m_46472_())) {
            tryPlaceRegionalTower(level, chunk, 3);
        }
    }

    /**
     * Splits the world into square regions of `spacing` blocks per tier and derives one tower
     * centre per region from the seed, so every chunk of a region computes the same point. Example
     * with spacing 1024: block x 1500 lies in region 1, jitter is 128, and x is 1536 plus an
     * offset around zero before alignment. `floorDiv` keeps negative coordinates in the right
     * region, e.g. block -1 is region -1.
     */
    private static void tryPlaceRegionalTower(ServerLevel level, ChunkPos chunk, int tier) {
        int spacing = AuraNodeProfile.spacingBlocks(tier);
        int blockX = chunk.m_45604_();
        int blockZ = chunk.m_45605_();
        int regionX = Math.floorDiv(blockX, spacing);
        int regionZ = Math.floorDiv(blockZ, spacing);
        long seed = mix(level.m_7328_(), regionX, regionZ, tier);
        RandomSource random = RandomSource.m_216335_(seed);
        // At least 1, so the random bound `jitter * 2 + 1` is never below 3.
        int jitter = Math.max(1, spacing / 8);
        int x = regionX * spacing + spacing / 2 + random.m_188503_(jitter * 2 + 1) - jitter;
        int z = regionZ * spacing + spacing / 2 + random.m_188503_(jitter * 2 + 1) - jitter;
        // Aligning to block 8 of a chunk makes `x >> 4` name the chunk that holds the centre.
        x = alignTowerCenter(x);
        z = alignTowerCenter(z);

        // Only the chunk containing the region's tower center places it
        if ((x >> 4) != chunk.f_45578_ || (z >> 4) != chunk.f_45579_ || hasTowerInColumn(level, x, z)) {
            return;
        }

        // Squares are computed in long to avoid int overflow; tier 1 towers stay outside the
        // configured radius around the origin.
        if (tier == 1 && ((long) x * x + (long) z * z) < ((long) AuraNodeProfile.spawnExclusionRadius() * AuraNodeProfile.spawnExclusionRadius())) {
            return;
        }

        // Tier 3 towers are rejected within 1024 blocks of the origin, since 1024 squared is
        // 1,048,576.
        if (tier == 3 && (long) x * x + (long) z * z < 1_048_576L) {
            return;
        }

        BlockPos foundation = findRegionalFoundation(level, x, z, tier);
        if (foundation == null) {
            return;
        }

        // A spire already at the node height means this region's tower exists.
        BlockPos nodePos = foundation.m_6630_(AuraNodeTowerStructure.nodeOffsetY(tier));
        if (level.m_8055_(nodePos).m_60713_(VelvotoEMC.RESONANCE_SPIRE.get())) {
            return;
        }

        AuraNodeTowerStructure.place(level, foundation, tier, true);
    }

    private static void tryPlaceAncientCityTower(ServerLevel level, LevelChunk loadedChunk) {
        ChunkPos loadedPos = loadedChunk.m_7697_();

        // Only the city whose start chunk is the loaded chunk is handled, so each city is
        // processed only when that one chunk loads.
        for (Map.Entry<Structure, StructureStart> entry : loadedChunk.m_6633_().entrySet()) {
            ResourceLocation id = level.m_9598_().m_175515_(Registries.f_256944_).m_7981_(entry.getKey());
            StructureStart start = entry.getValue();
            if (!ANCIENT_CITY_ID.equals(id) || start == null || !start.m_73603_() || !start.m_163625_().equals(loadedPos)) {
                continue;
            }

            // An unselected city ends the method; other structures in the chunk are not examined.
            if (!selectedAncientCity(level, start)) {
                return;
            }

            BlockPos foundation = findAncientCitySurfaceFoundation(level, start);
            if (foundation == null) {
                return;
            }

            if (hasTowerInColumn(level, foundation.m_123341_(), foundation.m_123343_())) {
                return;
            }

            BlockPos nodePos = foundation.m_6630_(AuraNodeTowerStructure.nodeOffsetY(4));
            if (level.m_8055_(nodePos).m_60713_(VelvotoEMC.RESONANCE_SPIRE.get())) {
                return;
            }

            AuraNodeTowerStructure.place(level, foundation, 4, true);
            // At most one city tower is attempted per chunk.
            return;
        }
    }

    /**
     * Tries candidate centres on four rings around the city box, each ring pushed out by half the
     * box size plus clearance. Example: a box spanning x 0 to 199 gives centreX 99 and halfWidth
     * 100, so the first ring sits 100 + (radius + 40) + 48 blocks out along the x axis. The first
     * candidate passing `findStableSurfaceFoundation` wins.
     */
    private static BlockPos findAncientCitySurfaceFoundation(ServerLevel level, StructureStart start) {
        BoundingBox box = start.m_73601_();
        int centerX = (box.m_162395_() + box.m_162399_()) / 2;
        int centerZ = (box.m_162398_() + box.m_162401_()) / 2;
        // Small boxes still use at least 16 blocks on each side.
        int halfWidth = Math.max(16, (box.m_162399_() - box.m_162395_() + 1) / 2);
        int halfDepth = Math.max(16, (box.m_162401_() - box.m_162398_() + 1) / 2);
        int towerRadius = AuraNodeTowerStructure.radiusForTier(4);
        int cityClearance = towerRadius + 40;
        int[] extraRings = {48, 72, 96, 128};
        int[][] directions = {
                {1, 0},
                {-1, 0},
                {0, 1},
                {0, -1},
                {1, 1},
                {1, -1},
                {-1, 1},
                {-1, -1},
                {2, 1},
                {2, -1},
                {-2, 1},
                {-2, -1},
                {1, 2},
                {1, -2},
                {-1, 2},
                {-1, -2}
        };
        // Seeded starting direction so each city tries candidates in its own order
        int rotation = Math.floorMod((int) mix(level.m_7328_(), start.m_163625_().f_45578_, start.m_163625_().f_45579_, 4), directions.length);

        for (int ring : extraRings) {
            for (int i = 0; i < directions.length; i++) {
                int[] direction = directions[(i + rotation) % directions.length];
                // Dividing by the length makes diagonals unit length, e.g. {2, 1} is divided by
                // the square root of 5.
                double length = Math.sqrt((double) direction[0] * direction[0] + (double) direction[1] * direction[1]);
                int distanceX = halfWidth + cityClearance + ring;
                int distanceZ = halfDepth + cityClearance + ring;
                int x = alignTowerCenter(centerX + (int) Math.round(direction[0] / length * distanceX));
                int z = alignTowerCenter(centerZ + (int) Math.round(direction[1] / length * distanceZ));
                // Scaling by two half extents can land a diagonal inside the cleared area, so
                // those candidates are skipped.
                if (insideExpandedCity(box, x, z, cityClearance)) {
                    continue;
                }
                // A spire on an earlier candidate is this city's own (its chunk loaded again): the city gets no second one
                if (hasTowerInColumn(level, x, z)) {
                    return null;
                }

                BlockPos foundation = findStableSurfaceFoundation(level, x, z, towerRadius);
                if (foundation != null) {
                    return foundation;
                }
            }
        }

        return null;
    }

    /**
     * Bounds are inclusive on all four sides.
     */
    private static boolean insideExpandedCity(BoundingBox box, int x, int z, int clearance) {
        return x >= box.m_162395_() - clearance
                && x <= box.m_162399_() + clearance
                && z >= box.m_162398_() - clearance
                && z <= box.m_162401_() + clearance;
    }

    /**
     * Accepts a column only when the centre and a grid of samples around it are free of fluid,
     * solid on top, and within 4 blocks of height of each other.
     */
    private static BlockPos findStableSurfaceFoundation(ServerLevel level, int x, int z, int radius) {
        int airY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        int maxFoundationY = level.m_151558_() - AuraNodeTowerStructure.heightForTier(4) - 2;
        // Rejects a surface at or below `m_5736_()` minus 8, and a foundation too high to fit the
        // tier 4 tower with two blocks to spare.
        if (airY <= level.m_5736_() - 8 || airY - 1 > maxFoundationY) {
            return null;
        }

        BlockPos centerAir = new BlockPos(x, airY, z);
        BlockPos centerGround = centerAir.m_7495_();
        if (!level.m_6425_(centerAir).m_76178_() || !level.m_6425_(centerGround).m_76178_()) {
            return null;
        }

        if (!level.m_8055_(centerGround).m_60783_(level, centerGround, Direction.UP) || !level.m_45527_(centerAir)) {
            return null;
        }

        // Sample a grid around the center and reject uneven or wet terrain
        int minY = airY;
        int maxY = airY;
        int sampleRadius = radius + 2;
        // Example: radius 10 gives sampleRadius 12 and step 6, so offsets -12, -6, 0, 6 and 12 on
        // each axis give 25 samples.
        int step = Math.max(3, sampleRadius / 2);
        for (int dx = -sampleRadius; dx <= sampleRadius; dx += step) {
            for (int dz = -sampleRadius; dz <= sampleRadius; dz += step) {
                int sampleAirY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + dx, z + dz);
                BlockPos sampleAir = new BlockPos(x + dx, sampleAirY, z + dz);
                BlockPos sampleGround = sampleAir.m_7495_();
                if (!level.m_6425_(sampleAir).m_76178_() || !level.m_6425_(sampleGround).m_76178_()) {
                    return null;
                }
                if (!level.m_8055_(sampleGround).m_60783_(level, sampleGround, Direction.UP)) {
                    return null;
                }
                minY = Math.min(minY, sampleAirY);
                maxY = Math.max(maxY, sampleAirY);
                // Checked after every sample, so the scan stops at the first spread greater than
                // 4.
                if (maxY - minY > 4) {
                    return null;
                }
            }
        }

        // The ground block under the centre is returned, not the air block above it.
        return centerGround;
    }

    /**
     * The roll depends only on seed and start chunk, so a given city is always selected or always
     * skipped.
     */
    private static boolean selectedAncientCity(ServerLevel level, StructureStart start) {
        double chance = AuraNodeProfile.ancientCitySpawnChance();
        if (chance <= 0.0D) {
            return false;
        }
        if (chance >= 1.0D) {
            return true;
        }

        ChunkPos startChunk = start.m_163625_();
        long mixed = mix(level.m_7328_(), startChunk.f_45578_, startChunk.f_45579_, 4);
        // Top 53 bits mapped to a double in [0, 1)
        double roll = ((mixed >>> 11) * 0x1.0p-53D);
        return roll < chance;
    }

    /**
     * Tiers 1 and 3 take the surface at the column; other tiers search a seeded band of heights.
     */
    private static BlockPos findRegionalFoundation(ServerLevel level, int x, int z, int tier) {
        if (tier == 1 || tier == 3) {
            int airY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            int maxFoundationY = level.m_151558_() - AuraNodeTowerStructure.heightForTier(tier) - 2;
            // Rejects surfaces within four blocks of `m_141937_()` and foundations too high for
            // the tier's tower plus two blocks.
            if (airY <= level.m_141937_() + 4 || airY - 1 > maxFoundationY) {
                return null;
            }

            BlockPos air = new BlockPos(x, airY, z);
            // Neither the surface block nor the one above it may hold fluid.
            if (!level.m_6425_(air).m_76178_() || !level.m_6425_(air.m_7494_()).m_76178_()) {
                return null;
            }

            BlockPos foundation = air.m_7495_();
            if (!level.m_8055_(foundation).m_60783_(level, foundation, Direction.UP)) {
                return null;
            }

            return foundation;
        }

        // Other tiers scan a seeded vertical range for an air block above a sturdy floor
        int min = Math.max(level.m_141937_() + 8, 24);
        int max = Math.min(level.m_151558_() - AuraNodeTowerStructure.heightForTier(tier) - 3, 112);
        if (max <= min) {
            return null;
        }

        // `Math.max(1, ...)` guards the modulus, although `max > min` already holds here.
        int start = min + Math.floorMod((int) mix(level.m_7328_(), x, z, tier), Math.max(1, max - min));
        for (int offset = 0; offset < max - min; offset++) {
            // Wraps around the band: with min 24, max 112 and start 100 it tries 100 to 111, then
            // 24 to 99.
            int airY = min + Math.floorMod(start - min + offset, max - min);
            BlockPos air = new BlockPos(x, airY, z);
            BlockPos foundation = air.m_7495_();
            if (level.m_8055_(air).m_60795_() && level.m_8055_(foundation).m_60783_(level, foundation, Direction.UP)) {
                return foundation;
            }
        }

        return null;
    }

    private static int alignTowerCenter(int coordinate) {
        // Snaps to the centre of the 16-block chunk cell: 17 gives 24, and -1 gives -8.
        return Math.floorDiv(coordinate, 16) * 16 + 8;
    }

    private static boolean hasTowerInColumn(ServerLevel level, int x, int z) {
        // Scans the full build height of one column, block by block.
        for (int y = level.m_141937_(); y < level.m_151558_(); y++) {
            if (level.m_8055_(new BlockPos(x, y, z)).m_60713_(VelvotoEMC.RESONANCE_SPIRE.get())) {
                return true;
            }
        }
        return false;
    }

    // Deterministic hash of seed and coordinates with a final avalanche step
    private static long mix(long seed, int x, int z, int salt) {
        // The shifts and multipliers after the XOR are those of the SplitMix64 finalizer; distinct
        // salts keep tiers and uses apart for the same coordinates.
        long value = seed ^ ((long) x * 341_873_128_712L) ^ ((long) z * 132_897_987_541L) ^ ((long) salt * 0x9E3779B97F4A7C15L);
        value ^= value >>> 30;
        value *= 0xBF58476D1CE4E5B9L;
        value ^= value >>> 27;
        value *= 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    /**
     * Carries the exact key that was added, so removing it from the set always matches.
     */
    private record PendingChunk(ResourceKey<Level> dimension, ChunkPos chunk, String key) {
    }
}

/*
 * Places, builds and runs a boss citadel around one center point, with that point and its progress
 * stored in LastEchoCitadelData. ensureLocated picks the center once, from a seeded random, when
 * the world tier is high enough. tick then builds the island in time-boxed batches of grid columns
 * while a player is near, resuming from a stored cursor. Once the build is done, tick keeps the
 * altar fountain in place and syncs the bossActive flag with dragons found nearby.
 * isArenaProtected and useRespawnFountain read the same data, and placeNow, summonExisting and
 * summonAt build or spawn straight away.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.LastEchoProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class LastEchoCitadelService {
    /**
     * Half-width of the square build grid, in blocks. It is also the arena protection radius and
     * the base island radius before noise is added.
     */
    private static final int GRID_RADIUS = 64;
    /**
     * 129 columns per side, so a full build visits 129 * 129 = 16641 columns.
     */
    private static final int GRID_WIDTH = GRID_RADIUS * 2 + 1;
    /**
     * A hard cap on columns per tick. buildBatch uses the smaller of this and
     * LastEchoProfile.COLUMNS_PER_TICK.
     */
    private static final int MAX_BUILD_COLUMNS_PER_TICK = 32;
    /**
     * A wall-clock budget of 1.25 ms per batch, checked before each column.
     */
    private static final long BUILD_BUDGET_NANOS = 1_250_000L;

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private LastEchoCitadelService() {
    }

    /**
     * Returns false outside the level keyed by Level.f_46430_, and also before a center is stored
     * or the build is done. After that, a 5x5 box one to two blocks above the center is always
     * protected, even once the boss is defeated. The rest of the arena is protected only while a
     * boss is active and not defeated, within a vertical band and a circle of radius 64. For
     * example, an offset of (40, 50) gives 1600 + 2500 = 4100 > 4096, so that position is not
     * protected.
     */
    public static boolean isArenaProtected(ServerLevel level, BlockPos pos) {
        if (!level.m_46472_().equals(Level.f_46430_)) return false;
        LastEchoCitadelData data = LastEchoCitadelData.get(level.m_7654_());
        BlockPos center = data.center();
        if (center == null || !data.built()) return false;
        int dx = Math.abs(pos.m_123341_() - center.m_123341_());
        int dz = Math.abs(pos.m_123343_() - center.m_123343_());
        int dy = pos.m_123342_() - center.m_123342_();
        // This covers the centre of the fountain's two base layers, which buildRespawnFountain
        // places at offsets +1 and +2.
        if (dx <= 2 && dz <= 2 && dy >= 1 && dy <= 2) return true;
        if (!data.bossActive() || data.defeated()) return false;
        if (dy < -LastEchoProfile.ARENA_PROTECTION_BELOW || dy > LastEchoProfile.ARENA_PROTECTION_ABOVE) return false;
        // Each coordinate is widened to long before subtracting and squaring, so far-apart
        // coordinates cannot overflow int arithmetic.
        long dxBlocks = (long) pos.m_123341_() - center.m_123341_();
        long dzBlocks = (long) pos.m_123343_() - center.m_123343_();
        long arenaRadius = GRID_RADIUS;
        return dxBlocks * dxBlocks + dzBlocks * dzBlocks <= arenaRadius * arenaRadius;
    }

    /**
     * Returns null below the required world tier. Otherwise it picks the center on the first call,
     * stores it with data.locate, and returns the stored value on later calls, including any
     * relocation tick has made.
     */
    public static BlockPos ensureLocated(MinecraftServer server) {
        if (WorldProgressionData.get(server).snapshot().worldTier() < LastEchoProfile.REQUIRED_WORLD_TIER) return null;
        LastEchoCitadelData data = LastEchoCitadelData.get(server);
        if (data.center() == null) {
            // Seeding from server.m_129783_().m_7328_() XOR a fixed constant means the same value
            // always yields the same angle and distance.
            RandomSource random = RandomSource.m_216335_(server.m_129783_().m_7328_() ^ 0x4c4153544543484fL);
            double angle = random.m_188500_() * Math.PI * 2.0D;
            // The +1 makes MAX_DISTANCE inclusive. Coordinates are floored, so cos * distance =
            // -0.3 becomes -1, not 0.
            int distance = LastEchoProfile.MIN_DISTANCE + random.m_188503_(LastEchoProfile.MAX_DISTANCE - LastEchoProfile.MIN_DISTANCE + 1);
            data.locate(new BlockPos(Mth.m_14107_(Math.cos(angle) * distance), LastEchoProfile.CITADEL_Y, Mth.m_14107_(Math.sin(angle) * distance)));
        }
        return data.center();
    }

    /**
     * Before the build is done, a tick only advances construction. After it, the tick keeps the
     * fountain in place and tracks the boss. ensureLocated runs first, so no work happens below
     * the required tier.
     */
    public static void tick(MinecraftServer server) {
        BlockPos center = ensureLocated(server);
        if (center == null) return;
        ServerLevel end = server.m_129880_(Level.f_46430_);
        if (end == null) return;
        LastEchoCitadelData data = LastEchoCitadelData.get(server);
        if (!data.built()) {
            // Construction only moves forward while a player is within the trigger radius. Each
            // later tick checks against the current, possibly relocated, center.
            if (!playerWithin(end, center, LastEchoProfile.BUILD_TRIGGER_RADIUS)) return;
            // The sky check runs only before the first column is placed. If it fails, the center
            // is rotated about the origin by a fixed angle of about 2.4 radians at the same
            // distance, and the tick ends. The next tick then re-checks the new spot, and a player
            // must also be near that new spot.
            if (data.buildCursor() == 0 && !highSkyClear(end, center)) {
                double angle = Math.atan2(center.m_123343_(), center.m_123341_()) + 2.399963229728653D;
                double distance = Math.sqrt((double) center.m_123341_() * center.m_123341_() + (double) center.m_123343_() * center.m_123343_());
                data.locate(new BlockPos(Mth.m_14107_(Math.cos(angle) * distance), LastEchoProfile.CITADEL_Y, Mth.m_14107_(Math.sin(angle) * distance)));
                return;
            }
            buildBatch(end, data, center);
            return;
        }
        // Once built, this runs only when the low two bits of the tick counter are zero, which is
        // every fourth tick.
        if ((server.m_129921_() & 3) != 0) return;
        // This runs before the defeated check, so the altar is restored even after the boss is
        // beaten.
        ensureRespawnFountain(end, center);
        if (data.defeated()) return;
        // Dragons are searched in a box around the center, inflated by 96 blocks horizontally and
        // 72 vertically.
        AABB arenaBox = new AABB(center).m_82377_(96.0D, 72.0D, 96.0D);
        boolean bossPresent = !end.m_45976_(EchoboundDragonEntity.class, arenaBox).isEmpty();
        // The flag is set as soon as a dragon is seen, but cleared only on a tick divisible by
        // 200. Because 200 is also divisible by 4, bossActive can stay true for up to 200 ticks
        // after the dragon leaves. During that window protection stays on and respawns stay
        // blocked.
        if (data.bossActive() && !bossPresent && server.m_129921_() % 200 == 0) data.setBossActive(false);
        if (!data.bossActive() && bossPresent) data.setBossActive(true);
    }

    /**
     * Skips players for whom m_5833_() is true. Each other player's m_20275_ value is compared
     * against radius squared, measured to the center block's integer corner.
     */
    private static boolean playerWithin(ServerLevel level, BlockPos center, double radius) {
        double max = radius * radius;
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_5833_() && player.m_20275_(center.m_123341_(), center.m_123342_(), center.m_123343_()) <= max) return true;
        }
        return false;
    }

    /**
     * Samples a sparse lattice around the center: 7 x offsets and 7 z offsets from -48 to 48 in
     * steps of 16, at 5 heights from -10 to 50 in steps of 15. That is 245 probes, and any state
     * failing m_60795_() rejects the site. Obstacles between probe points are not seen.
     */
    private static boolean highSkyClear(ServerLevel level, BlockPos center) {
        for (int dx = -48; dx <= 48; dx += 16) {
            for (int dz = -48; dz <= 48; dz += 16) {
                for (int dy = -10; dy <= 50; dy += 15) {
                    if (!level.m_8055_(center.m_7918_(dx, dy, dz)).m_60795_()) return false;
                }
            }
        }
        return true;
    }

    /**
     * The cursor walks the grid in row-major order. For example, index 130 gives dx = 130 % 129 -
     * 64 = -63 and dz = 130 / 129 - 64 = -63. The loop stops at the per-tick column cap or the
     * time deadline, whichever comes first, and the cursor is saved so the next tick resumes
     * there.
     */
    private static void buildBatch(ServerLevel level, LastEchoCitadelData data, BlockPos center) {
        int cursor = data.buildCursor();
        int total = GRID_WIDTH * GRID_WIDTH;
        // Near the end, min(total, ...) clamps the stop. For example, cursor 16630 with 32 columns
        // per tick stops at 16641, not 16662.
        int hardStop = Math.min(total, cursor + Math.min(MAX_BUILD_COLUMNS_PER_TICK, LastEchoProfile.COLUMNS_PER_TICK));
        long deadline = System.nanoTime() + BUILD_BUDGET_NANOS;
        int index = cursor;
        while (index < hardStop && System.nanoTime() < deadline) {
            int dx = (index % GRID_WIDTH) - GRID_RADIUS;
            int dz = (index / GRID_WIDTH) - GRID_RADIUS;
            buildColumn(level, center, dx, dz);
            index++;
        }
        // The fountain is built after the last column because it writes without checking what is
        // there. It therefore replaces the roads and floor that columns placed near the center.
        if (index >= total) {
            buildRespawnFountain(level, center);
            data.markBuilt();
        } else {
            data.setBuildCursor(index);
        }
    }

    /**
     * Lays one column of a noisy-edged disc island, then road tiles, then any spire, tower or
     * pillar covering this column. Columns beyond the noisy radius get no island but still get
     * pillar features.
     */
    private static void buildColumn(ServerLevel level, BlockPos center, int dx, int dz) {
        double distance = Math.sqrt(dx * dx + dz * dz);
        // The three sine terms are bounded by 2.4 + 2.0 + 1.6 = 6.0. With detail in [-1, 1) scaled
        // by 3.25, islandRadius = 58 + noise ranges from about 48.75 to 67.25.
        double coarse = Math.sin(dx * 0.31D) * 2.4D + Math.cos(dz * 0.27D) * 2.0D + Math.sin((dx + dz) * 0.17D) * 1.6D;
        double detail = coordinateNoise(dx, dz);
        double noise = coarse + detail * 3.25D;
        double islandRadius = GRID_RADIUS - 6.0D + noise;
        if (distance <= islandRadius) {
            // Inside distance 49 the surface is flat at the center's y. Farther out, relief is
            // floor(detail * 2.2 + (islandRadius - distance) * 0.14). For example, detail 0.5,
            // islandRadius 60 and distance 55 give 1.8, so the surface rises 1. Detail -1 gives
            // -1.5, so it drops 2.
            int edgeRelief = distance < GRID_RADIUS - 15.0D ? 0 : Mth.m_14107_(detail * 2.2D + (islandRadius - distance) * 0.14D);
            int top = center.m_123342_() + edgeRelief;
            // The island thins toward its rim, with at least 3 layers. Because the loop is
            // inclusive, it places depth + 1 blocks. At the middle, with islandRadius 58 and a
            // second noise of 0.5, depth is floor(17.4 + 3.0) = 20.
            int depth = Math.max(3, Mth.m_14107_((islandRadius - distance) * 0.30D + Math.abs(coordinateNoise(dx * 3 + 7, dz * 3 - 11)) * 6.0D));
            for (int y = top - depth; y <= top; y++) {
                // The top block inside distance 49 comes from arenaFloor. Beyond distance 45, the
                // top three layers use Blocks.f_50443_ unless already taken by arenaFloor.
                // Everything else uses Blocks.f_50259_.
                BlockState state = y == top && distance < GRID_RADIUS - 15.0D
                        ? arenaFloor(dx, dz, distance)
                        : y >= top - 2 && distance > GRID_RADIUS - 19.0D ? Blocks.f_50443_.m_49966_() : Blocks.f_50259_.m_49966_();
                // y is absolute here, so it is turned back into an offset from the center before
                // placing.
                placeAirOnly(level, center.m_7918_(dx, y - center.m_123342_(), dz), state);
            }
        }

        // Roads are three-wide bands one block above the floor. Axis roads run from radius 4 to 47
        // and diagonal roads from 6 to 43. floorMod keeps negative dx + dz sums in 0 to 4, so the
        // accent appears every fifth tile on both sides of the center.
        boolean cardinalRoad = (Math.abs(dx) <= 1 || Math.abs(dz) <= 1) && distance >= 4.0D && distance <= GRID_RADIUS - 17.0D;
        boolean diagonalRoad = (Math.abs(dx - dz) <= 1 || Math.abs(dx + dz) <= 1) && distance >= 6.0D && distance <= GRID_RADIUS - 21.0D;
        if (cardinalRoad || diagonalRoad) {
            placeAirOnly(level, center.m_7918_(dx, 1, dz), Math.floorMod(dx + dz, 5) == 0 ? Blocks.f_50723_.m_49966_() : Blocks.f_50735_.m_49966_());
        }
        buildCitadelPillarColumn(level, center, dx, dz);
    }

    /**
     * Checks three features in priority order and returns after the first that covers the column.
     * These are axis spires centred 35 blocks out, diagonal towers at (±25, ±25), and a ring of
     * sixteen small pillars. lx and lz are offsets from the feature's centre. radial is the
     * Chebyshev distance and manhattan the sum, and lx == 0 || lz == 0 || lx == lz picks the eight
     * axis and diagonal spokes. placeAirOnly skips positions whose state fails m_60795_(), so when
     * steps below target one position, their order can decide which state stays.
     */
    private static void buildCitadelPillarColumn(ServerLevel level, BlockPos center, int dx, int dz) {
        // The two tests cannot both hold: the first needs |dz| ≤ 5 and the second needs |dz| of 30
        // to 40.
        boolean eastWest = Math.abs(Math.abs(dx) - 35) <= 5 && Math.abs(dz) <= 5;
        boolean northSouth = Math.abs(Math.abs(dz) - 35) <= 5 && Math.abs(dx) <= 5;
        if (eastWest || northSouth) {
            int cx = eastWest ? Integer.signum(dx) * 35 : 0;
            int cz = northSouth ? Integer.signum(dz) * 35 : 0;
            int lx = Math.abs(dx - cx);
            int lz = Math.abs(dz - cz);
            int radial = Math.max(lx, lz);
            int manhattan = lx + lz;

            // A stepped plinth shrinking from radius 6 to 4 over offsets 1 to 3.
            if (radial <= 6) placeAirOnly(level, center.m_7918_(dx, 1, dz), radial == 6 ? Blocks.f_50735_.m_49966_() : Blocks.f_220863_.m_49966_());
            if (radial <= 5) placeAirOnly(level, center.m_7918_(dx, 2, dz), radial == 5 ? Blocks.f_50706_.m_49966_() : Blocks.f_50735_.m_49966_());
            if (radial <= 4) placeAirOnly(level, center.m_7918_(dx, 3, dz), radial == 4 ? Blocks.f_50723_.m_49966_() : Blocks.f_50737_.m_49966_());
            if (radial >= 3 && radial <= 5) {
                for (int y : new int[] {6, 11}) {
                    if (radial == 5 && (lx == 0 || lz == 0 || lx == lz)) placeAirOnly(level, center.m_7918_(dx, y, dz), y == 11 ? Blocks.f_50706_.m_49966_() : Blocks.f_50735_.m_49966_());
                    else if (radial == 4 && (lx <= 1 || lz <= 1 || lx == lz)) placeAirOnly(level, center.m_7918_(dx, y, dz), y == 11 ? Blocks.f_50723_.m_49966_() : Blocks.f_50737_.m_49966_());
                    else if (radial == 3 && manhattan <= 4) placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_220863_.m_49966_());
                }
            }
            if ((radial == 3 || radial == 4) && (lx == 0 || lz == 0 || lx == lz)) {
                placeAirOnly(level, center.m_7918_(dx, 3, dz), Blocks.f_50735_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 4, dz), Blocks.f_50740_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 5, dz), Blocks.f_50723_.m_49966_());
            }
            if (radial == 5 && (lx == 0 || lz == 0 || lx == lz)) {
                for (int y = 3; y <= 14; y++) {
                    BlockState state = y == 7 || y == 14
                            ? Blocks.f_50723_.m_49966_()
                            : Blocks.f_50740_.m_49966_();
                    placeAirOnly(level, center.m_7918_(dx, y, dz), state);
                }
            }
            if (radial == 4 && (lx == 0 || lz == 0)) {
                for (int y = 13; y <= 26; y++) {
                    BlockState state = y == 20 || y == 26
                            ? Blocks.f_50706_.m_49966_()
                            : Blocks.f_50740_.m_49966_();
                    placeAirOnly(level, center.m_7918_(dx, y, dz), state);
                }
            }
            // The core is the 5x5 square without its four corners, which have manhattan 4, rising
            // from 3 to 27. For example, y 20 is not a band, so an edge column with lx == 2 gets
            // f_50706_ because 20 % 4 == 0, while an inner column gets f_50737_ because 20 % 5 ==
            // 0.
            if (radial <= 2 && manhattan <= 3) {
                for (int y = 3; y <= 27; y++) {
                    BlockState state = y == 7 || y == 14 || y == 21 || y == 27
                            ? Blocks.f_50723_.m_49966_()
                            : (lx == 2 || lz == 2) && y % 4 == 0
                            ? Blocks.f_50706_.m_49966_()
                            : y % 5 == 0 ? Blocks.f_50737_.m_49966_() : Blocks.f_220863_.m_49966_();
                    placeAirOnly(level, center.m_7918_(dx, y, dz), state);
                }
            }
            if ((lx == 2 && lz <= 1) || (lz == 2 && lx <= 1)) {
                for (int y : new int[] {7, 14, 21, 27}) {
                    placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_50735_.m_49966_());
                    placeAirOnly(level, center.m_7918_(dx, y - 1, dz), Blocks.f_50740_.m_49966_());
                }
            }
            if (radial >= 3 && radial <= 5) {
                for (int y : new int[] {17, 24}) {
                    if (radial == 5 && (lx == 0 || lz == 0)) placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_50735_.m_49966_());
                    else if (radial == 4 && (lx == 0 || lz == 0 || lx == lz)) placeAirOnly(level, center.m_7918_(dx, y, dz), y == 24 ? Blocks.f_50706_.m_49966_() : Blocks.f_50723_.m_49966_());
                    else if (radial == 3 && manhattan <= 4) placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_50737_.m_49966_());
                }
            }
            if (radial <= 2 && manhattan <= 3) {
                placeAirOnly(level, center.m_7918_(dx, 28, dz), radial == 2 ? Blocks.f_50735_.m_49966_() : Blocks.f_50723_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 29, dz), radial == 2 ? Blocks.f_50723_.m_49966_() : Blocks.f_50706_.m_49966_());
            }
            // The single centre column is capped with f_50752_, and its eight neighbours at the
            // same height get f_50706_.
            if (lx == 0 && lz == 0) placeAirOnly(level, center.m_7918_(dx, 30, dz), Blocks.f_50752_.m_49966_());
            else if (radial <= 1) placeAirOnly(level, center.m_7918_(dx, 30, dz), Blocks.f_50706_.m_49966_());
            // The (2, 2) columns lie outside the core, since manhattan is 4, so these form
            // free-standing corner spikes above the cap.
            if (lx == 2 && lz == 2) {
                placeAirOnly(level, center.m_7918_(dx, 31, dz), Blocks.f_50723_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 32, dz), Blocks.f_50735_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 33, dz), Blocks.f_50737_.m_49966_());
            }
            if (radial == 2 && (lx == 0 || lz == 0)) {
                placeAirOnly(level, center.m_7918_(dx, 30, dz), Blocks.f_50735_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 31, dz), Blocks.f_50706_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 32, dz), Blocks.f_50723_.m_49966_());
            }
            if (radial == 3 && (lx == 0 || lz == 0 || lx == lz)) {
                placeAirOnly(level, center.m_7918_(dx, 29, dz), Blocks.f_50740_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 30, dz), Blocks.f_50735_.m_49966_());
            }
            return;
        }

        // Corner towers on the four diagonals
        boolean diagonal = Math.abs(Math.abs(dx) - 25) <= 3 && Math.abs(Math.abs(dz) - 25) <= 3;
        // Each diagonal tower has a 7x7 footprint, and signum picks the quadrant's tower centre.
        if (diagonal) {
            int cx = Integer.signum(dx) * 25;
            int cz = Integer.signum(dz) * 25;
            int lx = Math.abs(dx - cx);
            int lz = Math.abs(dz - cz);
            int radial = Math.max(lx, lz);
            int manhattan = lx + lz;

            if (radial == 3 && (lx == 0 || lz == 0 || lx == lz)) {
                placeAirOnly(level, center.m_7918_(dx, 1, dz), Blocks.f_50735_.m_49966_());
                for (int y = 2; y <= 6; y++) placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_50740_.m_49966_());
            }
            if (radial == 2 && (lx == 0 || lz == 0 || lx == lz)) {
                placeAirOnly(level, center.m_7918_(dx, 2, dz), Blocks.f_50735_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 3, dz), Blocks.f_50740_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 4, dz), Blocks.f_50723_.m_49966_());
            }
            if (radial >= 1 && radial <= 3) {
                for (int y : new int[] {5, 9}) {
                    if (radial == 3 && (lx == 0 || lz == 0 || lx == lz)) placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_50735_.m_49966_());
                    else if (radial == 2 && (lx <= 1 || lz <= 1 || lx == lz)) placeAirOnly(level, center.m_7918_(dx, y, dz), y == 9 ? Blocks.f_50723_.m_49966_() : Blocks.f_50737_.m_49966_());
                    else if (radial == 1 && manhattan <= 2) placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_220863_.m_49966_());
                }
            }
            // Radius 2 gets a low base ring, with posts only on the four axis columns. The 3x3
            // inner shaft rises to 15, with its own checked precedence. For example, y 9 is not in
            // the 4/8/12 or 6/10 sets, and 9 % 3 == 0, so it gets f_50706_.
            if (radial <= 2) {
                if (radial == 2) {
                    placeAirOnly(level, center.m_7918_(dx, 1, dz), Blocks.f_50735_.m_49966_());
                    if (manhattan <= 3) {
                        placeAirOnly(level, center.m_7918_(dx, 2, dz), Blocks.f_220863_.m_49966_());
                        if ((lx == 2 && lz == 0) || (lz == 2 && lx == 0)) {
                            for (int y : new int[] {4, 8, 12}) placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_50740_.m_49966_());
                        }
                    }
                } else {
                    for (int y = 1; y <= 15; y++) {
                        BlockState state = y == 1
                                ? Blocks.f_50080_.m_49966_()
                                : y == 4 || y == 8 || y == 12
                                ? Blocks.f_50723_.m_49966_()
                                : y == 6 || y == 10
                                ? Blocks.f_50737_.m_49966_()
                                : y % 3 == 0 ? Blocks.f_50706_.m_49966_() : Blocks.f_220863_.m_49966_();
                        placeAirOnly(level, center.m_7918_(dx, y, dz), state);
                    }
                    if (radial == 1) {
                        if (lx == 1 && lz == 1) {
                            for (int y : new int[] {3, 7, 11}) placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_50706_.m_49966_());
                        } else {
                            for (int y : new int[] {3, 5, 7, 9, 11, 13}) placeAirOnly(level, center.m_7918_(dx, y, dz), Blocks.f_50740_.m_49966_());
                        }
                        placeAirOnly(level, center.m_7918_(dx, 16, dz), Blocks.f_50723_.m_49966_());
                    }
                    if (lx == 0 && lz == 0) {
                        placeAirOnly(level, center.m_7918_(dx, 16, dz), Blocks.f_50706_.m_49966_());
                        placeAirOnly(level, center.m_7918_(dx, 17, dz), Blocks.f_50752_.m_49966_());
                    }
                    if (lx == 1 && lz == 1) {
                        placeAirOnly(level, center.m_7918_(dx, 17, dz), Blocks.f_50735_.m_49966_());
                        placeAirOnly(level, center.m_7918_(dx, 18, dz), Blocks.f_50682_.m_49966_());
                    }
                }
            }
            return;
        }

        // Sixteen pillar centres sit at half-step angles of (i + 0.5) * 22.5 degrees, alternating
        // radius 23 and 29, rounded with floor(x + 0.5). For example, i = 0 gives (floor(22.56 +
        // 0.5), floor(4.49 + 0.5)) = (23, 4). The first pillar whose 3x3 footprint holds the
        // column wins.
        for (int i = 0; i < 16; i++) {
            double angle = (i + 0.5D) * (Math.PI / 8.0D);
            int radius = (i & 1) == 0 ? 23 : 29;
            int px = Mth.m_14107_(Math.cos(angle) * radius + 0.5D);
            int pz = Mth.m_14107_(Math.sin(angle) * radius + 0.5D);
            int lx = Math.abs(dx - px);
            int lz = Math.abs(dz - pz);
            int radial = Math.max(lx, lz);
            if (radial > 1) continue;
            // The centre column becomes a banded shaft up to 11. The eight surrounding columns get
            // only sparse trim at 1, 2, 6 and 8.
            placeAirOnly(level, center.m_7918_(dx, 1, dz), radial == 1 ? Blocks.f_50735_.m_49966_() : Blocks.f_220863_.m_49966_());
            if (radial == 1) {
                placeAirOnly(level, center.m_7918_(dx, 2, dz), (lx == 1 && lz == 1) ? Blocks.f_50706_.m_49966_() : Blocks.f_50740_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 6, dz), Blocks.f_50740_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 8, dz), (lx == 1 && lz == 1) ? Blocks.f_50706_.m_49966_() : Blocks.f_50740_.m_49966_());
            } else {
                for (int y = 2; y <= 9; y++) {
                    BlockState state = y == 4 || y == 7
                            ? Blocks.f_50723_.m_49966_()
                            : y == 5 || y == 8 ? Blocks.f_50737_.m_49966_() : Blocks.f_220863_.m_49966_();
                    placeAirOnly(level, center.m_7918_(dx, y, dz), state);
                }
                placeAirOnly(level, center.m_7918_(dx, 10, dz), Blocks.f_50706_.m_49966_());
                placeAirOnly(level, center.m_7918_(dx, 11, dz), Blocks.f_50682_.m_49966_());
            }
            return;
        }
    }

    /**
     * Precedence runs from wide rings (±0.75) to narrow rings (±0.5), then axis and diagonal
     * bands, then hashed patches. For example, distance 17.3 is within 0.75 of 18, so it returns
     * f_50735_. Patches split 113 buckets as 6 / 6 / 4 / 9, with the remaining 88 going to
     * f_50080_. This is only called for distance < 49.
     */
    private static BlockState arenaFloor(int dx, int dz, double distance) {
        if (ring(distance, 8.0D, 0.75D) || ring(distance, 18.0D, 0.75D) || ring(distance, 31.0D, 0.75D) || ring(distance, 43.0D, 0.75D)) {
            return Blocks.f_50735_.m_49966_();
        }
        if (ring(distance, 13.0D, 0.5D) || ring(distance, 24.0D, 0.5D) || ring(distance, 37.0D, 0.5D)) {
            return Blocks.f_50737_.m_49966_();
        }

        boolean onMainAxis = Math.abs(dx) <= 1 || Math.abs(dz) <= 1;
        boolean onDiagonal = Math.abs(dx - dz) <= 1 || Math.abs(dx + dz) <= 1;
        if (onMainAxis || onDiagonal) {
            return Math.floorMod(dx + dz, 6) == 0 ? Blocks.f_50723_.m_49966_() : Blocks.f_50080_.m_49966_();
        }

        long hash = coordinateHash(dx, dz);
        // The high half is folded into the low half before the modulus, and floorMod keeps
        // negative ints in 0 to 112.
        int patch = Math.floorMod((int) (hash ^ (hash >>> 32)), 113);
        if (patch < 6) return Blocks.f_220855_.m_49966_();
        if (patch < 12) return Blocks.f_50723_.m_49966_();
        if (patch < 16) return Blocks.f_50706_.m_49966_();
        if (patch < 25) return Blocks.f_50734_.m_49966_();
        return Blocks.f_50080_.m_49966_();
    }

    /**
     * The band is inclusive at both edges, so its total width is 2 * width.
     */
    private static boolean ring(double distance, double target, double width) {
        return Math.abs(distance - target) <= width;
    }

    /**
     * Shifting right by 11 leaves a non-negative 53-bit value. After the constant scaling and
     * doubling, the result lies in about [-1, 1).
     */
    private static double coordinateNoise(int x, int z) {
        long hash = coordinateHash(x, z);
        return ((hash >>> 11) * 1.1102230246251565E-16D * 2.0D) - 1.0D;
    }

    /**
     * Mixes the coordinates into a long that depends only on x and z. Each rebuild or placeNow
     * therefore reproduces the same noise and floor patches. Each int is promoted to long when
     * multiplied by the long constants.
     */
    private static long coordinateHash(int x, int z) {
        long value = x * -7_046_029_254_386_353_131L ^ z * -4_417_276_706_812_531_889L ^ 0x4543484f424f554eL;
        value ^= value >>> 30;
        value *= -4_658_895_280_553_007_687L;
        value ^= value >>> 27;
        value *= -7_723_592_293_110_705_685L;
        return value ^ (value >>> 31);
    }

    /**
     * Writes with flag 2, and only where the current state passes m_60795_(). Anything already
     * failing that check stays untouched.
     */
    private static void placeAirOnly(ServerLevel level, BlockPos pos, BlockState state) {
        if (level.m_8055_(pos).m_60795_()) level.m_7731_(pos, state, 2);
    }

    /**
     * Rebuilds the whole fountain whenever the block three above the center is not the altar. The
     * rebuild also resets a surrounding volume, not just the altar block.
     */
    private static void ensureRespawnFountain(ServerLevel level, BlockPos center) {
        // The altar sits three blocks above the center (see buildRespawnFountain)
        if (!level.m_8055_(center.m_6630_(3)).m_60713_(VelvotoEMC.LAST_ECHO_ALTAR.get())) buildRespawnFountain(level, center);
    }

    /**
     * Writes without checking what is there, in a set order. First it sets an 11x11 volume from 3
     * to 10 above the center to f_50016_. Then it lays a 9x9 base one above and a 5x5 layer two
     * above, and finally the altar at 3, inside the volume just cleared.
     */
    private static void buildRespawnFountain(ServerLevel level, BlockPos center) {
        BlockState basin = Blocks.f_50735_.m_49966_();
        BlockState chiseled = Blocks.f_50737_.m_49966_();
        BlockState crying = Blocks.f_50723_.m_49966_();
        BlockState gilded = Blocks.f_50706_.m_49966_();
        BlockState deepslate = Blocks.f_220863_.m_49966_();
        BlockState endBricks = Blocks.f_50443_.m_49966_();
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                for (int y = 3; y <= 10; y++) {
                    level.m_7731_(center.m_7918_(dx, y, dz), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                // A Chebyshev ring picks each block. For example, (4, 4) is crying, (4, 1) is
                // gilded, (3, 1) is endBricks, (3, 2) is chiseled, (1, 2) is basin and (2, 2) is
                // deepslate.
                int edge = Math.max(Math.abs(dx), Math.abs(dz));
                BlockPos pos = center.m_7918_(dx, 1, dz);
                boolean corner = Math.abs(dx) == 4 && Math.abs(dz) == 4;
                boolean ray = Math.abs(dx) <= 1 || Math.abs(dz) <= 1;
                if (corner) level.m_7731_(pos, crying, 3);
                else if (edge == 4) level.m_7731_(pos, gilded, 3);
                else if (edge == 3) level.m_7731_(pos, ray ? endBricks : chiseled, 3);
                else level.m_7731_(pos, ray ? basin : deepslate, 3);
            }
        }
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int edge = Math.max(Math.abs(dx), Math.abs(dz));
                BlockPos pos = center.m_7918_(dx, 2, dz);
                boolean ray = Math.abs(dx) <= 1 || Math.abs(dz) <= 1;
                if (edge == 2) level.m_7731_(pos, ray ? gilded : chiseled, 3);
                else level.m_7731_(pos, ray ? basin : endBricks, 3);
            }
        }
        level.m_7731_(center.m_7918_(0, 3, 0), VelvotoEMC.LAST_ECHO_ALTAR.get().m_49966_(), 3);
    }

    /**
     * Returns false to pass the click on when no citadel is ready, the level key differs, the
     * block is not the altar, or the click is outside the local box. Returns true in every other
     * case, even when nothing is summoned or consumed.
     */
    public static boolean useRespawnFountain(ServerLevel level, BlockPos clicked, ServerPlayer player, ItemStack eye) {
        LastEchoCitadelData data = LastEchoCitadelData.get(level.m_7654_());
        BlockPos center = data.center();
        if (center == null || !data.built() || !Level.f_46430_.equals(level.m_46472_())) return false;
        if (!level.m_8055_(clicked).m_60713_(VelvotoEMC.LAST_ECHO_ALTAR.get())) return false;
        int dx = Math.abs(clicked.m_123341_() - center.m_123341_());
        int dz = Math.abs(clicked.m_123343_() - center.m_123343_());
        int dy = clicked.m_123342_() - center.m_123342_();
        if (dx > 5 || dz > 5 || dy < 1 || dy > 5) return false;
        // If a boss is active or a summon is pending, the click is used up to show a message,
        // without consuming the item.
        if (data.bossActive() || ArenaSummonService.isPending(level.m_46472_(), center, ArenaSummonService.BossKind.LAST_ECHO)) {
            player.m_5661_(Component.m_237115_("message.velvoto_emc.last_echo.respawn_blocked"), true);
            return true;
        }
        ensureRespawnFountain(level, center);
        // Marks the citadel built again after resetAt, so tick and isArenaProtected, which both
        // require built(), keep treating it as finished.
        data.resetAt(center);
        data.markBuilt();
        // If the summon does not start, no item is consumed and no effects play.
        if (!ArenaSummonService.start(level, center, ArenaSummonService.BossKind.LAST_ECHO)) return true;
        // The item is consumed only when the player's m_150110_().f_35937_ flag is false.
        if (!player.m_150110_().f_35937_) eye.m_41774_(1);
        level.m_8767_(ParticleTypes.f_235898_, center.m_123341_() + 0.5D, center.m_123342_() + 2.0D, center.m_123343_() + 0.5D, 60, 2.0D, 1.0D, 2.0D, 0.08D);
        level.m_8767_(ParticleTypes.f_123789_, center.m_123341_() + 0.5D, center.m_123342_() + 3.0D, center.m_123343_() + 0.5D, 80, 2.5D, 2.0D, 2.5D, 0.1D);
        player.m_5661_(Component.m_237115_("message.velvoto_emc.last_echo.respawned"), true);
        return true;
    }

    /**
     * Builds every column synchronously in the same row-major order as buildBatch, with no sky
     * check, tier check or time budget. It returns the number of columns visited, always 16641,
     * not the number of blocks changed. Because it also marks the citadel defeated, tick stops
     * tracking the boss and only the altar box stays protected.
     */
    public static int placeNow(ServerLevel level, BlockPos center) {
        LastEchoCitadelData data = LastEchoCitadelData.get(level.m_7654_());
        data.resetAt(center);
        int changed = 0;
        for (int dz = -GRID_RADIUS; dz <= GRID_RADIUS; dz++) {
            for (int dx = -GRID_RADIUS; dx <= GRID_RADIUS; dx++) {
                buildColumn(level, center, dx, dz);
                changed++;
            }
        }
        buildRespawnFountain(level, center);
        data.markBuilt();
        data.markDefeated();
        return changed;
    }

    public static boolean summonExisting(ServerLevel level, BlockPos center) {
        LastEchoCitadelData data = LastEchoCitadelData.get(level.m_7654_());
        // Does not spawn if any dragon is already within 8 blocks horizontally and 48 vertically.
        if (!level.m_45976_(EchoboundDragonEntity.class, new AABB(center).m_82377_(8.0D, 48.0D, 8.0D)).isEmpty()) return false;
        spawnBoss(level, data, center);
        return true;
    }

    /**
     * Rebuilds only the fountain, not the island, and resets the data at this center. It then
     * returns the first dragon in the search box, which may be one that was already there when
     * summonExisting declined to spawn, or null.
     */
    public static EchoboundDragonEntity summonAt(ServerLevel level, BlockPos center) {
        LastEchoCitadelData data = LastEchoCitadelData.get(level.m_7654_());
        data.resetAt(center);
        buildRespawnFountain(level, center);
        data.markBuilt();
        summonExisting(level, center);
        return level.m_45976_(EchoboundDragonEntity.class, new AABB(center).m_82377_(8.0D, 48.0D, 8.0D)).stream().findFirst().orElse(null);
    }

    /**
     * If m_20615_ yields null, it returns without setting bossActive. Otherwise the dragon is
     * bound to the center, placed 34 blocks above the center block's middle, given a fixed string
     * via m_20049_, added to the level, and marked active.
     */
    private static void spawnBoss(ServerLevel level, LastEchoCitadelData data, BlockPos center) {
        EchoboundDragonEntity boss = VelvotoEMC.ECHOBOUND_DRAGON.get().m_20615_(level);
        if (boss == null) return;
        boss.bindArena(center);
        boss.m_7678_(center.m_123341_() + 0.5D, center.m_123342_() + 34.0D, center.m_123343_() + 0.5D, 0.0F, 0.0F);
        boss.m_20049_("velvoto_emc.last_echo_boss");
        level.m_7967_(boss);
        data.setBossActive(true);
    }
}

/*
 * Finds, builds, recognizes and activates a circular boss arena in the Nether. locateArena picks a
 * center offset from the nearest fortress, buildArena clears a 40-block disk and lays floor, rings
 * and bridges column by column, then adds pylons, vents, the central altar, outer-ring supports
 * and finally a registry entry. The altar block two above the center is the marker that hasArena,
 * findAltarCenter and isInfernalAltarProtected use to recognize a built arena. summonBoss and the
 * two command handlers spawn the boss bound to that center or place an arena in front of the
 * command source.
 */
package com.velvoto.emc;

import com.mojang.datafixers.util.Pair;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;

public final class InfernalCrucibleArenaService {
    /**
     * Radius of the arena floor. Clearing reaches 6 blocks further (40), and
     * incrementalDecorationCount derives its column count from it.
     */
    public static final int ARENA_RADIUS = 34;

    private InfernalCrucibleArenaService() {
    }

    /**
     * Returns null when the fortress structure is not in the registry or no fortress is found
     * within the 256 search distance. Otherwise it shifts the found position 56 blocks along +x
     * and raises its y by 8, with a floor of 64. For example, a fortress at (100, 40, -20) gives
     * (156, 64, -20).
     */
    public static BlockPos locateArena(ServerLevel level, BlockPos origin) {
        ResourceLocation fortress = ResourceLocation.m_135820_("minecraft:fortress");
        Registry<Structure> structures = level.m_9598_().m_175515_(Registries.f_256944_);
        Optional<Holder.Reference<Structure>> structure = structures.m_203636_(ResourceKey.m_135785_(Registries.f_256944_, fortress));
        if (structure.isEmpty()) {
            return null;
        }

        Pair<BlockPos, Holder<Structure>> found = level.m_7726_().m_8481_().m_223037_(level, HolderSet.m_205809_(structure.get()), origin, 256, false);
        if (found == null) {
            return null;
        }

        BlockPos fortressPos = found.getFirst();
        return new BlockPos(fortressPos.m_123341_() + 56, Math.max(64, fortressPos.m_123342_() + 8), fortressPos.m_123343_());
    }

    /**
     * A position counts as an arena center only if the altar block sits two above it, which is
     * exactly where buildAltar places it.
     */
    public static boolean hasArena(ServerLevel level, BlockPos center) {
        return level.m_8055_(center.m_6630_(2)).m_60713_(VelvotoEMC.INFERNAL_ALTAR.get());
    }

    /**
     * Checks an altar box around the center: up to 4 blocks either way in x and z, and 0 to 3
     * blocks above. For example, center + (3, 2, -4) passes, while center + (5, 0, 0) or center +
     * (0, -1, 0) fails.
     */
    public static boolean isAltar(BlockPos clicked, BlockPos center) {
        int dx = Math.abs(clicked.m_123341_() - center.m_123341_());
        int dz = Math.abs(clicked.m_123343_() - center.m_123343_());
        int dy = clicked.m_123342_() - center.m_123342_();
        return dx <= 4 && dz <= 4 && dy >= 0 && dy <= 3;
    }

    /**
     * Scans candidate centers from 3 below to 1 above the clicked block and 6 out in x and z,
     * lowest layer first. It returns the first candidate that holds an altar marker and whose
     * altar box contains the click. Because isAltar needs the click at or above the candidate, the
     * top layer (candidate one above the click) can never match. It returns null when no candidate
     * qualifies.
     */
    public static BlockPos findAltarCenter(ServerLevel level, BlockPos clicked) {
        for (int y = -3; y <= 1; y++) {
            for (int x = -6; x <= 6; x++) {
                for (int z = -6; z <= 6; z++) {
                    BlockPos candidate = clicked.m_7918_(x, y, z);
                    if (hasArena(level, candidate) && isAltar(clicked, candidate)) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The position must itself be the altar block. For the marker at center + 2, the scan finds
     * the center at offset (0, -2, 0), with dy = 2, so it is protected.
     */
    public static boolean isInfernalAltarProtected(ServerLevel level, BlockPos pos) {
        if (!level.m_8055_(pos).m_60713_(VelvotoEMC.INFERNAL_ALTAR.get())) {
            return false;
        }
        BlockPos center = findAltarCenter(level, pos);
        return center != null && isAltar(pos, center);
    }

    /**
     * All columns run before any decoration, so pylons, vents and the altar overwrite the floor,
     * rings and bridges. The registration step runs last, after every block is in place.
     */
    public static void buildArena(ServerLevel level, BlockPos center) {
        int minX = incrementalMinX();
        int maxX = incrementalMaxX();
        for (int x = minX; x <= maxX; x++) {
            buildArenaColumn(level, center, x);
        }
        for (int step = 0; step < incrementalDecorationCount(); step++) {
            buildArenaDecoration(level, center, step);
        }
    }

    /**
     * These bounds, together with buildArenaColumn and buildArenaDecoration, let a caller run the
     * same build one column or one step at a time in buildArena's order.
     */
    static int incrementalMinX() {
        return -ARENA_RADIUS - 6;
    }

    static int incrementalMaxX() {
        return ARENA_RADIUS + 6;
    }

    /**
     * With radius 34 this is 4 pylons + 8 vents + 1 altar + 81 stabilize columns + 1 registration
     * = 95 steps.
     */
    static int incrementalDecorationCount() {
        return 4 + 8 + 1 + ((ARENA_RADIUS + 6) * 2 + 1) + 1;
    }

    /**
     * First it empties every non-air block from 5 below to 30 above the center within radius 40.
     * The floor is only written where |x| ≤ 34 and the distance is at most 34.25. That leaves the
     * clearing's edge and the layers 4 and 5 below the center as air.
     */
    static void buildArenaColumn(ServerLevel level, BlockPos center, int x) {
        int clearRadius = ARENA_RADIUS + 6;
        if (x >= -clearRadius && x <= clearRadius) {
            for (int z = -clearRadius; z <= clearRadius; z++) {
                if (x * x + z * z <= clearRadius * clearRadius) {
                    for (int y = -5; y <= 30; y++) {
                        BlockPos pos = center.m_7918_(x, y, z);
                        if (!level.m_8055_(pos).m_60795_()) {
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }
            }
        }

        // Columns beyond the floor radius get only the clearing.
        if (Math.abs(x) > ARENA_RADIUS) {
            return;
        }

        for (int z = -ARENA_RADIUS; z <= ARENA_RADIUS; z++) {
            double d = Math.sqrt(x * x + z * z);
            if (d > ARENA_RADIUS + 0.25) {
                continue;
            }
            // The floor is three layers deep: a patterned top from floorState and two fixed layers
            // below it.
            BlockPos base = center.m_7918_(x, -1, z);
            set(level, base, floorState(x, z, d));
            set(level, base.m_7495_(), Blocks.f_50730_.m_49966_());
            set(level, base.m_6625_(2), Blocks.f_50137_.m_49966_());

            // Ring blocks sit one layer above the floor at distances 9, 18 and 28.
            if (ring(d, 9, 0.65) || ring(d, 18, 0.65) || ring(d, 28, 0.7)) {
                set(level, center.m_7918_(x, 0, z), Blocks.f_50738_.m_49966_());
            }

            // Bridges form a 5-wide cross from distance 8 to 33. They are written after the rings,
            // so they replace ring blocks where the two overlap. For example, at (0, 9), distance
            // 9 hits the ring and then the bridge, and |0+9| & 3 = 1 selects the second bridge
            // block.
            boolean bridge = (Math.abs(x) <= 2 || Math.abs(z) <= 2) && d >= 8 && d <= 33;
            if (bridge) {
                set(level, center.m_7918_(x, 0, z),
                    (Math.abs(x + z) & 3) == 0 ? Blocks.f_50737_.m_49966_() : Blocks.f_50735_.m_49966_());
            }
        }
    }

    /**
     * Steps 0–3 build the pylons, 4–11 the vents, 12 the altar, 13–93 the stabilize columns and 94
     * the registration. These literal bounds match incrementalDecorationCount only when
     * ARENA_RADIUS is 34, since 13 + 81 = 94.
     */
    static void buildArenaDecoration(ServerLevel level, BlockPos center, int step) {
        if (step >= 0 && step < 4) {
            double a = step * Math.PI / 2;
            // Pylons sit 23 blocks out at 90° intervals. Step 1 gives round(cos(π/2)·23) = 0 and
            // round(sin(π/2)·23) = 23, so it lands at (0, 23).
            buildPylon(level, center.m_7918_(round(Math.cos(a) * 23), 0, round(Math.sin(a) * 23)), step);
            return;
        }
        if (step >= 4 && step < 12) {
            int index = step - 4;
            double a = (index + 0.5) * Math.PI / 4;
            // Vents sit 16 out, at angles offset by half a step between the axes. Index 0 at π/8
            // lands at (round(14.78), round(6.12)) = (15, 6).
            buildVent(level, center.m_7918_(round(Math.cos(a) * 16), 0, round(Math.sin(a) * 16)));
            return;
        }
        if (step == 12) {
            buildAltar(level, center);
            return;
        }
        if (step >= 13 && step < 94) {
            // Maps step 13 to column x = -40 and step 93 to x = 40, covering the same x range as
            // the columns.
            stabilizeOuterRingColumn(level, center, step - 13 - (ARENA_RADIUS + 6));
            return;
        }
        if (step == 94) {
            BossArenaRegistryData.get(level.m_7654_()).register(BossArenaRegistryData.Kind.INFERNAL, center);
        }
    }

    /**
     * The floor at distance under 6 is solid. Bands at 7 ± 0.9, 14 ± 0.8 and 24 ± 0.8 get one
     * block. Elsewhere a hash of x and z modulo 37 scatters accents, and floorMod keeps it
     * non-negative for negative coordinates. For example, (2, -1) gives 34 - 31 - 2 = 1, which is
     * below 3, while (3, 1) gives 85 mod 37 = 11, which falls to the default. A motif of 8 also
     * falls to the default.
     */
    private static BlockState floorState(int x, int z, double d) {
        if (d < 6) {
            return Blocks.f_50450_.m_49966_();
        }
        if (ring(d, 7, 0.9) || ring(d, 14, 0.8) || ring(d, 24, 0.8)) {
            return Blocks.f_50706_.m_49966_();
        }
        int motif = Math.floorMod(x * 17 + z * 31 + x * z, 37);
        if (motif < 3) return Blocks.f_50450_.m_49966_();
        if (motif < 8) return Blocks.f_50736_.m_49966_();
        if (motif == 9) return Blocks.f_50706_.m_49966_();
        return Blocks.f_50735_.m_49966_();
    }

    /**
     * Later writes win, so the order matters. The ring of eight at distance 2 on the last loop
     * overwrites the column's edge cells at heights 1 and 2, including the blocks placed at axis
     * distance 2 on height 1.
     */
    private static void buildPylon(ServerLevel level, BlockPos base, int index) {
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                // This forms a 9×9 base with clipped corners: cells at edge 4 need |x|+|z| < 7, so
                // (4, 2) stays while (4, 3) and (4, 4) are left out.
                if (edge <= 4 && (edge < 4 || Math.abs(x) + Math.abs(z) < 7)) {
                    set(level, base.m_7918_(x, -1, z), edge >= 3 ? Blocks.f_50735_.m_49966_() : Blocks.f_50730_.m_49966_());
                }
                if (edge <= 3 && (edge < 3 || Math.abs(x) + Math.abs(z) < 5)) {
                    set(level, base.m_7918_(x, 0, z), edge == 3 ? Blocks.f_50737_.m_49966_() : Blocks.f_50735_.m_49966_());
                }
            }
        }

        for (int y = 1; y <= 5; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    int edge = Math.max(Math.abs(x), Math.abs(z));
                    // The 5×5 column has trim on its edge at heights 2 and 5, a different edge
                    // block at height 4, and a plain fill otherwise.
                    BlockState state = y == 2 || y == 5 ? (edge == 2 ? Blocks.f_50706_.m_49966_() : Blocks.f_50735_.m_49966_()) : (y % 2 == 0 && edge == 2 ? Blocks.f_50737_.m_49966_() : Blocks.f_50735_.m_49966_());
                    set(level, base.m_7918_(x, y, z), state);
                }
            }
            if (y == 1 || y == 4) {
                // At heights 1 and 4, a block stands 3 out on each axis, and a second block
                // replaces the column edge 2 out on the same axis.
                for (int[] d : new int[][]{{3, 0}, {-3, 0}, {0, 3}, {0, -3}}) {
                    set(level, base.m_7918_(d[0], y, d[1]), Blocks.f_50740_.m_49966_());
                    set(level, base.m_7918_(d[0] == 0 ? 0 : Integer.signum(d[0]) * 2, y, d[1] == 0 ? 0 : Integer.signum(d[1]) * 2), Blocks.f_50183_.m_49966_());
                }
            }
        }

        for (int y = 6; y <= 13; y++) {
            // The 3×3 shaft from 6 to 13 uses one block at 8 and 11, another at multiples of 3 (6,
            // 9, 12), and a plain fill elsewhere.
            BlockState state = y == 8 || y == 11 ? Blocks.f_50450_.m_49966_() : (y % 3 == 0 ? Blocks.f_50737_.m_49966_() : Blocks.f_50735_.m_49966_());
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    set(level, base.m_7918_(x, y, z), state);
                }
            }
            if (y == 8 || y == 11) {
                // At 8 and 11, trim sticks out 2 along each axis, and the cell 1 out, inside the
                // shaft, is replaced.
                for (int[] d : new int[][]{{2, 0}, {-2, 0}, {0, 2}, {0, -2}}) {
                    set(level, base.m_7918_(d[0], y, d[1]), Blocks.f_50706_.m_49966_());
                    set(level, base.m_7918_(Integer.signum(d[0]), y, Integer.signum(d[1])), Blocks.f_50184_.m_49966_());
                }
            }
        }

        // The cap mirrors the base shape at heights 14 and 15.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                if (edge <= 4 && (edge < 4 || Math.abs(x) + Math.abs(z) < 7)) {
                    set(level, base.m_7918_(x, 14, z), edge >= 3 ? Blocks.f_50735_.m_49966_() : Blocks.f_50737_.m_49966_());
                }
                if (edge <= 3 && (edge < 3 || Math.abs(x) + Math.abs(z) < 5)) {
                    set(level, base.m_7918_(x, 15, z), edge == 3 ? Blocks.f_50706_.m_49966_() : Blocks.f_50735_.m_49966_());
                }
            }
        }
        // At height 15 the diagonal corners (±3, ±3) lie outside the clipped 7×7 cap layer, so
        // these posts stand on the cap's lower layer.
        for (int[] d : new int[][]{{3, 3}, {3, -3}, {-3, 3}, {-3, -3}}) {
            set(level, base.m_7918_(d[0], 15, d[1]), Blocks.f_50740_.m_49966_());
            set(level, base.m_7918_(d[0], 16, d[1]), Blocks.f_50740_.m_49966_());
        }
        for (int[] d : new int[][]{{4, 0}, {-4, 0}, {0, 4}, {0, -4}}) {
            set(level, base.m_7918_(d[0], 14, d[1]), Blocks.f_50740_.m_49966_());
            set(level, base.m_7918_(d[0], 15, d[1]), Blocks.f_50740_.m_49966_());
        }
        set(level, base.m_6630_(16), Blocks.f_50450_.m_49966_());
        set(level, base.m_6630_(17), Blocks.f_49991_.m_49966_());
        for (int[] d : new int[][]{{2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {2, -2}, {-2, 2}, {-2, -2}}) {
            set(level, base.m_7918_(d[0], 1, d[1]), Blocks.f_50740_.m_49966_());
            set(level, base.m_7918_(d[0], 2, d[1]), Blocks.f_50732_.m_49966_());
        }
    }

    /**
     * This builds a 3×3 pad with its corners swapped for trim, one block on the adjacent position,
     * and four blocks 2 out on the axes.
     */
    private static void buildVent(ServerLevel level, BlockPos base) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                set(level, base.m_7918_(x, 0, z), Math.abs(x) + Math.abs(z) == 2 ? Blocks.f_50706_.m_49966_() : Blocks.f_50450_.m_49966_());
            }
        }
        set(level, base.m_7494_(), Blocks.f_50683_.m_49966_());
        for (int[] d : new int[][]{{2, 0}, {-2, 0}, {0, 2}, {0, -2}}) {
            set(level, base.m_7918_(d[0], 0, d[1]), Blocks.f_50740_.m_49966_());
        }
    }

    /**
     * It builds a 13×13 platform below the center, then a 9×9 tier of inward stairs with a ring
     * inside, then a 5×5 tier, then the marker two above the center.
     */
    private static void buildAltar(ServerLevel level, BlockPos center) {
        BlockState bricks = Blocks.f_50735_.m_49966_();
        BlockState gilded = Blocks.f_50706_.m_49966_();
        BlockState chiseled = Blocks.f_50737_.m_49966_();
        BlockState crying = Blocks.f_50723_.m_49966_();

        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                if (edge <= 6) {
                    set(level, center.m_7918_(x, -1, z), edge == 6 ? gilded : bricks);
                }
            }
        }
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                if (edge == 4) {
                    boolean corner = Math.abs(x) == 4 && Math.abs(z) == 4;
                    set(level, center.m_7918_(x, 0, z), corner ? gilded : inwardStairs(x, z));
                } else if (edge == 3) {
                    set(level, center.m_7918_(x, 0, z), crying);
                } else if (edge <= 2) {
                    set(level, center.m_7918_(x, 0, z), bricks);
                }
            }
        }
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                if (edge == 2) {
                    boolean corner = Math.abs(x) == 2 && Math.abs(z) == 2;
                    set(level, center.m_7918_(x, 1, z), corner ? chiseled : inwardStairs(x, z));
                } else if (edge <= 1) {
                    set(level, center.m_7918_(x, 1, z), chiseled);
                }
            }
        }
        set(level, center.m_6630_(2), VelvotoEMC.INFERNAL_ALTAR.get().m_49966_());
        // Integer division maps steps 1–5 to distances 1–5 (6·5/6 = 5), so each spoke runs out to
        // 5. It overwrites the tier blocks on the axes, including the stair at distance 4.
        for (int[] d : new int[][]{{6, 0}, {-6, 0}, {0, 6}, {0, -6}}) {
            for (int step = 1; step <= 5; step++) {
                set(level, center.m_7918_(d[0] * step / 6, 0, d[1] * step / 6), crying);
            }
        }
    }

    /**
     * The dominant axis picks the facing so the stair faces the center. For example, (4, 1) faces
     * WEST and (1, -4) faces SOUTH. When |x| equals |z| the z axis decides, but both callers
     * handle those corner cells themselves.
     */
    private static BlockState inwardStairs(int x, int z) {
        Direction facing = Math.abs(x) > Math.abs(z)
            ? (x > 0 ? Direction.WEST : Direction.EAST)
            : (z > 0 ? Direction.NORTH : Direction.SOUTH);
        return Blocks.f_50707_.m_49966_().m_61124_(StairBlock.f_56841_, facing);
    }

    private static void stabilizeOuterRing(ServerLevel level, BlockPos center) {
        for (int x = -ARENA_RADIUS - 6; x <= ARENA_RADIUS + 6; x++) {
            stabilizeOuterRingColumn(level, center, x);
        }
    }

    /**
     * In the band from distance 29 to 34.5, it checks heights 2 down to -3 for any of four
     * structure blocks. Under each match it fills only consecutive air below, stopping at the
     * first non-air block or at 5 below the center.
     */
    private static void stabilizeOuterRingColumn(ServerLevel level, BlockPos center, int x) {
        int outer = ARENA_RADIUS;
        if (Math.abs(x) > outer) {
            return;
        }
        for (int z = -outer; z <= outer; z++) {
            double d = Math.sqrt(x * x + z * z);
            if (d < outer - 5 || d > outer + 0.5) {
                continue;
            }
            for (int y = 2; y >= -3; y--) {
                BlockPos pos = center.m_7918_(x, y, z);
                BlockState state = level.m_8055_(pos);
                if (state.m_60713_(Blocks.f_50740_) || state.m_60713_(Blocks.f_50735_) || state.m_60713_(Blocks.f_50737_) || state.m_60713_(Blocks.f_50706_)) {
                    for (BlockPos below = pos.m_7495_(); below.m_123342_() >= center.m_123342_() - 5 && level.m_8055_(below).m_60795_(); below = below.m_7495_()) {
                        set(level, below, Blocks.f_50730_.m_49966_());
                    }
                }
            }
        }
    }

    /**
     * This only works in the same dimension the commands require. It refuses if any boss already
     * exists within 96 blocks of the center, or if the entity cannot be created. The arena is
     * bound before spawning, and the boss appears 5 above the center block's middle. The result is
     * whether the level accepted the entity.
     */
    public static boolean summonBoss(ServerLevel level, BlockPos center) {
        if (level.m_46472_() != Level.f_46429_) {
            return false;
        }
        if (!level.m_45976_(InfernalCrucibleEntity.class, new AABB(center).m_82400_(96.0)).isEmpty()) {
            return false;
        }
        InfernalCrucibleEntity boss = VelvotoEMC.INFERNAL_CRUCIBLE.get().m_20615_(level);
        if (boss == null) {
            return false;
        }
        boss.bindArena(center);
        boss.m_7678_(center.m_123341_() + 0.5, center.m_123342_() + 5, center.m_123343_() + 0.5, 0, 0);
        return level.m_7967_(boss);
    }

    /**
     * This builds the whole arena, all 81 columns and 95 steps including registration, in this one
     * call, 56 blocks ahead of the source. It returns 1 on success and 0 on failure, as command
     * results.
     */
    public static int placeArena(CommandSourceStack source) {
        if (source.m_81372_().m_46472_() != Level.f_46429_) {
            source.m_81352_(Component.m_237113_("Infernal Crucible arena requires the Nether."));
            return 0;
        }
        BlockPos center = StructureCommandPlacement.ahead(source, 56);
        buildArena(source.m_81372_(), center);
        source.m_288197_(() -> Component.m_237113_("Placed Infernal Crucible arena at " + center.m_123344_() + "."), true);
        return 1;
    }

    public static int summon(CommandSourceStack source) {
        if (source.m_81372_().m_46472_() != Level.f_46429_) {
            source.m_81352_(Component.m_237113_("Infernal Crucible requires the Nether."));
            return 0;
        }
        // The boss is summoned at the source's own position rather than at a located arena.
        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        if (!summonBoss(source.m_81372_(), center)) {
            source.m_81352_(Component.m_237113_("Could not summon The Infernal Crucible."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Summoned The Infernal Crucible at " + center.m_123344_() + "."), true);
        return 1;
    }

    /**
     * This is the same disk clearing that buildArenaColumn does, generalized to any radius and
     * height range. Air blocks are skipped, so only occupied positions are written.
     */
    private static void clear(ServerLevel level, BlockPos center, int radius, int bottom, int top) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (x * x + z * z <= radius * radius) {
                    for (int y = bottom; y <= top; y++) {
                        BlockPos pos = center.m_7918_(x, y, z);
                        if (!level.m_8055_(pos).m_60795_()) {
                            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * The band is inclusive on both sides. For example, for target 9 and width 0.65, 9.5 matches
     * but 9.7 does not.
     */
    private static boolean ring(double d, double target, double width) {
        return Math.abs(d - target) <= width;
    }

    /**
     * This rounds half up. For example, 14.78 becomes 15 and 6.12 becomes 6.
     */
    private static int round(double d) {
        return (int) Math.round(d);
    }

    /**
     * Every block placement except clearing goes through this single write.
     */
    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        level.m_46597_(pos, state);
    }
}

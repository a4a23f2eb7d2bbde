/*
 * Builds two boss arenas block by block, spawns their bosses, and answers the commands that
 * trigger both. The command methods check the source's level, choose a center (48 blocks ahead for
 * placing, the source's own position for summoning), then call the build or spawn method and
 * report the result. Each arena is built in two passes: one column builder per x offset clears
 * space and lays the floor, then 17 decoration steps add structures, with the last step placing
 * the altar and registering the center in BossArenaRegistryData. Later writes overwrite earlier
 * ones, so the column pass must finish before any decoration step, or clearing would erase
 * decorations.
 */
package com.velvoto.emc;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SculkShriekerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class PromotionBossArenaService {
    private PromotionBossArenaService() {
    }

    /**
     * Returns 1 after building and announcing, or 0 after sending an error when the source's level
     * key differs from Level.f_46430_; the arena is centered 48 blocks ahead of the source via
     * StructureCommandPlacement.ahead.
     */
    public static int placeBulwark(CommandSourceStack source) {
        if (source.m_81372_().m_46472_() != Level.f_46430_) {
            source.m_81352_(Component.m_237113_("Aetheric Bulwark arena requires The End."));
            return 0;
        }

        BlockPos center = StructureCommandPlacement.ahead(source, 48);
        buildBulwarkArena(source.m_81372_(), center);
        source.m_288197_(() -> Component.m_237113_("Placed Aetheric Bulwark arena at " + center.m_123344_() + "."), true);
        return 1;
    }

    /**
     * Same flow as placeBulwark, but the required level key is Level.f_46428_ and the deepbound
     * builder runs.
     */
    public static int placeDeepbound(CommandSourceStack source) {
        if (source.m_81372_().m_46472_() != Level.f_46428_) {
            source.m_81352_(Component.m_237113_("Deepbound Warden arena requires the Overworld."));
            return 0;
        }

        BlockPos center = StructureCommandPlacement.ahead(source, 48);
        buildDeepboundArena(source.m_81372_(), center);
        source.m_288197_(() -> Component.m_237113_("Placed Deepbound Warden arena at " + center.m_123344_() + "."), true);
        return 1;
    }

    /**
     * Spawns the boss centered on the source's own block position without building any arena, so
     * the boss binds to whatever blocks already stand there; 0 means the dimension check or
     * summonBulwarkBoss failed.
     */
    public static int summonBulwark(CommandSourceStack source) {
        if (source.m_81372_().m_46472_() != Level.f_46430_) {
            source.m_81352_(Component.m_237113_("Aetheric Bulwark summon requires The End."));
            return 0;
        }

        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        if (!summonBulwarkBoss(source.m_81372_(), center)) {
            source.m_81352_(Component.m_237113_("Could not summon the Aetheric Bulwark."));
            return 0;
        }

        source.m_288197_(() -> Component.m_237113_("Summoned Aetheric Bulwark at " + center.m_123344_() + "."), true);
        return 1;
    }

    /**
     * Mirrors summonBulwark for the Deepbound Warden under the Level.f_46428_ check.
     */
    public static int summonDeepbound(CommandSourceStack source) {
        if (source.m_81372_().m_46472_() != Level.f_46428_) {
            source.m_81352_(Component.m_237113_("Deepbound Warden summon requires the Overworld."));
            return 0;
        }

        BlockPos center = BlockPos.m_274446_(source.m_81371_());
        if (!summonDeepboundBoss(source.m_81372_(), center)) {
            source.m_81352_(Component.m_237113_("Could not summon the Deepbound Warden."));
            return 0;
        }

        source.m_288197_(() -> Component.m_237113_("Summoned Deepbound Warden at " + center.m_123344_() + "."), true);
        return 1;
    }

    /**
     * Runs every column from bulwarkMinX to bulwarkMaxX, then decoration steps 0 to 16; the bounds
     * and per-step builders are package-private, so the same work can also be done one column or
     * step at a time in this order.
     */
    public static void buildBulwarkArena(ServerLevel level, BlockPos center) {
        for (int x = bulwarkMinX(); x <= bulwarkMaxX(); x++) {
            buildBulwarkColumn(level, center, x);
        }
        for (int step = 0; step < bulwarkDecorationCount(); step++) {
            buildBulwarkDecoration(level, center, step);
        }
    }

    public static void buildDeepboundArena(ServerLevel level, BlockPos center) {
        for (int x = deepboundMinX(); x <= deepboundMaxX(); x++) {
            buildDeepboundColumn(level, center, x);
        }
        for (int step = 0; step < deepboundDecorationCount(); step++) {
            buildDeepboundDecoration(level, center, step);
        }
    }

    /**
     * Detects a built Bulwark arena by the AETHERIC_ALTAR block that buildEndDais places at
     * center.m_6630_(2).
     */
    public static boolean hasBulwarkArena(ServerLevel level, BlockPos center) {
        return level.m_8055_(center.m_6630_(2)).m_60713_(VelvotoEMC.AETHERIC_ALTAR.get());
    }

    /**
     * Detects a Deepbound arena by the Blocks.f_220858_ state that buildDeepboundAltar places at
     * center.m_6630_(1).
     */
    public static boolean hasDeepboundArena(ServerLevel level, BlockPos center) {
        return level.m_8055_(center.m_7494_()).m_60713_(Blocks.f_220858_);
    }

    /**
     * Accepts clicks within a 9x9 footprint around center and from center height up to 3 above;
     * for example, clicked = center + (3, 2, -4) passes, while (5, 0, 0) or (0, -1, 0) fail.
     */
    public static boolean isBulwarkAltar(BlockPos clicked, BlockPos center) {
        int dx = Math.abs(clicked.m_123341_() - center.m_123341_());
        int dz = Math.abs(clicked.m_123343_() - center.m_123343_());
        int dy = clicked.m_123342_() - center.m_123342_();
        return dx <= 4 && dz <= 4 && dy >= 0 && dy <= 3;
    }

    /**
     * Same 9x9 footprint as isBulwarkAltar, but the vertical window is shifted one lower, from 1
     * below center to 2 above.
     */
    public static boolean isDeepboundAltar(BlockPos clicked, BlockPos center) {
        int dx = Math.abs(clicked.m_123341_() - center.m_123341_());
        int dz = Math.abs(clicked.m_123343_() - center.m_123343_());
        int dy = clicked.m_123342_() - center.m_123342_();
        return dx <= 4 && dz <= 4 && dy >= -1 && dy <= 2;
    }

    /**
     * True only when pos holds Blocks.f_220858_ and hasDeepboundArena, given pos.m_7495_() as the
     * center, finds that same block type at its m_7494_ offset, tying protection to a fully
     * registered altar layout.
     */
    public static boolean isDeepboundAltarProtected(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60713_(Blocks.f_220858_) && hasDeepboundArena(level, pos.m_7495_());
    }

    /**
     * Repeats the dimension check for callers that skip the command path, refuses while any
     * AethericBulwarkEntity lies within a box around center widened by 96, and reports whether the
     * level accepted the spawned entity.
     */
    public static boolean summonBulwarkBoss(ServerLevel level, BlockPos center) {
        if (level.m_46472_() != Level.f_46430_) {
            return false;
        }
        if (!level.m_45976_(AethericBulwarkEntity.class, new AABB(center).m_82400_(96.0D)).isEmpty()) {
            return false;
        }
        AethericBulwarkEntity boss = VelvotoEMC.AETHERIC_BULWARK.get().m_20615_(level);
        if (boss == null) {
            return false;
        }
        // The arena is bound before positioning and spawning, so the entity already knows its
        // center when it enters the level.
        boss.bindArena(center);
        // Spawns over the block center (+0.5 on x and z) and 4 blocks up, above the altar that
        // sits 2 blocks above center.
        boss.m_7678_(center.m_123341_() + 0.5D, center.m_123342_() + 4.0D, center.m_123343_() + 0.5D, 0.0F, 0.0F);
        return level.m_7967_(boss);
    }

    /**
     * Same guard sequence as summonBulwarkBoss with the Overworld key and DeepboundWardenEntity;
     * the spawn height is center + 1 instead of + 4.
     */
    public static boolean summonDeepboundBoss(ServerLevel level, BlockPos center) {
        if (level.m_46472_() != Level.f_46428_) {
            return false;
        }
        if (!level.m_45976_(DeepboundWardenEntity.class, new AABB(center).m_82400_(96.0D)).isEmpty()) {
            return false;
        }
        DeepboundWardenEntity boss = VelvotoEMC.DEEPBOUND_WARDEN.get().m_20615_(level);
        if (boss == null) {
            return false;
        }
        boss.bindArena(center);
        boss.m_7678_(center.m_123341_() + 0.5D, center.m_123342_() + 1.0D, center.m_123343_() + 0.5D, 0.0F, 0.0F);
        return level.m_7967_(boss);
    }

    /**
     * Builds unconditionally and only then runs the spawn checks, so a false return can still
     * leave a freshly built arena in the level.
     */
    public static boolean summonBulwark(ServerLevel level, BlockPos center) {
        buildBulwarkArena(level, center);
        return summonBulwarkBoss(level, center);
    }

    public static boolean summonDeepbound(ServerLevel level, BlockPos center) {
        buildDeepboundArena(level, center);
        return summonDeepboundBoss(level, center);
    }

    static int bulwarkMinX() {
        return -33;
    }

    static int bulwarkMaxX() {
        return 33;
    }

    static int bulwarkDecorationCount() {
        return 17;
    }

    /**
     * Clears a disc of radius 33 for heights 0 to 24 in this x slice, then lays a three-layer
     * floor of radius 26 at heights -1 to -3 plus y=0 rings and avenues; each call touches only
     * its own x, so columns may run in any order.
     */
    static void buildBulwarkColumn(ServerLevel level, BlockPos center, int x) {
        int clearRadius = 33;
        for (int z = -clearRadius; z <= clearRadius; z++) {
            // Compares squared distances against (33 + 1)^2 = 1156: (33, 5) gives 1114 and is
            // cleared, while (33, 10) gives 1189 and is kept.
            if (x * x + z * z <= (clearRadius + 1) * (clearRadius + 1)) {
                for (int y = 0; y <= 24; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    // Only positions failing the m_60795_ test are rewritten, which avoids
                    // redundant block updates across roughly 85,000 positions.
                    if (!level.m_8055_(pos).m_60795_()) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
        int radius = 26;
        if (Math.abs(x) > radius) {
            return;
        }
        for (int z = -radius; z <= radius; z++) {
            double distance = Math.sqrt(x * x + z * z);
            // The 0.25 slack rounds the disc edge outward: at x = 26, z = 3 gives 26.17 and is
            // included, while z = 4 gives 26.31 and is skipped.
            if (distance > radius + 0.25D) {
                continue;
            }

            BlockPos floor = center.m_7918_(x, -1, z);
            set(level, floor, endFloorState(x, z, distance));
            set(level, floor.m_7495_(), Blocks.f_50443_.m_49966_());
            set(level, floor.m_6625_(2), Blocks.f_50259_.m_49966_());

            // Ring width 0.55 around 8 catches (8, 0) at distance 8.0 and the diagonal (6, 6) at
            // 8.49.
            if (ring(distance, 8.0D, 0.55D) || ring(distance, 16.0D, 0.55D)) {
                set(level, center.m_7918_(x, 0, z), Blocks.f_50469_.m_49966_());
            }

            // Avenues are written after the rings, so where both apply at y=0 the avenue block
            // wins; the (|x+z| & 3) test marks every fourth diagonal, e.g. (0, 12) gets f_50282_
            // and (0, 13) gets f_50650_.
            boolean avenue = (Math.abs(x) <= 2 || Math.abs(z) <= 2) && distance >= 9.0D && distance <= 23.0D;
            if (avenue) {
                set(level, center.m_7918_(x, 0, z), (Math.abs(x + z) & 3) == 0 ? Blocks.f_50282_.m_49966_() : Blocks.f_50650_.m_49966_());
            }
        }
    }

    /**
     * Steps 0 to 7 place towers every 45 degrees at radius 19, steps 8 to 15 place obelisks at
     * radius 23 offset by 22.5 degrees, and step 16 builds the dais and registers the arena; e.g.
     * step 1 puts a tower at (13, 0, 13) and step 8 an obelisk at (21, 0, 9).
     */
    static void buildBulwarkDecoration(ServerLevel level, BlockPos center, int step) {
        if (step >= 0 && step < 8) {
            double angle = step * Math.PI / 4.0D;
            BlockPos tower = center.m_7918_(round(Math.cos(angle) * 19.0D), 0, round(Math.sin(angle) * 19.0D));
            buildAethericTower(level, tower);
        } else if (step >= 8 && step < 16) {
            int index = step - 8;
            double angle = (index + 0.5D) * Math.PI / 4.0D;
            BlockPos obelisk = center.m_7918_(round(Math.cos(angle) * 23.0D), 0, round(Math.sin(angle) * 23.0D));
            buildEndObelisk(level, obelisk);
        } else if (step == 16) {
            buildEndDais(level, center);
            // Registration happens only after the altar block exists, so hasBulwarkArena agrees
            // with any registered center.
            BossArenaRegistryData.get(level.m_7654_()).register(BossArenaRegistryData.Kind.AETHERIC, center);
        }
    }

    /**
     * Branch order sets priority: the core disc, then rings, then the cross and diagonal roads,
     * then the hash motif; e.g. (2, 4) has motif 138 mod 23 = 0, but its distance 4.47 is under
     * 4.5, so it gets the core block instead of f_50080_.
     */
    private static BlockState endFloorState(int x, int z, double distance) {
        if (distance < 4.5D) {
            return Blocks.f_50723_.m_49966_();
        }
        if (ring(distance, 5.5D, 0.9D) || ring(distance, 12.0D, 0.8D) || ring(distance, 20.0D, 0.8D)) {
            return Blocks.f_50492_.m_49966_();
        }
        if (Math.abs(x) <= 1 || Math.abs(z) <= 1 || Math.abs(x - z) <= 1 || Math.abs(x + z) <= 1) {
            return Blocks.f_50443_.m_49966_();
        }

        // floorMod keeps the motif in 0 to 22 for negative coordinates too; for (3, 7), 93 + 119 +
        // 21 = 233 and 233 mod 23 = 3, which falls through to f_50443_.
        int motif = Math.floorMod(x * 31 + z * 17 + x * z, 23);
        if (motif == 0) {
            return Blocks.f_50080_.m_49966_();
        }
        if (motif <= 2) {
            return Blocks.f_50492_.m_49966_();
        }
        return Blocks.f_50443_.m_49966_();
    }

    /**
     * Builds around base a stepped plinth, a 3x3 shaft up to y=14, three collared bands, four
     * sloping buttresses, a capped top and a three-block spire to y=18, overwriting the arena
     * floor the plinth covers at y=-1.
     */
    private static void buildAethericTower(ServerLevel level, BlockPos base) {
        for (int y = -1; y <= 1; y++) {
            // The plinth is 7x7 at y=-1 and y=0 and narrows to 5x5 at y=1, with the outer square
            // in f_50443_ and a diagonal (x+z+y) & 3 pattern inside.
            int radius = y < 1 ? 3 : 2;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    int edge = Math.max(Math.abs(x), Math.abs(z));
                    if (edge > radius) {
                        continue;
                    }
                    BlockState state = edge == radius
                            ? Blocks.f_50443_.m_49966_()
                            : ((x + z + y) & 3) == 0
                                    ? Blocks.f_50282_.m_49966_()
                                    : Blocks.f_50492_.m_49966_();
                    set(level, base.m_7918_(x, y, z), state);
                }
            }
        }

        for (int y = 2; y <= 14; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    boolean corner = Math.abs(x) == 1 && Math.abs(z) == 1;
                    // Band heights 5, 9 and 13 are solid f_50282_ across the whole 3x3; between
                    // them, corners stay f_50443_ while the other cells alternate by height
                    // parity.
                    BlockState state = y == 5 || y == 9 || y == 13
                            ? Blocks.f_50282_.m_49966_()
                            : corner
                                    ? Blocks.f_50443_.m_49966_()
                                    : ((y & 1) == 0 ? Blocks.f_50441_ : Blocks.f_50492_).m_49966_();
                    set(level, base.m_7918_(x, y, z), state);
                }
            }
        }

        // Each collar sets 12 cells of f_50492_ around the shaft at the band height, with f_50614_
        // hung one block lower.
        for (int bandY : new int[] { 5, 9, 13 }) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    int edge = Math.max(Math.abs(x), Math.abs(z));
                    // Outer ring at distance 2, skipping the four corners
                    if (edge != 2 || (Math.abs(x) > 1 && Math.abs(z) > 1)) {
                        continue;
                    }
                    set(level, base.m_7918_(x, bandY, z), Blocks.f_50492_.m_49966_());
                    set(level, base.m_7918_(x, bandY - 1, z), Blocks.f_50614_.m_49966_());
                }
            }
        }

        for (int[] dir : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
            for (int step = 2; step <= 4; step++) {
                int x = dir[0] * step;
                int z = dir[1] * step;
                // The top height falls as the buttress extends outward: step 2 fills y 0 to 3,
                // step 3 fills 0 to 2 and step 4 fills 0 to 1, each capped with f_50282_.
                int top = 5 - step;
                for (int y = 0; y <= top; y++) {
                    set(level, base.m_7918_(x, y, z), y == top ? Blocks.f_50282_.m_49966_() : Blocks.f_50443_.m_49966_());
                }
            }
        }

        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                set(level, base.m_7918_(x, 15, z), Math.abs(x) == 1 || Math.abs(z) == 1
                        ? Blocks.f_50492_.m_49966_()
                        : Blocks.f_50386_.m_49966_());
            }
        }
        // The four cardinal cap points at distance 2 sit at y=15, one beyond the 3x3 cap, with
        // f_50614_ under each.
        for (int[] dir : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
            set(level, base.m_7918_(dir[0] * 2, 15, dir[1] * 2), Blocks.f_50282_.m_49966_());
            set(level, base.m_7918_(dir[0] * 2, 14, dir[1] * 2), Blocks.f_50614_.m_49966_());
        }
        set(level, base.m_6630_(16), Blocks.f_50441_.m_49966_());
        set(level, base.m_6630_(17), Blocks.f_50282_.m_49966_());
        set(level, base.m_6630_(18), Blocks.f_50489_.m_49966_());
    }

    /**
     * Lays a 3x3 two-layer base, a single column to y=6 with f_50282_ at y=3, a plus-shaped head
     * at y=7 and two blocks above it, then four f_50614_ blocks flanking the column at y=1.
     */
    private static void buildEndObelisk(ServerLevel level, BlockPos base) {
        for (int y = -1; y <= 0; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    set(level, base.m_7918_(x, y, z), Math.abs(x) == 1 || Math.abs(z) == 1
                            ? Blocks.f_50443_.m_49966_()
                            : Blocks.f_50492_.m_49966_());
                }
            }
        }
        for (int y = 1; y <= 6; y++) {
            set(level, base.m_6630_(y), y == 3 ? Blocks.f_50282_.m_49966_() : Blocks.f_50441_.m_49966_());
        }
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                // The |x| + |z| <= 1 test keeps five cells, the center and its four edge
                // neighbours, forming a plus rather than a square.
                if (Math.abs(x) + Math.abs(z) <= 1) {
                    set(level, base.m_7918_(x, 7, z), Blocks.f_50492_.m_49966_());
                }
            }
        }
        set(level, base.m_6630_(8), Blocks.f_50386_.m_49966_());
        set(level, base.m_6630_(9), Blocks.f_50489_.m_49966_());
        set(level, base.m_7918_(1, 1, 0), Blocks.f_50614_.m_49966_());
        set(level, base.m_7918_(-1, 1, 0), Blocks.f_50614_.m_49966_());
        set(level, base.m_7918_(0, 1, 1), Blocks.f_50614_.m_49966_());
        set(level, base.m_7918_(0, 1, -1), Blocks.f_50614_.m_49966_());
    }

    /**
     * Stacks three shrinking squares (11x11 at y=-1, 9x9 at y=0, 5x5 at y=1) centered on the
     * arena, then the altar at center.m_6630_(2) and four corner posts at (±3, ±3).
     */
    private static void buildEndDais(ServerLevel level, BlockPos center) {
        BlockState baseBlock = Blocks.f_50443_.m_49966_();
        BlockState trimBlock = Blocks.f_50492_.m_49966_();
        BlockState chiseled = Blocks.f_50282_.m_49966_();
        BlockState crying = Blocks.f_50723_.m_49966_();
        BlockState wall = Blocks.f_50614_.m_49966_();

        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                if (edge <= 5) {
                    set(level, center.m_7918_(x, -1, z), edge == 5 ? trimBlock : baseBlock);
                }
                // Chebyshev distance picks the layer ring: at y=0, edge 4 gets chiseled, edge 3
                // crying, and the inner 5x5 baseBlock.
                if (edge <= 4) {
                    set(level, center.m_7918_(x, 0, z), edge == 4 ? chiseled : edge == 3 ? crying : baseBlock);
                }
                if (edge <= 2) {
                    set(level, center.m_7918_(x, 1, z), edge == 2 ? trimBlock : chiseled);
                }
            }
        }
        set(level, center.m_6630_(2), VelvotoEMC.AETHERIC_ALTAR.get().m_49966_());
        // The corner posts stand on the edge-3 crying cells of y=0 and replace them from y=1 up,
        // leaving the central 5x5 raised step untouched.
        for (int[] corner : new int[][] { { 3, 3 }, { 3, -3 }, { -3, 3 }, { -3, -3 } }) {
            set(level, center.m_7918_(corner[0], 1, corner[1]), chiseled);
            set(level, center.m_7918_(corner[0], 2, corner[1]), wall);
            set(level, center.m_7918_(corner[0], 3, corner[1]), Blocks.f_50489_.m_49966_());
        }
    }

    static int deepboundMinX() {
        return -36;
    }

    static int deepboundMaxX() {
        return 36;
    }

    static int deepboundDecorationCount() {
        return 17;
    }

    /**
     * Clears a disc of radius 36 from y=-1 to 34 in this x slice, then floors radius 28 and adds
     * y=0 rings at 9, 17 and 24; clearing starts at -1, but the floor is rewritten right after, so
     * only blocks beyond radius 28.25 stay cleared at that height.
     */
    static void buildDeepboundColumn(ServerLevel level, BlockPos center, int x) {
        int clearRadius = 36;
        for (int z = -clearRadius; z <= clearRadius; z++) {
            // The squared limit is 37^2 = 1369, so (36, 8) at 1360 is cleared while (36, 9) at
            // 1377 is not.
            if (x * x + z * z <= (clearRadius + 1) * (clearRadius + 1)) {
                for (int y = -1; y <= 34; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (!level.m_8055_(pos).m_60795_()) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
        int radius = 28;
        if (Math.abs(x) > radius) {
            return;
        }
        for (int z = -radius; z <= radius; z++) {
            double distance = Math.sqrt(x * x + z * z);
            if (distance > radius + 0.25D) {
                continue;
            }

            // The sub-floor block changes at distance 22: inner cells get f_220863_, outer ones
            // f_152550_, and the lowest layer is always f_152550_.
            BlockPos floor = center.m_7918_(x, -1, z);
            set(level, floor, deepFloorState(x, z, distance));
            set(level, floor.m_7495_(), distance < 22.0D ? Blocks.f_220863_.m_49966_() : Blocks.f_152550_.m_49966_());
            set(level, floor.m_6625_(2), Blocks.f_152550_.m_49966_());

            if (ring(distance, 9.0D, 0.65D) || ring(distance, 17.0D, 0.65D) || ring(distance, 24.0D, 0.65D)) {
                set(level, center.m_7918_(x, 0, z), Blocks.f_152557_.m_49966_());
            }
        }
    }

    /**
     * All eight causeways run before the towers and the altar, so tower bases and the altar's
     * squares overwrite causeway cells they overlap, such as (4, -1, 0) under the altar frame.
     */
    static void buildDeepboundDecoration(ServerLevel level, BlockPos center, int step) {
        if (step >= 0 && step < 8) {
            buildDeepboundCauseway(level, center, step);
        } else if (step >= 8 && step < 16) {
            int index = step - 8;
            // Towers use angles index * 45 degrees at radius 20; index 1 lands at (14, 0, 14), and
            // the same index feeds the tower's checker and pillar patterns.
            double angle = index * Math.PI / 4.0D;
            BlockPos tower = center.m_7918_(round(Math.cos(angle) * 20.0D), 0, round(Math.sin(angle) * 20.0D));
            buildDeepboundTower(level, tower, index);
        } else if (step == 16) {
            buildDeepboundAltar(level, center);
            BossArenaRegistryData.get(level.m_7654_()).register(BossArenaRegistryData.Kind.DEEPBOUND, center);
        }
    }

    /**
     * Unlike endFloorState, roads are checked before rings here, so a road cell stays a road even
     * where a ring passes.
     */
    private static BlockState deepFloorState(int x, int z, double distance) {
        boolean isRoad = Math.abs(x) <= 1 || Math.abs(z) <= 1 || Math.abs(x - z) <= 1 || Math.abs(x + z) <= 1;
        if (isRoad) {
            // Road blocks alternate with the integer part of the distance: (0, 5) is odd and gets
            // f_152555_, while (0, 6) gets f_152589_.
            return ((int) distance) % 2 == 0 ? Blocks.f_152589_.m_49966_() : Blocks.f_152555_.m_49966_();
        }
        if (ring(distance, 7.0D, 0.8D) || ring(distance, 15.0D, 0.8D) || ring(distance, 23.0D, 0.8D)) {
            return Blocks.f_220863_.m_49966_();
        }
        if (ring(distance, 11.0D, 0.35D)) {
            return Blocks.f_50723_.m_49966_();
        }

        // For (3, 10), 57 + 290 + 30 = 377 and 377 mod 31 = 5, so the cell gets f_50723_; values 0
        // to 3 give f_220855_, 4 gives f_220857_, 6 to 11 give f_152594_, and 12 to 30 give
        // f_152555_.
        int motif = Math.floorMod(x * 19 + z * 29 + x * z, 31);
        if (motif < 4) {
            return Blocks.f_220855_.m_49966_();
        }
        if (motif == 4) {
            return Blocks.f_220857_.m_49966_();
        }
        if (motif == 5) {
            return Blocks.f_50723_.m_49966_();
        }
        if (motif < 12) {
            return Blocks.f_152594_.m_49966_();
        }
        return Blocks.f_152555_.m_49966_();
    }

    /**
     * Lays a three-wide path along angle index * 45 degrees from distance 4 to 25, with staggered
     * edge stones, four cross bands and three pairs of marker posts, all at floor height -1 except
     * the posts and edge studs.
     */
    private static void buildDeepboundCauseway(ServerLevel level, BlockPos center, int index) {
        double angle = index * Math.PI / 4.0D;
        double directionX = Math.cos(angle);
        double directionZ = Math.sin(angle);
        // The tangent is the direction rotated 90 degrees and rounded per axis; for index 1 it
        // becomes (-1, 1), so at step 10 the path centre (7, 7) gets side cells (6, 8) and (8, 6).
        int tangentX = round(-directionZ);
        int tangentZ = round(directionX);

        for (int step = 4; step <= 25; step++) {
            for (int lateral = -1; lateral <= 1; lateral++) {
                int x = round(directionX * step) + tangentX * lateral;
                int z = round(directionZ * step) + tangentZ * lateral;
                BlockState state;
                // The centre line gets f_220863_ every sixth step and f_152593_ on other multiples
                // of 3; side cells use (step + index) % 5 so crying blocks shift between
                // causeways.
                if (lateral == 0 && step % 6 == 0) {
                    state = Blocks.f_220863_.m_49966_();
                } else if (lateral == 0 && step % 3 == 0) {
                    state = Blocks.f_152593_.m_49966_();
                } else if (lateral != 0 && (step + index) % 5 == 0) {
                    state = Blocks.f_50723_.m_49966_();
                } else {
                    state = lateral == 0 ? Blocks.f_152589_.m_49966_() : Blocks.f_152555_.m_49966_();
                }
                set(level, center.m_7918_(x, -1, z), state);
            }

            // The edge offset flips between 2 and 3 every three steps, shifted by index; for index
            // 0, steps 4 and 5 use 3, steps 6 to 8 use 2, and steps 9 to 11 use 3.
            int edgeDistance = (((step / 3) + index) & 1) == 0 ? 2 : 3;
            for (int side : new int[] { -1, 1 }) {
                int x = round(directionX * step) + tangentX * edgeDistance * side;
                int z = round(directionZ * step) + tangentZ * edgeDistance * side;
                set(level, center.m_7918_(x, -1, z), step % 4 == 0 ? Blocks.f_220855_.m_49966_() : Blocks.f_152559_.m_49966_());
                if (step % 3 == 0) {
                    set(level, center.m_7918_(x, 0, z), Blocks.f_152557_.m_49966_());
                }
            }

            // Cross bands span laterals -3 to 3 and are written after the path cells of the same
            // step, so they replace them; the centre gets f_220857_, the ends f_220863_, and the
            // cells between alternate by lateral parity.
            if (step == 7 || step == 12 || step == 17 || step == 24) {
                for (int lateral = -3; lateral <= 3; lateral++) {
                    int x = round(directionX * step) + tangentX * lateral;
                    int z = round(directionZ * step) + tangentZ * lateral;
                    BlockState state = lateral == 0
                            ? Blocks.f_220857_.m_49966_()
                            : Math.abs(lateral) == 3
                                    ? Blocks.f_220863_.m_49966_()
                                    : ((lateral & 1) == 0 ? Blocks.f_50723_ : Blocks.f_152593_).m_49966_();
                    set(level, center.m_7918_(x, -1, z), state);
                }
            }
        }

        // Posts run after the loop, so at steps 8, 15 and 24 they overwrite the edge stones at
        // lateral ±3 with a four-block stack from y=-1 to 2.
        for (int markerStep : new int[] { 8, 15, 24 }) {
            for (int side : new int[] { -1, 1 }) {
                int x = round(directionX * markerStep) + tangentX * 3 * side;
                int z = round(directionZ * markerStep) + tangentZ * 3 * side;
                set(level, center.m_7918_(x, -1, z), Blocks.f_220863_.m_49966_());
                set(level, center.m_7918_(x, 0, z), Blocks.f_152593_.m_49966_());
                set(level, center.m_7918_(x, 1, z), Blocks.f_152592_.m_49966_());
                set(level, center.m_7918_(x, 2, z), Blocks.f_50682_.m_49966_());
            }
        }
    }

    /**
     * Climbs one block per step outward along (dx, dz), from height 1 at distance 2 to height 3 at
     * distance 4, with the wall state under each step, then adds a catalyst and a wall above the
     * inner steps.
     */
    private static void buildDeepboundLowerButtress(ServerLevel level, BlockPos base, int dx, int dz, int phase) {
        int tangentX = -dz;
        int tangentZ = dx;
        // At step 4 the buttress reaches the pillar cell at (dx*4, dz*4), so calling it after the
        // pillar replaces that pillar's blocks at heights 2 and 3.
        for (int step = 2; step <= 4; step++) {
            int y = step - 1;
            int x = dx * step;
            int z = dz * step;
            set(level, base.m_7918_(x, y, z), step == 4
                    ? Blocks.f_220863_.m_49966_()
                    : ((step + phase) % 2 == 0 ? Blocks.f_50723_ : Blocks.f_152589_).m_49966_());
            set(level, base.m_7918_(x, y - 1, z), Blocks.f_152592_.m_49966_());

            // Flanking chiseled blocks use the tangent (-dz, dx); for diagonal directions this
            // puts them at (x-1, z+1) and (x+1, z-1) beside the step.
            if (step == 2 || step == 3) {
                set(level, base.m_7918_(x + tangentX, y, z + tangentZ), Blocks.f_152593_.m_49966_());
                set(level, base.m_7918_(x - tangentX, y, z - tangentZ), Blocks.f_152593_.m_49966_());
            }
        }
        set(level, base.m_7918_(dx * 3, 4, dz * 3), Blocks.f_220857_.m_49966_());
        set(level, base.m_7918_(dx * 2, 5, dz * 2), Blocks.f_152592_.m_49966_());
    }

    /**
     * Writes only the perimeter of a square of Chebyshev radius at height y, using accent on the
     * axis and diagonal cells and main elsewhere.
     */
    private static void buildDeepTowerRing(ServerLevel level, BlockPos base, int radius, int y, BlockState main, BlockState accent, boolean raisedCourse) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (Math.max(Math.abs(x), Math.abs(z)) != radius) {
                    continue;
                }
                boolean node = x == 0 || z == 0 || Math.abs(x) == Math.abs(z);
                set(level, base.m_7918_(x, y, z), node ? accent : main);
                // For radius 4, all eight nodes have an even |x| + |z| (4 on axes, 8 on
                // diagonals), so a raised course tops every node; for radius 3, only the diagonals
                // would qualify.
                if (raisedCourse && node && (Math.abs(x) + Math.abs(z)) % 2 == 0) {
                    set(level, base.m_7918_(x, y + 1, z), Blocks.f_152592_.m_49966_());
                }
            }
        }
    }

    /**
     * Builds the tower around base in strict order: two base plates, eight pillars with
     * buttresses, four rings, a 3x3 core to y=24, collars, diagonal spires, a roof at y=25 and
     * corner finials; each pass overwrites shared cells from earlier ones.
     */
    private static void buildDeepboundTower(ServerLevel level, BlockPos base, int index) {
        BlockState reinforced = Blocks.f_220863_.m_49966_();
        BlockState bricks = Blocks.f_152589_.m_49966_();
        BlockState cracked = Blocks.f_152594_.m_49966_();
        BlockState polished = Blocks.f_152555_.m_49966_();
        BlockState chiseled = Blocks.f_152593_.m_49966_();
        BlockState crying = Blocks.f_50723_.m_49966_();
        BlockState gilded = Blocks.f_50706_.m_49966_();
        BlockState catalyst = Blocks.f_220857_.m_49966_();
        BlockState wall = Blocks.f_152592_.m_49966_();
        BlockState lantern = Blocks.f_50682_.m_49966_();

        // The |x| + |z| > 7 cut drops only the (±4, ±4) corners from the 9x9 plate; the pillar
        // loop then fills those corners at y=-1 and 0 with reinforced.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                if (Math.abs(x) + Math.abs(z) > 7) {
                    continue;
                }
                int r = Math.max(Math.abs(x), Math.abs(z));
                BlockState state = r == 4 ? reinforced
                        : r == 3 ? bricks
                        : r == 2 ? (((x + z + index) & 1) == 0 ? gilded : cracked)
                        : r == 1 ? chiseled : crying;
                set(level, base.m_7918_(x, -1, z), state);
            }
        }
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                if (Math.abs(x) + Math.abs(z) > 5) {
                    continue;
                }
                int r = Math.max(Math.abs(x), Math.abs(z));
                BlockState state = r == 3 ? gilded : r == 2 ? reinforced : r == 1 ? bricks : crying;
                set(level, base.m_7918_(x, 0, z), state);
            }
        }

        int[][] directions = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 }, { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };
        for (int directionIndex = 0; directionIndex < directions.length; directionIndex++) {
            int dx = directions[directionIndex][0];
            int dz = directions[directionIndex][1];
            int px = dx * 4;
            int pz = dz * 4;
            // Diagonal pillars stop at 11 and cardinal ones at 13; the lantern sits two above the
            // top, at y=13 or 15.
            int pillarTop = dx != 0 && dz != 0 ? 11 : 13;
            set(level, base.m_7918_(px, -1, pz), reinforced);
            set(level, base.m_7918_(px, 0, pz), reinforced);
            for (int y = 1; y <= pillarTop; y++) {
                // Heights 1, the top, and multiples of 5 are reinforced, then multiples of 4 get
                // catalyst; for direction 0, y=3 gives crying, y=4 catalyst and y=7 wall.
                BlockState state = y == 1 || y == pillarTop || y % 5 == 0
                        ? reinforced
                        : y % 4 == 0
                                ? catalyst
                                : (y + directionIndex) % 3 == 0 ? crying : wall;
                set(level, base.m_7918_(px, y, pz), state);
            }
            set(level, base.m_7918_(px, pillarTop + 1, pz), chiseled);
            set(level, base.m_7918_(px, pillarTop + 2, pz), lantern);
            buildDeepboundLowerButtress(level, base, dx, dz, directionIndex);
        }

        // The rings run after the pillars and buttresses, so at (4, 2, 0) the y=2 ring leaves
        // crying and its raised course writes the wall state at y=3, replacing the buttress blocks
        // there.
        buildDeepTowerRing(level, base, 4, 2, bricks, crying, true);
        buildDeepTowerRing(level, base, 4, 6, reinforced, catalyst, true);
        buildDeepTowerRing(level, base, 3, 9, polished, crying, false);
        buildDeepTowerRing(level, base, 4, 11, bricks, catalyst, true);

        for (int y = 2; y <= 24; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    boolean corner = Math.abs(x) == 1 && Math.abs(z) == 1;
                    boolean centerColumn = x == 0 && z == 0;
                    boolean majorBand = y == 6 || y == 11 || y == 16 || y == 21 || y == 24;
                    BlockState state;
                    // In the centre column, the % 5 test comes first, so y=10 is crying even
                    // though it is also even; y=12 gives chiseled and y=13 reinforced.
                    if (centerColumn) {
                        state = y % 5 == 0 ? crying : y % 2 == 0 ? chiseled : reinforced;
                    } else if (corner) {
                        state = majorBand ? catalyst : y % 4 == 0 ? cracked : bricks;
                    } else {
                        state = majorBand ? Blocks.f_50735_.m_49966_() : y % 3 == 0 ? crying : Blocks.f_50737_.m_49966_();
                    }
                    set(level, base.m_7918_(x, y, z), state);
                }
            }
        }

        // Collars cover the 12 non-corner cells at distance 2; the cardinal loop then leaves
        // catalyst one above each axis cell, and at 24 the roof pass later replaces those y=25
        // cells with crying.
        for (int bandY : new int[] { 6, 11, 16, 21, 24 }) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    int r = Math.max(Math.abs(x), Math.abs(z));
                    if (r != 2 || (Math.abs(x) == 2 && Math.abs(z) == 2)) {
                        continue;
                    }
                    set(level, base.m_7918_(x, bandY, z), crying);
                    set(level, base.m_7918_(x, bandY - 1, z), wall);
                    if ((x == 0 || z == 0) && bandY != 24) {
                        set(level, base.m_7918_(x, bandY + 1, z), chiseled);
                    }
                }
            }
            for (int[] cardinal : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
                set(level, base.m_7918_(cardinal[0] * 2, bandY + 1, cardinal[1] * 2), catalyst);
            }
        }

        // Spires rise at (±2, ±2) from y=19 to 26, but the roof and corner passes that follow
        // replace their cells at y=25, 27 and 28.
        for (int[] diagonal : new int[][] { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } }) {
            int sx = diagonal[0] * 2;
            int sz = diagonal[1] * 2;
            for (int y = 19; y <= 26; y++) {
                set(level, base.m_7918_(sx, y, sz), y == 22 || y == 26 ? catalyst : wall);
            }
            set(level, base.m_7918_(sx, 27, sz), chiseled);
            set(level, base.m_7918_(sx, 28, sz), lantern);
        }

        // The |x| + |z| <= 5 limit trims the 7x7 roof to a diamond-cornered shape, leaving (±3,
        // ±3) empty at y=25 for the corner loop to fill.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                int r = Math.max(Math.abs(x), Math.abs(z));
                if (Math.abs(x) + Math.abs(z) > 5) {
                    continue;
                }
                if (r == 3) {
                    set(level, base.m_7918_(x, 25, z), wall);
                } else if (r == 2) {
                    set(level, base.m_7918_(x, 25, z), crying);
                } else if (r <= 1) {
                    set(level, base.m_7918_(x, 25, z), Blocks.f_50136_.m_49966_());
                }
            }
        }
        set(level, base.m_7918_(0, 26, 0), Blocks.f_50084_.m_49966_());
        // The signum values step the finial inward diagonally: (3, 3) gets blocks at y=25 and 26,
        // (2, 2) at y=27 and 28, and (1, 1) a lantern at y=29.
        for (int[] corner : new int[][] { { 3, 3 }, { 3, -3 }, { -3, 3 }, { -3, -3 } }) {
            int sx = Integer.signum(corner[0]);
            int sz = Integer.signum(corner[1]);
            set(level, base.m_7918_(corner[0], 25, corner[1]), reinforced);
            set(level, base.m_7918_(corner[0], 26, corner[1]), chiseled);
            set(level, base.m_7918_(sx * 2, 27, sz * 2), bricks);
            set(level, base.m_7918_(sx * 2, 28, sz * 2), chiseled);
            set(level, base.m_7918_(sx, 29, sz), lantern);
        }
    }

    /**
     * Builds three shrinking squares at heights -2, -1 and 0 centred on the arena, sets the
     * shrieker at center.m_6630_(1) with its f_222154_ property true, then adds side and corner
     * posts.
     */
    private static void buildDeepboundAltar(ServerLevel level, BlockPos center) {
        BlockState frame = Blocks.f_220863_.m_49966_();
        BlockState floor = Blocks.f_152555_.m_49966_();
        BlockState inner = Blocks.f_152589_.m_49966_();
        BlockState sculk = Blocks.f_220855_.m_49966_();
        BlockState catalyst = Blocks.f_220857_.m_49966_();
        BlockState cryingObsidian = Blocks.f_50723_.m_49966_();
        BlockState blackstoneChiseled = Blocks.f_50737_.m_49966_();

        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                if (edge <= 5) {
                    set(level, center.m_7918_(x, -2, z), edge == 5 ? frame : floor);
                }
            }
        }
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                if (edge <= 4) {
                    set(level, center.m_7918_(x, -1, z), edge == 4 ? frame : edge == 3 ? inner : sculk);
                }
            }
        }
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                if (edge <= 2) {
                    set(level, center.m_7918_(x, 0, z), edge == 2 ? frame : sculk);
                }
            }
        }
        set(level, center.m_6630_(1), Blocks.f_220858_.m_49966_().m_61124_(SculkShriekerBlock.f_222154_, true));

        // The side posts at distance 3 rise from y=0, outside the 5x5 top layer, so their catalyst
        // base rests on the 9x9 layer's edge-3 inner ring.
        for (int[] side : new int[][] { { 3, 0 }, { -3, 0 }, { 0, 3 }, { 0, -3 } }) {
            set(level, center.m_7918_(side[0], 0, side[1]), catalyst);
            set(level, center.m_7918_(side[0], 1, side[1]), cryingObsidian);
            set(level, center.m_7918_(side[0], 2, side[1]), Blocks.f_50682_.m_49966_());
        }
        // Corner posts replace the y=0 frame at (±2, ±2) with blackstoneChiseled and add catalyst
        // above.
        for (int[] corner : new int[][] { { 2, 2 }, { 2, -2 }, { -2, 2 }, { -2, -2 } }) {
            set(level, center.m_7918_(corner[0], 0, corner[1]), blackstoneChiseled);
            set(level, center.m_7918_(corner[0], 1, corner[1]), catalyst);
        }
    }

    private static void clearArenaSpace(ServerLevel level, BlockPos center, int radius, int floorOffset, int clearHeight) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (x * x + z * z > (radius + 1) * (radius + 1)) {
                    continue;
                }
                for (int y = floorOffset; y <= clearHeight; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (!level.m_8055_(pos).m_60795_()) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    /**
     * An inclusive band test: ring(d, 12, 0.8) is true for distances from 11.2 to 12.8.
     */
    private static boolean ring(double distance, double target, double width) {
        return Math.abs(distance - target) <= width;
    }

    /**
     * Math.round rounds halves upward, so 13.435 becomes 13 and -0.707 becomes -1 before the cast.
     */
    private static int round(double value) {
        return (int) Math.round(value);
    }

    /**
     * Every decorative write goes through this single m_46597_ call, unlike the clearing loops,
     * which call m_7731_ with flag 2.
     */
    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        level.m_46597_(pos, state);
    }
}

/*
 * Builds a tiered tower around a foundation center one block at a time, places a RESONANCE_SPIRE
 * node inside it and then spawns tagged guard mobs. place() clamps the tier, picks a TowerSpec
 * holding the dimensions and seven block states, checks the vertical span and runs the builder
 * methods in a fixed order. Every builder writes through set(), which returns 1 for each real
 * change, and the totals become PlacementResult.changedBlocks. Where positions coincide, later
 * builders overwrite earlier ones, so the entrance and staircase carving, which runs last, takes
 * precedence. Tiers 3 and 4 add branches drawn from one seeded RandomSource that is shared in draw
 * order.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.AuraNodeProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SculkShriekerBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class AuraNodeTowerStructure {
    private AuraNodeTowerStructure() {}

    /**
     * These values must stay equal to the radius argument in spec(); for example, tier 4 gives 7,
     * matching TowerSpec(tier, 7, 26, 6, ...). Any clamped tier other than 2, 3 or 4 falls to 3,
     * the tier-1 radius.
     */
    public static int radiusForTier(int requestedTier) {
        return switch (AuraNodeProfile.clampTier(requestedTier)) {
            case 2 -> 4;
            case 3 -> 5;
            case 4 -> 7;
            default -> 3;
        };
    }

    /**
     * The footprint spans -radius..radius, and buildCardinalEntrance puts its stairs one block
     * past the radius on every side, hence 2r+3. Tier 1 gives 3*2+3 = 9 and tier 4 gives 17.
     * place() computes the same value inline for PlacementResult.width.
     */
    public static int widthForTier(int requestedTier) {
        return radiusForTier(requestedTier) * 2 + 3;
    }

    /**
     * Must match the height argument in spec() (9, 14, 19, 26), because place() checks bounds with
     * spec.height while callers of this method see these numbers.
     */
    public static int heightForTier(int requestedTier) {
        return switch (AuraNodeProfile.clampTier(requestedTier)) {
            case 2 -> 14;
            case 3 -> 19;
            case 4 -> 26;
            default -> 9;
        };
    }

    /**
     * Tiers 1 and 2 put the node two levels up. Higher tiers put it four below the top: tier 3
     * gives 19-4 = 15 and tier 4 gives 26-4 = 22. buildUpperSanctum and the staircase both use
     * this value minus one as their top level.
     */
    public static int nodeOffsetY(int requestedTier) {
        int tier = AuraNodeProfile.clampTier(requestedTier);
        return tier <= 2 ? 2 : heightForTier(tier) - 4;
    }

    public static PlacementResult place(ServerLevel level, BlockPos foundationCenter, int requestedTier, boolean clearSpace) {
        int tier = AuraNodeProfile.clampTier(requestedTier);
        TowerSpec spec = spec(tier);
        // The checked span runs from two below the center, where buildFoundation's depth-2 layer
        // sits, to spec.height+1, which is the tier-4 crown's topY. setBranch writes can go
        // further, but it checks each of them on its own.
        int minY = foundationCenter.m_123342_() - 2;
        int maxY = foundationCenter.m_123342_() + spec.height + 1;
        // On failure nothing is written and changedBlocks is 0, yet nodePos and width are still
        // filled in the same way as for a success.
        if (minY < level.m_141937_() || maxY >= level.m_151558_()) {
            return new PlacementResult(false, tier, foundationCenter, foundationCenter.m_6630_(nodeOffsetY(tier)), spec.radius * 2 + 3, spec.height, 0,
                    "Tower would exceed the world build height.");
        }

        int changed = 0;
        // Runs before every builder, so the builders write over a volume already reset to
        // Blocks.f_50016_. Without it, existing blocks survive wherever no builder writes.
        if (clearSpace) {
            changed += clearVolume(level, foundationCenter, spec);
        }

        changed += buildFoundation(level, foundationCenter, spec);
        changed += buildCentralDais(level, foundationCenter, spec);
        changed += buildPylons(level, foundationCenter, spec);
        changed += buildFrameRings(level, foundationCenter, spec);
        changed += buildConnectorBands(level, foundationCenter, spec);
        changed += buildEnergySpine(level, foundationCenter, spec);
        changed += buildUpperBranches(level, foundationCenter, spec);
        changed += buildCrown(level, foundationCenter, spec);
        changed += buildTierDetails(level, foundationCenter, spec);
        if (tier >= 3) {
            changed += buildUpperSanctum(level, foundationCenter, spec);
        }
        // Must stay last among the builders: its passes write Blocks.f_50016_ into doorways and
        // stair clearance, cutting through rings, bands, branches and sanctum blocks laid down
        // earlier.
        changed += buildEntranceAndStaircase(level, foundationCenter, spec);

        // The node goes in after every builder, so it replaces whatever ended up at nodePos. Its
        // state carries the clamped tier in AuraNodeBlock.TIER and false in AuraNodeBlock.ACTIVE.
        // It is the one write in the class that uses flags 3 instead of 2.
        BlockPos nodePos = foundationCenter.m_6630_(nodeOffsetY(tier));
        BlockState nodeState = VelvotoEMC.RESONANCE_SPIRE.get()
                .m_49966_()
                .m_61124_(AuraNodeBlock.TIER, tier)
                .m_61124_(AuraNodeBlock.ACTIVE, false);
        changed += set(level, nodePos, nodeState, 3);
        // Guard spawning adds nothing to changedBlocks.
        spawnTowerGuards(level, foundationCenter, spec);
        return new PlacementResult(true, tier, foundationCenter, nodePos, spec.radius * 2 + 3, spec.height,
                changed, "Resonance Spire placed.");
    }

    /**
     * Resets a full square of side 2*radius+1, corners not cut, at levels 1 through height+1.
     * Levels 0 and below are left to buildFoundation. Positions where m_60795_ already holds are
     * skipped, and each reset counts through set().
     */
    private static int clearVolume(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        for (int y = 1; y <= spec.height + 1; y++) {
            int clearanceRadius = spec.radius;
            for (int dx = -clearanceRadius; dx <= clearanceRadius; dx++) {
                for (int dz = -clearanceRadius; dz <= clearanceRadius; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) > clearanceRadius) {
                        continue;
                    }
                    BlockPos pos = center.m_7918_(dx, y, dz);
                    BlockState current = level.m_8055_(pos);
                    // Keep an already placed spire block in place
                    if (!current.m_60795_() && !current.m_60713_(VelvotoEMC.RESONANCE_SPIRE.get())) {
                        changed += set(level, pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
        return changed;
    }

    /**
     * The search box is the center block inflated by spec.radius+6, spec.height+4 and
     * spec.radius+6 along its three axes, which is wider than the footprint so that guards that
     * have wandered off still count.
     */
    private static void spawnTowerGuards(ServerLevel level, BlockPos center, TowerSpec spec) {
        String guardTag = "velvoto_emc.tower_guard";
        AABB nearby = new AABB(center).m_82377_(spec.radius + 6.0, spec.height + 4.0, spec.radius + 6.0);
        // Guards that are still around from an earlier placement are not duplicated
        if (!level.m_6443_(Mob.class, nearby, mob -> mob.m_19880_().contains(guardTag)).isEmpty()) {
            return;
        }

        // Tier 3 uses its own layout of eight guards of a single type in place of the four-spot
        // loop below.
        if (spec.tier == 3) {
            spawnTierThreeShulkers(level, center, spec, guardTag);
            return;
        }

        // Guards stand one block inside the rim on each cardinal axis and never closer than 2: at
        // 2 for tier 1, 3 for tier 2 and 6 for tier 4.
        int guardDistance = Math.max(2, spec.radius - 1);
        for (int index = 0; index < CARDINALS.length; index++) {
            int[] direction = CARDINALS[index];
            // With CARDINALS ordered +x, -x, +z, -z, even indices are the +x and +z spots and odd
            // indices are the -x and -z spots.
            EntityType<? extends Mob> type = guardType(spec.tier, index);
            Mob guard = type.m_20615_(level);
            // When m_20615_ gives null, that spot is skipped and no other guard replaces it.
            if (guard == null) {
                continue;
            }
            BlockPos spawn = center.m_7918_(direction[0] * guardDistance, 1, direction[1] * guardDistance);
            // The position is centered on the block with +0.5 on the first and third coordinates.
            // The fourth argument is a fresh draw from level.f_46441_ times 360 for each guard.
            guard.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5,
                    level.f_46441_.m_188501_() * 360.0F, 0.0F);
            // guardTag is what the nearby search matches on a later placement. The second tag
            // records the spawning tier.
            guard.m_20049_(guardTag);
            guard.m_20049_("velvoto_emc.tower_guard_tier_" + spec.tier);
            guard.m_21530_();
            // Tier 1 gets full equipment. Other tiers get a main-hand item only when the type
            // matches one of the checks below; for example, tier 2's odd-index type gets
            // Items.f_42425_.
            if (spec.tier == 1) {
                equipTierOneGuard(guard, type);
            } else if (type == EntityType.f_20513_) {
                guard.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42717_));
            } else if (type == EntityType.f_20497_) {
                guard.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42425_));
            }
            level.m_7967_(guard);
        }
    }

    /**
     * Tiers 1 and 2 alternate two types by index parity, and tier 4 uses one type at all four
     * spots. Every other tier value takes the default; spawnTowerGuards returns before calling
     * this for tier 3.
     */
    private static EntityType<? extends Mob> guardType(int tier, int index) {
        return switch (tier) {
            case 1 -> (index & 1) == 0 ? EntityType.f_20501_ : EntityType.f_20524_;
            case 2 -> (index & 1) == 0 ? EntityType.f_20551_ : EntityType.f_20497_;
            case 4 -> EntityType.f_20566_;
            default -> EntityType.f_20458_;
        };
    }

    /**
     * All four of HEAD, CHEST, LEGS and FEET get items. The main-hand item depends on type:
     * Items.f_42411_ for f_20524_, the tier-1 odd-index type, and Items.f_42383_ otherwise.
     */
    private static void equipTierOneGuard(Mob guard, EntityType<? extends Mob> type) {
        guard.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42464_));
        guard.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42465_));
        guard.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42466_));
        guard.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42467_));
        guard.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(type == EntityType.f_20524_
                ? Items.f_42411_
                : Items.f_42383_));
        // The equipment never drops
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.MAINHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        }) {
            guard.m_21409_(slot, 0.0F);
        }
    }

    /**
     * Eight guards of type f_20521_. Four stand on the cardinal axes at level 1 at max(2,
     * radius-1), which is 4 for tier 3's radius 5. Four more stand at topY = height-6, which is 13
     * for height 19, one block beyond pillarRadius 4 (at 5) and with a fixed offset of 2 on the
     * other axis.
     */
    private static void spawnTierThreeShulkers(ServerLevel level, BlockPos center, TowerSpec spec, String guardTag) {
        int lowerDistance = Math.max(2, spec.radius - 1);
        for (int[] direction : CARDINALS) {
            spawnTowerGuard(level, center.m_7918_(direction[0] * lowerDistance, 1, direction[1] * lowerDistance),
                    EntityType.f_20521_, spec.tier, guardTag);
        }

        int pillar = spec.pillarRadius;
        int topY = spec.height - 6;
        int[][] upperPositions = {
                {pillar + 1, 2},
                {-pillar - 1, 2},
                {2, pillar + 1},
                {2, -pillar - 1}
        };
        for (int[] position : upperPositions) {
            spawnTowerGuard(level, center.m_7918_(position[0], topY, position[1]), EntityType.f_20521_, spec.tier, guardTag);
        }
    }

    /**
     * Uses the same positioning and both tags as the loop in spawnTowerGuards, but adds no
     * equipment; a null from m_20615_ drops just this guard.
     */
    private static void spawnTowerGuard(ServerLevel level, BlockPos spawn, EntityType<? extends Mob> type,
                                        int tier, String guardTag) {
        Mob guard = type.m_20615_(level);
        if (guard == null) {
            return;
        }
        guard.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        guard.m_20049_(guardTag);
        guard.m_20049_("velvoto_emc.tower_guard_tier_" + tier);
        guard.m_21530_();
        level.m_7967_(guard);
    }

    /**
     * Builds two layers under the deck, each trimmed by insideFootprint. Depth 2 gets secondary at
     * the full radius and depth 1 gets primary at radius-1, so the deeper layer is the wider one.
     * The max(1, ...) keeps each layer at least 3x3.
     */
    private static int buildFoundation(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        int radius = spec.radius;
        for (int depth = 2; depth >= 1; depth--) {
            int layerRadius = Math.max(1, radius - (2 - depth));
            BlockState state = depth == 2 ? spec.secondary : spec.primary;
            for (int dx = -layerRadius; dx <= layerRadius; dx++) {
                for (int dz = -layerRadius; dz <= layerRadius; dz++) {
                    if (!insideFootprint(dx, dz, layerRadius)) {
                        continue;
                    }
                    changed += set(level, center.m_7918_(dx, -depth, dz), state, 2);
                }
            }
        }
        // The deck at level 0 has a primary rim, an accent cross three blocks wide through the
        // center, and a checkerboard elsewhere. At radius 4, (2,2) has an even sum and gets
        // secondary, while (2,3) gets primary.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (!insideFootprint(dx, dz, radius)) {
                    continue;
                }
                int edge = Math.max(Math.abs(dx), Math.abs(dz));
                BlockState state;
                if (edge == radius) {
                    state = spec.primary;
                } else if (Math.abs(dx) <= 1 || Math.abs(dz) <= 1) {
                    state = spec.accent;
                } else {
                    state = ((dx + dz) & 1) == 0 ? spec.secondary : spec.primary;
                }
                changed += set(level, center.m_7918_(dx, 0, dz), state, 2);
            }
        }

        // Gates overwrite the middle of each rim edge after the deck: 3 blocks wide below tier 3
        // and 5 wide from tier 3 on. They are written without the footprint test.
        int gateHalfWidth = spec.tier >= 3 ? 2 : 1;
        for (int offset = -gateHalfWidth; offset <= gateHalfWidth; offset++) {
            changed += set(level, center.m_7918_(offset, 0, -radius), spec.accent, 2);
            changed += set(level, center.m_7918_(offset, 0, radius), spec.accent, 2);
            changed += set(level, center.m_7918_(-radius, 0, offset), spec.accent, 2);
            changed += set(level, center.m_7918_(radius, 0, offset), spec.accent, 2);
        }
        return changed;
    }

    /**
     * Tiers 1 and 2 place a single accent block via center.m_7494_(). Higher tiers lay a 3x3 at
     * level 1 with primary corners and accent elsewhere, plus a light two blocks out on each
     * cardinal axis.
     */
    private static int buildCentralDais(ServerLevel level, BlockPos center, TowerSpec spec) {
        if (spec.tier <= 2) {
            return set(level, center.m_7494_(), spec.accent, 2);
        }
        int changed = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockState state = Math.abs(dx) == 1 && Math.abs(dz) == 1 ? spec.primary : spec.accent;
                changed += set(level, center.m_7918_(dx, 1, dz), state, 2);
            }
        }
        if (spec.tier >= 3) {
            for (int[] direction : CARDINALS) {
                changed += set(level, center.m_7918_(direction[0] * 2, 1, direction[1] * 2), spec.light, 2);
            }
        }
        return changed;
    }

    /**
     * Pylon counts are 4, 8, 12 and 16 for tiers 1 to 4, and every offset has |dx| or |dz| equal
     * to pillarRadius. Corners come first in each array, so the parity-based shortening also hits
     * the corners at indices 1 and 3.
     */
    private static int buildPylons(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        int pillar = spec.pillarRadius;
        int[][] offsets;
        switch (spec.tier) {
            case 1 -> offsets = new int[][] {{-pillar, -pillar}, {-pillar, pillar}, {pillar, -pillar}, {pillar, pillar}};
            case 2 -> offsets = new int[][] {
                    {-pillar, -pillar}, {-pillar, pillar}, {pillar, -pillar}, {pillar, pillar},
                    {-pillar, -1}, {-pillar, 1}, {pillar, -1}, {pillar, 1}
            };
            case 3 -> offsets = new int[][] {
                    {-pillar, -pillar}, {-pillar, pillar}, {pillar, -pillar}, {pillar, pillar},
                    {-pillar, -2}, {-pillar, 2}, {pillar, -2}, {pillar, 2},
                    {-2, -pillar}, {2, -pillar}, {-2, pillar}, {2, pillar}
            };
            default -> offsets = new int[][] {
                    {-pillar, -pillar}, {-pillar, pillar}, {pillar, -pillar}, {pillar, pillar},
                    {-pillar, -3}, {-pillar, 0}, {-pillar, 3}, {pillar, -3}, {pillar, 0}, {pillar, 3},
                    {-3, -pillar}, {0, -pillar}, {3, -pillar}, {-3, pillar}, {0, pillar}, {3, pillar}
            };
        }

        for (int index = 0; index < offsets.length; index++) {
            int dx = offsets[index][0];
            int dz = offsets[index][1];
            // From tier 3 on, every other pylon is shorter
            int pillarHeight = spec.tier <= 2 ? spec.height - 3 : spec.height - 3 - ((index & 1) == 0 ? 0 : Math.min(3, spec.tier));
            // Tier 1 pylons run to 6 and tier 2 pylons to 11. For tier 3, even-index pylons reach
            // 16 and odd ones 13; for tier 4 they reach 23 and 20.
            for (int y = 1; y <= pillarHeight; y++) {
                // Accent wins over secondary, so y = 15, a multiple of both 5 and 3, gets accent.
                // y = 6 gets secondary and y = 7 gets primary.
                BlockState state = y == 1 || y == pillarHeight || y % 5 == 0
                        ? spec.accent
                        : y % 3 == 0 ? spec.secondary : spec.primary;
                changed += set(level, center.m_7918_(dx, y, dz), state, 2);
            }
            // The light at pillarHeight+1 and accent at pillarHeight+2 cap each pylon, so a
            // full-height pylon ends at height-1.
            changed += set(level, center.m_7918_(dx, pillarHeight + 1, dz), spec.light, 2);
            changed += set(level, center.m_7918_(dx, pillarHeight + 2, dz), spec.accent, 2);
        }
        return changed;
    }

    /**
     * Ring levels are 4 and 6 for tier 1; 5, 8 and 11 for tier 2; up to 16 for tier 3; and up to
     * 23 for tier 4. The final entry, height-3 where present, is accent. Radius alternates between
     * pillarRadius and pillarRadius-1, never below 2, and the state alternates between primary and
     * secondary by index.
     */
    private static int buildFrameRings(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        int[] ringHeights = switch (spec.tier) {
            case 1 -> new int[] {4, spec.height - 3};
            case 2 -> new int[] {5, 8, 11};
            case 3 -> new int[] {5, 8, 11, 14, spec.height - 3};
            default -> new int[] {5, 8, 11, 14, 17, 20, spec.height - 3};
        };
        for (int index = 0; index < ringHeights.length; index++) {
            int y = ringHeights[index];
            int radius = Math.max(2, spec.pillarRadius - ((index & 1) == 0 ? 0 : 1));
            BlockState state = index == ringHeights.length - 1
                    ? spec.accent
                    : (index & 1) == 0 ? spec.primary : spec.secondary;
            changed += ornateRing(level, center, radius, y, state, spec.light, spec.tier >= 3);
            // From tier 3, each ring gets a secondary inner ring one level up and one block
            // smaller, unless that level reaches height-1. Tier 3's last ring at 16 gets one at
            // 17, since 17 < 18.
            if (spec.tier >= 3 && y + 1 < spec.height - 1) {
                int innerRadius = Math.max(2, radius - 1);
                changed += ornateRing(level, center, innerRadius, y + 1, spec.secondary, spec.light, false);
            }

            // Braces run along each cardinal axis from max(2, radius-1) out to radius, with accent
            // at the tip. For tier 1's radius 2 that is a single accent block at step 2.
            int braceLength = Math.max(2, radius - 1);
            for (int[] direction : CARDINALS) {
                for (int step = braceLength; step <= radius; step++) {
                    changed += set(level, center.m_7918_(direction[0] * step, y, direction[1] * step),
                            step == radius ? spec.accent : spec.secondary, 2);
                }
            }
        }
        return changed;
    }

    /**
     * Tiers 1 and 2 get nothing. At each diagonal corner of the pillar square, eight blocks form a
     * stepped cluster: the corner in accent, its two axis neighbors in primary, three secondary
     * blocks one and two steps inward, and two more blocks one level up.
     */
    private static int buildConnectorBands(ServerLevel level, BlockPos center, TowerSpec spec) {
        if (spec.tier < 3) {
            return 0;
        }
        int changed = 0;
        int pillar = spec.pillarRadius;
        int[] heights = spec.tier == 3 ? new int[] {6, 12, 16} : new int[] {6, 10, 14, 18, 22};
        for (int y : heights) {
            if (y >= spec.height - 1) {
                continue;
            }
            for (int[] diagonal : DIAGONALS) {
                int sx = diagonal[0];
                int sz = diagonal[1];
                changed += set(level, center.m_7918_(sx * pillar, y, sz * pillar), spec.accent, 2);
                changed += set(level, center.m_7918_(sx * (pillar - 1), y, sz * pillar), spec.primary, 2);
                changed += set(level, center.m_7918_(sx * pillar, y, sz * (pillar - 1)), spec.primary, 2);
                changed += set(level, center.m_7918_(sx * (pillar - 1), y, sz * (pillar - 1)), spec.secondary, 2);
                changed += set(level, center.m_7918_(sx * (pillar - 2), y, sz * (pillar - 1)), spec.secondary, 2);
                changed += set(level, center.m_7918_(sx * (pillar - 1), y, sz * (pillar - 2)), spec.secondary, 2);
                changed += set(level, center.m_7918_(sx * pillar, y + 1, sz * pillar), spec.primary, 2);
                changed += set(level, center.m_7918_(sx * (pillar - 1), y + 1, sz * (pillar - 1)), spec.accent, 2);
            }
        }
        return changed;
    }

    /**
     * The core column runs from level 3 to height-5. Tiers 1 and 2 fill it with beam, with light
     * at multiples of 5 (tier 2 covers levels 3 to 9 with light at 5; tier 1 covers only 3 and 4,
     * so no light). Tiers 3 and 4 write Blocks.f_50016_ there instead.
     */
    private static int buildEnergySpine(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        // From tier 3 on, the core column is left hollow for the staircase
        for (int y = 3; y <= spec.height - 5; y++) {
            BlockState state = spec.tier >= 3 ? Blocks.f_50016_.m_49966_() : y % 5 == 0 ? spec.light : spec.beam;
            changed += set(level, center.m_6630_(y), state, 2);
        }
        // From tier 2 on, a cage of frame blocks sits one block off the core on each cardinal axis
        // every third level from 5 to height-5: levels 5 and 8 for tier 2, and 5 through 20 for
        // tier 4.
        if (spec.tier >= 2) {
            int cageHeight = spec.height - 5;
            for (int y = 5; y <= cageHeight; y += 3) {
                for (int[] direction : CARDINALS) {
                    changed += set(level, center.m_7918_(direction[0], y, direction[1]), spec.frame, 2);
                }
            }
        }
        return changed;
    }

    /**
     * Tier 4 gets a separate crown. Otherwise, arms of length 1+tier run out along each axis at
     * crownY = height-2, in accent with a light tip. Each tip is topped by accent and, from tier
     * 3, by a light. The center stacks light, accent and, for tier 3, light. For tier 3 the
     * highest light lands at 19 = height, inside place()'s height+1 check.
     */
    private static int buildCrown(ServerLevel level, BlockPos center, TowerSpec spec) {
        if (spec.tier == 4) {
            return buildEncasingCrown(level, center, spec);
        }
        int changed = 0;
        int crownY = spec.height - 2;
        int armLength = 1 + spec.tier;
        changed += set(level, center.m_6630_(crownY), spec.light, 2);
        for (int[] direction : CARDINALS) {
            for (int step = 1; step <= armLength; step++) {
                BlockState state = step == armLength ? spec.light : spec.accent;
                changed += set(level, center.m_7918_(direction[0] * step, crownY, direction[1] * step), state, 2);
            }
            changed += set(level, center.m_7918_(direction[0] * armLength, crownY + 1, direction[1] * armLength), spec.accent, 2);
            if (spec.tier >= 3) {
                changed += set(level, center.m_7918_(direction[0] * armLength, crownY + 2, direction[1] * armLength), spec.light, 2);
            }
        }
        changed += set(level, center.m_6630_(crownY + 1), spec.accent, 2);
        if (spec.tier >= 3) {
            changed += set(level, center.m_6630_(crownY + 2), spec.light, 2);
        }
        return changed;
    }

    /**
     * Tier 4 (height 26, pillarRadius 6) gives baseY 21, pillar 5 and topY 27. Rings go at 21
     * (radius 5, with corner lights) and 22 (radius 4), plus a light two out on each axis at 22.
     * Each diagonal then gets a corner post from 22 to 25 and a side column to 24, crownPair
     * layers at distance 4 (levels 25 and 26) and distance 3 (level 27), and an accent at distance
     * 2 on topY.
     */
    private static int buildEncasingCrown(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        int baseY = spec.height - 5;
        int pillar = Math.max(3, spec.pillarRadius - 1);
        int topY = spec.height + 1;

        changed += ornateRing(level, center, pillar, baseY, spec.primary, spec.light, true);
        changed += ornateRing(level, center, pillar - 1, baseY + 1, spec.secondary, spec.light, false);

        for (int[] direction : CARDINALS) {
            changed += set(level, center.m_7918_(direction[0] * 2, baseY + 1, direction[1] * 2), spec.light, 2);
        }

        for (int[] diagonal : DIAGONALS) {
            int sx = diagonal[0];
            int sz = diagonal[1];
            // The tangent turns the diagonal a quarter turn, so (1,1) gives (-1,1) and that
            // corner's side column sits at (4,6).
            int tangentX = -sz;
            int tangentZ = sx;
            for (int y = baseY + 1; y <= baseY + 4; y++) {
                changed += set(level, center.m_7918_(sx * pillar, y, sz * pillar), spec.primary, 2);
                if (y <= baseY + 3) {
                    changed += set(level, center.m_7918_(sx * pillar + tangentX, y, sz * pillar + tangentZ), spec.secondary, 2);
                }
            }

            changed += crownPair(level, center, spec, sx, sz, tangentX, tangentZ, pillar - 1, baseY + 4, spec.primary);
            changed += crownPair(level, center, spec, sx, sz, tangentX, tangentZ, pillar - 1, baseY + 5, spec.primary);
            changed += crownPair(level, center, spec, sx, sz, tangentX, tangentZ, pillar - 2, baseY + 6, spec.secondary);
            changed += set(level, center.m_7918_(sx * Math.max(1, pillar - 3), topY, sz * Math.max(1, pillar - 3)), spec.accent, 2);
        }
        return changed;
    }

    /**
     * Writes the diagonal point at the given distance and its tangent-shifted neighbor, both at
     * level y and in the same state, and returns 0, 1 or 2.
     */
    private static int crownPair(ServerLevel level, BlockPos center, TowerSpec spec, int sx, int sz,
                                 int tangentX, int tangentZ, int distance, int y, BlockState state) {
        int changed = 0;
        changed += set(level, center.m_7918_(sx * distance, y, sz * distance), state, 2);
        changed += set(level, center.m_7918_(sx * distance + tangentX, y, sz * distance + tangentZ), state, 2);
        return changed;
    }

    /**
     * Tier 1 grows four fixed branches from step 1 to 3 at level 3. Tier 2 grows four from step 2
     * to 5 at level 8, plus four diagonal ones from 3 to 4 at level 7. Tiers 3 and 4 take the
     * randomized path below.
     */
    private static int buildUpperBranches(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        if (spec.tier <= 2) {
            int start = Math.max(1, spec.pillarRadius - 1);
            int end = spec.radius + (spec.tier == 1 ? 0 : 1);
            int baseY = spec.height - 6;
            for (int[] direction : CARDINALS) {
                changed += buildFixedBranch(level, center, spec, direction[0], direction[1], start, end, baseY);
            }
            if (spec.tier == 2) {
                for (int[] direction : DIAGONALS) {
                    changed += buildFixedBranch(level, center, spec, direction[0], direction[1], start + 1, end - 1, baseY - 1);
                }
            }
            return changed;
        }
        // Seeded from world seed, position and tier so the same spot always grows the same branches
        RandomSource random = RandomSource.m_216335_(level.m_7328_() ^ center.m_121878_() ^ (0x9E3779B97F4A7C15L * spec.tier));
        // Every branch and chorus crown below draws from this one RandomSource in sequence, so
        // adding, removing or reordering any draw changes every later branch for the same seed.
        // Each of the eight directions gets a lower branch based at 4 plus a draw and an upper one
        // at height-9 plus a draw, 16 in all; tier 4 adds eight more, for 24. branchIndex numbers
        // them and shifts each branch's accent pattern.
        int start = Math.max(2, spec.pillarRadius - 1);
        int branchIndex = 0;
        for (int[][] directions : new int[][][] {CARDINALS, DIAGONALS}) {
            for (int[] direction : directions) {
                int lowerY = 4 + random.m_188503_(4);
                changed += buildBranch(level, center, spec, direction[0], direction[1], start,
                        spec.radius + random.m_188503_(2), lowerY, branchIndex++, random);
                int upperY = spec.height - 9 + random.m_188503_(4);
                changed += buildBranch(level, center, spec, direction[0], direction[1], start,
                        spec.radius + 2 + random.m_188503_(3), upperY, branchIndex++, random);
            }
        }

        if (spec.tier == 4) {
            for (int[][] directions : new int[][][] {CARDINALS, DIAGONALS}) {
                for (int[] direction : directions) {
                    changed += buildBranch(level, center, spec, direction[0], direction[1], start,
                            spec.radius + 1 + random.m_188503_(3), 9 + random.m_188503_(7), branchIndex++, random);
                }
            }
        }
        return changed;
    }

    /**
     * Climbs one level for every two steps. Tier 1's branch (start 1, end 3, base 3) writes accent
     * at step 1 on level 3, primary at step 2 on level 3 and light at step 3 on level 4. Diagonal
     * directions scale both axes, so a tier-2 diagonal branch ends at (4,4).
     */
    private static int buildFixedBranch(ServerLevel level, BlockPos center, TowerSpec spec, int directionX,
                                        int directionZ, int start, int end, int baseY) {
        int changed = 0;
        for (int step = start; step <= end; step++) {
            int y = baseY + (step - start) / 2;
            BlockState state = step == end ? spec.light : (step - start) % 2 == 0 ? spec.accent : spec.primary;
            changed += setBranch(level, center, spec, directionX * step, y, directionZ * step, state);
        }
        return changed;
    }

    private static int buildBranch(ServerLevel level, BlockPos center, TowerSpec spec, int directionX,
                                   int directionZ, int start, int end, int baseY, int branchIndex,
                                   RandomSource random) {
        int changed = 0;
        int tipX = 0;
        int tipY = baseY;
        int tipZ = 0;
        // The perpendicular is (-signum(dz), signum(dx)), so direction (1,1) drifts along (-1,1)
        // and (1,0) drifts along (0,1).
        int perpendicularX = -Integer.signum(directionZ);
        int perpendicularZ = Integer.signum(directionX);
        int lateral = 0;

        for (int step = start; step <= end; step++) {
            // Occasionally drift sideways, at most two blocks off the main line
            if (step > start && random.m_188501_() < 0.32F) {
                lateral = Math.max(-2, Math.min(2, lateral + (random.m_188499_() ? 1 : -1)));
            }
            // The level is recomputed at each step from the steps taken plus a fresh draw, halved,
            // rather than accumulated, so consecutive steps need not climb evenly.
            int rise = Math.max(0, step - start + random.m_188503_(3)) / 2;
            int x = directionX * step + perpendicularX * lateral;
            int z = directionZ * step + perpendicularZ * lateral;
            int y = baseY + rise;
            BlockState state = step == end
                    ? spec.light
                    : (step + branchIndex) % 3 == 0
                    ? spec.accent
                    : spec.primary;
            changed += setBranch(level, center, spec, x, y, z, state);
            // The first two steps get an extra secondary block at level y-1.
            if (step <= start + 1) {
                changed += setBranch(level, center, spec, x, y - 1, z, spec.secondary);
            }
            // The tip tracks the last written position, which the forks and chorus crown grow
            // from.
            tipX = x;
            tipY = y;
            tipZ = z;
        }

        // Two forks grow off the tip on opposite perpendicular sides: accent rising forkRise and
        // light rising 1. Tier 4 may add a light one step further out along the direction.
        int forkX = perpendicularX;
        int forkZ = perpendicularZ;
        int forkRise = 1 + random.m_188503_(2);
        changed += setBranch(level, center, spec, tipX + forkX, tipY + forkRise, tipZ + forkZ, spec.accent);
        changed += setBranch(level, center, spec, tipX - forkX, tipY + 1, tipZ - forkZ, spec.light);
        if (spec.tier == 4 && random.m_188499_()) {
            changed += setBranch(level, center, spec, tipX + directionX, tipY + forkRise + 1,
                    tipZ + directionZ, spec.light);
        }
        if (spec.tier >= 3) {
            changed += growChorusCrown(level, center, spec, tipX, tipY, tipZ,
                    directionX, directionZ, perpendicularX, perpendicularZ, random);
        }
        return changed;
    }

    /**
     * Grows a column up from the tip for reach levels: 7 plus a draw for tier 4, 5 plus a draw
     * otherwise. The last level is light, multiples of 3 are accent and the rest primary.
     */
    private static int growChorusCrown(ServerLevel level, BlockPos center, TowerSpec spec, int baseX,
                                       int baseY, int baseZ, int directionX, int directionZ,
                                       int perpendicularX, int perpendicularZ, RandomSource random) {
        int changed = 0;
        int reach = spec.tier == 4 ? 7 + random.m_188503_(6) : 5 + random.m_188503_(4);
        int x = baseX;
        int z = baseZ;

        for (int rise = 1; rise <= reach; rise++) {
            // From rise 3 on, every third level may move the column one block outward along the
            // direction and one block to a randomly chosen side before writing, which bends the
            // column.
            if (rise > 2 && rise % 3 == 0 && random.m_188499_()) {
                x += directionX + (random.m_188499_() ? perpendicularX : -perpendicularX);
                z += directionZ + (random.m_188499_() ? perpendicularZ : -perpendicularZ);
            }
            int y = baseY + rise;
            BlockState state = rise == reach
                    ? spec.light
                    : rise % 3 == 0 ? spec.accent : spec.primary;
            changed += setBranch(level, center, spec, x, y, z, state);

            if (rise >= 3 && rise % 3 == 0) {
                changed += setBranch(level, center, spec, x + perpendicularX, y + 1, z + perpendicularZ, spec.accent);
                changed += setBranch(level, center, spec, x - perpendicularX, y + 1, z - perpendicularZ, spec.light);
            }
        }
        return changed;
    }

    /**
     * Branches and chorus crowns can rise past place()'s height+1 check, so each write is checked
     * against the level limits here and dropped, counting 0, when out of range. Within
     * spec.radius, positions are overwritten whatever they hold.
     */
    private static int setBranch(ServerLevel level, BlockPos center, TowerSpec spec, int dx, int y, int dz, BlockState state) {
        if (center.m_123342_() + y < level.m_141937_() || center.m_123342_() + y >= level.m_151558_()) {
            return 0;
        }
        BlockPos pos = center.m_7918_(dx, y, dz);
        // Outside the footprint, branches only grow into air
        if (Math.max(Math.abs(dx), Math.abs(dz)) > spec.radius && !level.m_8055_(pos).m_60795_()) {
            return 0;
        }
        return set(level, pos, state, 2);
    }

    private static int buildTierDetails(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        int r = spec.radius;

        // Buttresses run along each diagonal from the (radius, radius) corner inward, tier blocks
        // long, each step one level shorter and topped with accent. Tier 2 puts a 4-high one at
        // (4,4) and a 3-high one at (3,3). The outermost lies outside insideFootprint, which is
        // not tested here.
        if (spec.tier >= 2) {
            int buttressHeight = 2 + spec.tier;
            for (int[] direction : DIAGONALS) {
                for (int step = 0; step < spec.tier; step++) {
                    int x = direction[0] * (r - step);
                    int z = direction[1] * (r - step);
                    for (int y = 1; y <= buttressHeight - step; y++) {
                        changed += set(level, center.m_7918_(x, y, z),
                                y == buttressHeight - step ? spec.accent : spec.secondary, 2);
                    }
                }
            }
        }

        // A secondary balcony ring without corner lights sits at level 10 with radius 3 (tier 3)
        // or level 12 with radius 4 (tier 4), with a light one level up on each axis.
        if (spec.tier >= 3) {
            int balconyY = spec.tier == 3 ? 10 : 12;
            int balconyRadius = spec.tier == 3 ? 3 : 4;
            changed += ornateRing(level, center, balconyRadius, balconyY, spec.secondary, spec.light, false);
            for (int[] direction : CARDINALS) {
                changed += set(level, center.m_7918_(direction[0] * balconyRadius, balconyY + 1, direction[1] * balconyRadius),
                        spec.light, 2);
            }
        }

        // Tier 4 ramps run along each axis over steps 3 to 6 at levels 2, 4, 6 and 8, with a
        // primary block one level over each accent.
        if (spec.tier == 4) {
            for (int[] direction : CARDINALS) {
                for (int step = 3; step <= 6; step++) {
                    int y = 2 + (step - 3) * 2;
                    changed += set(level, center.m_7918_(direction[0] * step, y, direction[1] * step),
                            spec.accent, 2);
                    changed += set(level, center.m_7918_(direction[0] * step, y + 1, direction[1] * step),
                            spec.primary, 2);
                }
            }

            // These (±5, ±5) columns coincide with the step-2 buttresses (7-2 = 5, height 4). The
            // light at 3 replaces a buttress block, and the accent at 4 matches the existing top,
            // so set() counts 0 there.
            for (int dx : new int[] {-5, 5}) {
                for (int dz : new int[] {-5, 5}) {
                    changed += set(level, center.m_7918_(dx, 3, dz), spec.light, 2);
                    changed += set(level, center.m_7918_(dx, 4, dz), spec.accent, 2);
                }
            }

            // Each corner gets Blocks.f_220858_ with SculkShriekerBlock.f_222154_ set true at
            // level 1, Blocks.f_152500_ one diagonal step inward at (±4, ±4), and Blocks.f_220855_
            // at level 0 in the shrieker's column. The first two replace the bottom blocks of the
            // buttresses in those columns.
            int[][] shriekers = {{5, 5}, {5, -5}, {-5, 5}, {-5, -5}};
            for (int[] point : shriekers) {
                changed += set(level, center.m_7918_(point[0], 1, point[1]),
                        Blocks.f_220858_.m_49966_().m_61124_(SculkShriekerBlock.f_222154_, true),
                        2);
                int sensorX = point[0] - Integer.signum(point[0]);
                int sensorZ = point[1] - Integer.signum(point[1]);
                changed += set(level, center.m_7918_(sensorX, 1, sensorZ), Blocks.f_152500_.m_49966_(),
                        2);
                changed += set(level, center.m_7918_(point[0], 0, point[1]), Blocks.f_220855_.m_49966_(),
                        2);
            }
        }
        return changed;
    }

    /**
     * The floor sits at nodeOffsetY-1, which is 14 for tier 3 and 21 for tier 4. It is a 5x5 minus
     * its four corners and the center, 20 blocks, with accent where |dx|+|dz| is 3, as at (1,2),
     * and secondary elsewhere. The center is left to the core column. Eight lights go one level up
     * at (±2, ±1) and (±1, ±2).
     */
    private static int buildUpperSanctum(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        int floorY = nodeOffsetY(spec.tier) - 1;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) == 2 && Math.abs(dz) == 2) {
                    continue;
                }
                if (dx == 0 && dz == 0) {
                    continue;
                }
                BlockState floor = (Math.abs(dx) + Math.abs(dz)) % 3 == 0 ? spec.accent : spec.secondary;
                changed += set(level, center.m_7918_(dx, floorY, dz), floor, 2);
            }
        }
        for (int[] direction : DIAGONALS) {
            changed += set(level, center.m_7918_(direction[0] * 2, floorY + 1, direction[1]), spec.light, 2);
            changed += set(level, center.m_7918_(direction[0], floorY + 1, direction[1] * 2), spec.light, 2);
        }
        return changed;
    }

    private static int buildEntranceAndStaircase(ServerLevel level, BlockPos center, TowerSpec spec) {
        int changed = 0;
        for (Direction direction : HORIZONTAL_DIRECTIONS) {
            changed += buildCardinalEntrance(level, center, spec, direction);
        }
        if (spec.tier <= 2) {
            return changed;
        }

        // Spiral around the core, one step per level, with a landing at each corner
        int[][] stairPath = {
                {-1, -2}, {0, -2}, {1, -2},
                {2, -1}, {2, 0}, {2, 1},
                {1, 2}, {0, 2}, {-1, 2},
                {-2, 1}, {-2, 0}, {-2, -1}
        };
        // The landings fill the four ring corners the path skips. Landing k follows path index
        // 3k+2, so index 2 at (1,-2) leads to landing (2,-2).
        int[][] cornerLandings = {{2, -2}, {2, 2}, {-2, 2}, {-2, -2}};
        // Tier 3 climbs to 14 and tier 4 to 21 at one path position per level, so the 12-cell ring
        // wraps: tier 3 uses indices 0 to 11, then 0 and 1.
        int stairTopY = nodeOffsetY(spec.tier) - 1;

        // The first pass clears every step and landing before anything is placed, so the placing
        // pass lays stairs into already cleared cells.
        for (int y = 1; y <= stairTopY; y++) {
            int index = Math.floorMod(y - 1, stairPath.length);
            BlockPos stairPos = center.m_7918_(stairPath[index][0], y, stairPath[index][1]);
            changed += clearHeadroom(level, stairPos);

            if (index % 3 == 2) {
                int[] landing = cornerLandings[index / 3];
                BlockPos landingPos = center.m_7918_(landing[0], y, landing[1]);
                changed += clearHeadroom(level, landingPos);
            }
        }

        for (int y = 1; y <= stairTopY; y++) {
            int index = Math.floorMod(y - 1, stairPath.length);
            // Only indices 2, 5, 8 and 11 lead to a landing, so stairPath[index+1] is never read
            // past index 10. Facing points at the next cell: index 0 (-1,-2) to (0,-2) gives EAST,
            // index 3 (2,-1) to (2,0) gives SOUTH, and index 11 (-2,-1) to landing (-2,-2) gives
            // NORTH.
            int[] target = index % 3 == 2 ? cornerLandings[index / 3] : stairPath[index + 1];
            int dx = target[0] - stairPath[index][0];
            int dz = target[1] - stairPath[index][1];
            Direction facing = dx > 0 ? Direction.EAST : dx < 0 ? Direction.WEST
                    : dz > 0 ? Direction.SOUTH : Direction.NORTH;
            BlockState stair = spec.stairs.m_61124_(StairBlock.f_56841_, facing);
            BlockPos stairPos = center.m_7918_(stairPath[index][0], y, stairPath[index][1]);
            BlockPos supportPos = stairPos.m_7495_();
            // A primary support goes in only where m_60795_ holds at supportPos, so tower blocks
            // already there are kept.
            if (level.m_8055_(supportPos).m_60795_()) {
                changed += set(level, supportPos, spec.primary, 2);
            }
            changed += set(level, stairPos, stair, 2);

            if (index % 3 == 2) {
                int[] landing = cornerLandings[index / 3];
                BlockPos landingPos = center.m_7918_(landing[0], y, landing[1]);
                if (level.m_8055_(landingPos.m_7495_()).m_60795_()) {
                    changed += set(level, landingPos.m_7495_(), spec.primary, 2);
                }
                changed += set(level, landingPos, spec.secondary, 2);
            }

            // At levels divisible by 5, a light goes three blocks out along the signs of the
            // step's offset. For tier 3, level 5 (index 4, (2,0)) lights (3,0), and level 10
            // (index 9, (-2,1)) lights (-3,3).
            if ((y % 5) == 0) {
                int outerX = Integer.signum(stairPath[index][0]) * 3;
                int outerZ = Integer.signum(stairPath[index][1]) * 3;
                changed += set(level, center.m_7918_(outerX, y, outerZ), spec.light, 2);
            }
        }

        // The second clearing pass removes whatever the placing pass wrote into cells cleared for
        // other steps.
        for (int y = 1; y <= stairTopY; y++) {
            int index = Math.floorMod(y - 1, stairPath.length);
            changed += clearHeadroom(level, center.m_7918_(stairPath[index][0], y, stairPath[index][1]));
            if (index % 3 == 2) {
                int[] landing = cornerLandings[index / 3];
                changed += clearHeadroom(level, center.m_7918_(landing[0], y, landing[1]));
            }
        }

        // Opens the way off the top step. Tier 3 (top 14, index 1 at (0,-2)) clears (1,-2) and its
        // inward neighbors (0,-2) and (1,-1). Tier 4 (top 21, index 8) clears landing (-2,2),
        // (-1,2) and (-2,1).
        int finalIndex = Math.floorMod(stairTopY - 1, stairPath.length);
        int[] finalExit = finalIndex % 3 == 2 ? cornerLandings[finalIndex / 3] : stairPath[finalIndex + 1];
        changed += clearHeadroom(level, center.m_7918_(finalExit[0], stairTopY, finalExit[1]));
        if (finalExit[0] != 0) {
            changed += clearHeadroom(level, center.m_7918_(finalExit[0] - Integer.signum(finalExit[0]),
                    stairTopY, finalExit[1]));
        }
        if (finalExit[1] != 0) {
            changed += clearHeadroom(level, center.m_7918_(finalExit[0], stairTopY,
                    finalExit[1] - Integer.signum(finalExit[1])));
        }
        return changed;
    }

    /**
     * Leaves floorPos itself untouched, so a stair or landing there stays, and returns 0 to 3.
     */
    private static int clearHeadroom(ServerLevel level, BlockPos floorPos) {
        int changed = 0;
        changed += set(level, floorPos.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
        changed += set(level, floorPos.m_6630_(2), Blocks.f_50016_.m_49966_(), 2);
        changed += set(level, floorPos.m_6630_(3), Blocks.f_50016_.m_49966_(), 2);
        return changed;
    }

    /**
     * On each side this builds a three-wide row of stairs at radius+1 turned inward, a doorway
     * three wide and three high cut at the rim, posts at lateral ±2 four blocks high ending in
     * light, an accent lintel at level 4, and a passage from the rim in to distance 3. The tangent
     * is a quarter turn of the outward vector, so lateral offsets run along the wall.
     */
    private static int buildCardinalEntrance(ServerLevel level, BlockPos center, TowerSpec spec, Direction outward) {
        int changed = 0;
        int directionX = outward.m_122429_();
        int directionZ = outward.m_122431_();
        int tangentX = -directionZ;
        int tangentZ = directionX;
        Direction inward = outward.m_122424_();
        BlockState entryStair = spec.stairs.m_61124_(StairBlock.f_56841_, inward);

        for (int lateral = -1; lateral <= 1; lateral++) {
            int sideX = tangentX * lateral;
            int sideZ = tangentZ * lateral;
            changed += set(level, center.m_7918_(directionX * (spec.radius + 1) + sideX, 0,
                    directionZ * (spec.radius + 1) + sideZ), entryStair, 2);
            for (int y = 1; y <= 3; y++) {
                changed += set(level, center.m_7918_(directionX * spec.radius + sideX, y,
                        directionZ * spec.radius + sideZ), Blocks.f_50016_.m_49966_(), 2);
            }
        }

        for (int lateral : new int[] {-2, 2}) {
            int sideX = tangentX * lateral;
            int sideZ = tangentZ * lateral;
            for (int y = 1; y <= 4; y++) {
                changed += set(level, center.m_7918_(directionX * spec.radius + sideX, y,
                        directionZ * spec.radius + sideZ),
                        y == 4 ? spec.light : spec.primary, 2);
            }
        }

        for (int lateral = -1; lateral <= 1; lateral++) {
            changed += set(level, center.m_7918_(directionX * spec.radius + tangentX * lateral, 4,
                    directionZ * spec.radius + tangentZ * lateral), spec.accent, 2);
        }

        // The passage overwrites the deck and gate blocks in its three lanes, with secondary in
        // the middle and primary at the sides. For tier 1 (radius 3) it is a single row.
        for (int distance = spec.radius; distance >= 3; distance--) {
            for (int lateral = -1; lateral <= 1; lateral++) {
                int x = directionX * distance + tangentX * lateral;
                int z = directionZ * distance + tangentZ * lateral;
                changed += set(level, center.m_7918_(x, 0, z),
                        lateral == 0 ? spec.secondary : spec.primary, 2);
                for (int y = 1; y <= 3; y++) {
                    changed += set(level, center.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
        return changed;
    }

    /**
     * Writes only the perimeter at Chebyshev distance radius that insideFootprint keeps, so radius
     * 3 skips just the four (±3,±3) corners. With cornerLights, one light per diagonal goes at
     * (±corner, ±radius) with corner = radius - max(1, radius/3); radius 6 puts lights at (±4,
     * ±6).
     */
    private static int ornateRing(ServerLevel level, BlockPos center, int radius, int y, BlockState state,
                                  BlockState light, boolean cornerLights) {
        int changed = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (Math.max(Math.abs(dx), Math.abs(dz)) != radius || !insideFootprint(dx, dz, radius)) {
                    continue;
                }
                changed += set(level, center.m_7918_(dx, y, dz), state, 2);
            }
        }
        if (cornerLights) {
            int corner = Math.max(1, radius - Math.max(1, radius / 3));
            for (int[] direction : DIAGONALS) {
                changed += set(level, center.m_7918_(direction[0] * corner, y, direction[1] * radius), light,
                        2);
            }
        }
        return changed;
    }

    // A square with its corners cut off
    private static boolean insideFootprint(int dx, int dz, int radius) {
        // The cut is a third of the radius, at least 1. Radius 7 gives cut 2, so |dx|+|dz| ≤ 12
        // keeps (7,5) but drops (7,6) and (7,7).
        int cut = Math.max(1, radius / 3);
        return Math.max(Math.abs(dx), Math.abs(dz)) <= radius
                && Math.abs(dx) + Math.abs(dz) <= radius * 2 - cut;
    }

    // Returns 1 if the block changed, 0 if it already had that state
    private static int set(ServerLevel level, BlockPos pos, BlockState state, int flags) {
        // Because a rewrite to a different state counts each time, changedBlocks can exceed the
        // number of distinct positions touched.
        if (level.m_8055_(pos).equals(state)) {
            return 0;
        }
        level.m_7731_(pos, state, flags);
        return 1;
    }

    /**
     * The arguments are tier, radius, height and pillarRadius, then primary, secondary, accent,
     * frame, light, beam and stairs. Radius and height must agree with radiusForTier and
     * heightForTier. The default branch builds a tier-1 spec whatever value it receives. Both
     * staircase builders set StairBlock.f_56841_ on stairs.
     */
    private static TowerSpec spec(int tier) {
        return switch (tier) {
            case 2 -> new TowerSpec(tier, 4, 14, 3,
                    Blocks.f_50735_.m_49966_(),
                    Blocks.f_50736_.m_49966_(),
                    Blocks.f_50706_.m_49966_(),
                    Blocks.f_50734_.m_49966_(),
                    Blocks.f_50701_.m_49966_(),
                    Blocks.f_50148_.m_49966_(),
                    Blocks.f_50739_.m_49966_());
            case 3 -> new TowerSpec(tier, 5, 19, 4,
                    Blocks.f_50443_.m_49966_(),
                    Blocks.f_50492_.m_49966_(),
                    Blocks.f_50441_.m_49966_(),
                    Blocks.f_50080_.m_49966_(),
                    Blocks.f_50386_.m_49966_(),
                    Blocks.f_50202_.m_49966_(),
                    Blocks.f_50442_.m_49966_());
            case 4 -> new TowerSpec(tier, 7, 26, 6,
                    Blocks.f_152559_.m_49966_(),
                    Blocks.f_220863_.m_49966_(),
                    Blocks.f_220855_.m_49966_(),
                    Blocks.f_152555_.m_49966_(),
                    Blocks.f_220857_.m_49966_(),
                    Blocks.f_50209_.m_49966_(),
                    Blocks.f_152556_.m_49966_());
            default -> new TowerSpec(1, 3, 9, 2,
                    Blocks.f_50222_.m_49966_(),
                    Blocks.f_50223_.m_49966_(),
                    Blocks.f_50225_.m_49966_(),
                    Blocks.f_50652_.m_49966_(),
                    Blocks.f_50141_.m_49966_(),
                    Blocks.f_50205_.m_49966_(),
                    Blocks.f_50194_.m_49966_());
        };
    }

    /**
     * CARDINALS runs +x, -x, +z, -z; guardType relies on this order through index parity.
     */
    private static final int[][] CARDINALS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    private static final int[][] DIAGONALS = {{1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
    private static final Direction[] HORIZONTAL_DIRECTIONS = {
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST
    };
    /**
     * width is 2*radius+3, the same as widthForTier. changedBlocks sums set()'s returns, including
     * repeat changes to one position. On failure, success is false and changedBlocks is 0.
     */
    public record PlacementResult(boolean success, int tier, BlockPos foundationCenter, BlockPos nodePos,
                                  int width, int height, int changedBlocks, String message) {
    }

    /**
     * radius is the footprint half-width and pillarRadius the half-width of the pylon square. The
     * seven states are roles that every builder picks from, so a tier's main materials are chosen
     * in spec().
     */
    private record TowerSpec(int tier, int radius, int height, int pillarRadius, BlockState primary,
                             BlockState secondary, BlockState accent, BlockState frame,
                             BlockState light, BlockState beam, BlockState stairs) {
    }
}

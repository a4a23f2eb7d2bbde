/*
 * On use on a block, the server scans a box centred on that block that is (2r+1) wide and deep and
 * (2v+1) tall. It collects every fluid position and every bonemealable block that can still grow.
 * Fluids take precedence: if any fluid was found, only fluids are handled; otherwise only crops
 * are. The whole cost is charged once, from the counts, before any block changes, and a failed
 * payment leaves the world untouched.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CustomUtilityProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Used on a block: voids the fluids in the area around it (source and flowing blocks removed, waterlogged blocks
 * drained), or, when there is none, grows each crop there once as bone meal would; either for EMC.
 */
public final class ChaliceOfTransmutationItem extends Item {
    /**
     * Limits the stack size to 1.
     */
    public ChaliceOfTransmutationItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // The client reports success without scanning; all the work happens on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(context.m_43723_() instanceof ServerPlayer player)) return InteractionResult.PASS;
        // An installed level of 0 is raised to 1, so a chalice without a Core still has the tier-1
        // radius.
        int tier = Math.max(1, CoreTierData.installedLevel(context.m_43722_()));
        int radius = CustomUtilityProfile.chaliceRadius(tier);
        int vertical = CustomUtilityProfile.chaliceVerticalRadius();
        List<BlockPos> fluids = new ArrayList<>();
        List<BlockPos> crops = new ArrayList<>();
        long water = 0L;
        long lava = 0L;
        // With radius 2 and vertical 1 the scan covers 5 × 3 × 5 = 75 positions.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -vertical; dy <= vertical; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = context.m_8083_().m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(pos);
                    FluidState fluid = state.m_60819_();
                    // A waterlogged block has a non-empty fluid state, so it counts as a fluid and
                    // is never treated as a crop.
                    if (!fluid.m_76178_()) {
                        fluids.add(pos);
                        // isSame matches both the source and flowing forms, so flowing water
                        // counts as water. Fluids that are neither water nor lava are still
                        // collected, and priced as the remainder below.
                        if (fluid.m_76152_().m_6212_(Fluids.f_76193_)) water++;
                        else if (fluid.m_76152_().m_6212_(Fluids.f_76195_)) lava++;
                    } else if (state.m_60734_() instanceof BonemealableBlock crop && crop.m_7370_(level, pos, state, false)) {
                        crops.add(pos);
                    }
                }
            }
        }
        boolean voiding = !fluids.isEmpty();
        List<BlockPos> targets = voiding ? fluids : crops;
        // Nothing qualifies, so the player is told and nothing is charged.
        if (targets.isEmpty()) {
            player.m_5661_(Component.m_237113_("§7Nothing here to void or grow."), true);
            return InteractionResult.FAIL;
        }
        long cost = voiding
                ? CustomUtilityProfile.chaliceVoidCost(water, lava, fluids.size() - water - lava)
                : CustomUtilityProfile.chaliceGrowthCost(crops.size());
        if (!EmcTransactionService.spend(player, cost)) {
            EmcFailureMessages.show(player, cost);
            return InteractionResult.FAIL;
        }
        // The second pass re-reads each block's current state instead of using the state seen
        // during the scan.
        for (BlockPos pos : targets) {
            BlockState state = level.m_8055_(pos);
            if (!voiding) {
                ((BonemealableBlock) state.m_60734_()).m_214148_((ServerLevel) level, level.f_46441_, pos, state);
            } else if (state.m_61138_(BlockStateProperties.f_61362_)) {
                level.m_7731_(pos, state.m_61124_(BlockStateProperties.f_61362_, false), 3);
            } else {
                // Any other fluid position, source or flowing, becomes air.
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        // Adds the plural "s" for any count except 1, e.g. "Voided 3 fluid blocks".
        player.m_5661_(Component.m_237113_((voiding ? "§aVoided " + targets.size() + " fluid block" : "§aGrew " + targets.size() + " crop")
                + (targets.size() == 1 ? "" : "s") + " §7(-" + cost + " EMC)"), true);
        return InteractionResult.CONSUME;
    }
}

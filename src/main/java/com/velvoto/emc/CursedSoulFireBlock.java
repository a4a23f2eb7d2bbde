/*
 * A soul fire block that keeps the parent's behaviour but uses its own rule for whether it can
 * stay where it is, judged only from the block directly below it.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoulFireBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class CursedSoulFireBlock extends SoulFireBlock {
    public CursedSoulFireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Survives on any block whose top face is sturdy. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The state argument is ignored, so the result depends only on the block under this
        // position and its upward face.
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }
}

// Stand-in for Minecraft's Heightmap: which blocks a height map counts.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        MOTION_BLOCKING_NO_LEAVES;

        /** Whether the block counts: blocks that stop movement, and fluids (the stand-in has no leaves). */
        public boolean counts(BlockState state) {
            return state.m_280555_() || !state.m_60819_().m_76178_();
        }
    }
}

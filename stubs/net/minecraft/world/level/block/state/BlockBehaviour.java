// Stand-in for Minecraft's BlockBehaviour and its Properties: only the members Velvoto EMC calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class BlockBehaviour {
    private final boolean hasCollision;
    final float destroyTime;
    final boolean requiresCorrectToolForDrops;

    protected BlockBehaviour(Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.destroyTime = properties.destroyTime;
        this.requiresCorrectToolForDrops = properties.requiresCorrectToolForDrops;
    }

    public float destroyTime() {
        return destroyTime;
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresCorrectToolForDrops;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    /** Whether the block can stay where it is (BlockState.m_60710_ asks it; the stand-in knocks no block off). */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public static class Properties {
        boolean hasCollision = true;
        float destroyTime;
        boolean requiresCorrectToolForDrops;

        public static Properties m_284310_() {
            return new Properties();
        }

        /**
         * The explosion resistance is ignored here, whereas vanilla stores it as well.
         */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties m_60999_() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        /**
         * Vanilla also marks the block as not occluding; this stub only drops collision.
         */
        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }
    }
}

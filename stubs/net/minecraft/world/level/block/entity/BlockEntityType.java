// Stand-in for Minecraft's BlockEntityType: makes the block entity of the blocks it is valid for; the vanilla types the stand-in's blocks use.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * These types are built but not registered, unlike Minecraft, which enters each into the block
     * entity type registry under its name.
     */
    public static final BlockEntityType<FurnaceBlockEntity> f_58917_ = Builder.m_155273_(FurnaceBlockEntity::new, Blocks.f_50094_).m_58966_(null);
    public static final BlockEntityType<BrewingStandBlockEntity> f_58927_ = Builder.m_155273_(BrewingStandBlockEntity::new, Blocks.f_50255_).m_58966_(null);
    public static final BlockEntityType<SmokerBlockEntity> f_58906_ = Builder.m_155273_(SmokerBlockEntity::new, Blocks.f_50619_).m_58966_(null);
    public static final BlockEntityType<BlastFurnaceBlockEntity> f_58907_ = Builder.m_155273_(BlastFurnaceBlockEntity::new, Blocks.f_50620_).m_58966_(null);

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    public T m_155264_(BlockPos pos, BlockState state) {
        return factory.m_155267_(pos, state);
    }

    public boolean m_155262_(BlockState state) {
        return validBlocks.contains(state.m_60734_());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            // A block listed twice throws here, since Set.of refuses duplicates, where Minecraft's
            // builder keeps it once.
            return new Builder<>(factory, Set.of(validBlocks));
        }

        /**
         * The data fixer type is dropped, where Minecraft stores it in the type it builds.
         */
        public BlockEntityType<T> m_58966_(Object dataFixerType) {
            return new BlockEntityType<>(factory, validBlocks);
        }
    }
}

// Stand-in for Minecraft's BlockState: a block with one value per property, equal by value.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    /**
     * Only air, water and lava count as replaceable here; in Minecraft, each block's own
     * replaceable setting decides, so plants such as grass count too.
     */
    public boolean m_247087_() {
        return m_60795_() || block == Blocks.f_49991_ || block == Blocks.f_49990_;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.destroyTime();
    }

    public boolean m_60834_() {
        return block.requiresCorrectToolForDrops();
    }

    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return block.m_7898_(this, level, pos);
    }

    public boolean m_280555_() {
        return !m_60795_() && block.hasCollision();
    }

    /** Whether the block is in the tag (the stand-in knows the vanilla members that BlockTags lists, and no data pack's). */
    public boolean m_204336_(TagKey<Block> tag) {
        return BlockTags.MEMBERS.getOrDefault(tag, Set.of()).contains(block);
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) values.get(property);
    }

    /**
     * Any value is accepted here, while Minecraft also throws when the value is not one of the
     * property's allowed values.
     */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /** A face is sturdy when the block fills its whole cell (the stand-in's blocks are full cubes or nothing). */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        return m_60812_(level, pos) == VoxelShape.BLOCK;
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // Shapes here are only empty or the full cube, while Minecraft gives each block its own
        // shape, which may be partial.
        return m_60795_() || !block.hasCollision() ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    /** Water or lava (a source at level 0, else flowing), or water in a waterlogged block. */
    public FluidState m_60819_() {
        boolean source = !values.containsKey(LiquidBlock.f_54688_) || m_61143_(LiquidBlock.f_54688_) == 0;
        if (block == Blocks.f_49991_) {
            return source ? FluidState.LAVA : FluidState.FLOWING_LAVA;
        }
        return block == Blocks.f_49990_ ? (source ? FluidState.WATER : FluidState.FLOWING_WATER)
                : values.get(BlockStateProperties.f_61362_) == Boolean.TRUE ? FluidState.WATER : FluidState.EMPTY;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && block == state.block && values.equals(state.values);
    }

    @Override
    public int hashCode() {
        return 31 * block.hashCode() + values.hashCode();
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}

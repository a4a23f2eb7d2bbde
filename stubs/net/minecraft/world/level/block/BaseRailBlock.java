// Stand-in for Minecraft's BaseRailBlock: the rails minecarts are placed on and run along.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseRailBlock extends Block {
    protected BaseRailBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static boolean m_49416_(BlockState state) {
        // Skips Minecraft's rails-tag check.
        return state.m_60734_() instanceof BaseRailBlock;
    }
}

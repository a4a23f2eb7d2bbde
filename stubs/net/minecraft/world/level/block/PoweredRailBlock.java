// Stand-in for Minecraft's PoweredRailBlock (the activator rail): a rail that is powered or not; the stand-in has no
// redstone, so a run sets it powered as a lever beside it would.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PoweredRailBlock extends BaseRailBlock {
    public static final BooleanProperty f_55215_ = BooleanProperty.m_61465_("powered");

    public PoweredRailBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_55215_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_55215_);
    }
}

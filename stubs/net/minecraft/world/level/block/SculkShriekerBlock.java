// Stand-in for Minecraft's SculkShriekerBlock: a shrieker that can summon a warden or not (the only property kept).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class SculkShriekerBlock extends Block {
    public static final BooleanProperty f_222154_ = BooleanProperty.m_61465_("can_summon");

    public SculkShriekerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_222154_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_222154_);
    }
}

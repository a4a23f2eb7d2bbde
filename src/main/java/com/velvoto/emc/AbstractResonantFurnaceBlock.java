package com.velvoto.emc;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The block of a resonant furnace, smoker or blast furnace; lit while its block entity burns fuel.
 */
public abstract class AbstractResonantFurnaceBlock extends Block {
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");

    protected AbstractResonantFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LIT);
    }
}

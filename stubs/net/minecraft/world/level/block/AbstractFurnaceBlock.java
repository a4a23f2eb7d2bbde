// Stand-in for Minecraft's AbstractFurnaceBlock: a furnace-like block, lit while it burns; its block entity cooks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class AbstractFurnaceBlock extends BaseEntityBlock {
    public static final BooleanProperty f_48684_ = BooleanProperty.m_61465_("lit");

    protected AbstractFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_48684_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only lit is defined here; Minecraft's furnace block also has a facing property.
        builder.m_61104_(f_48684_);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** Its contents spill when the block goes. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Unlike Minecraft, this stub spills the contents on the client side too and pays out none
        // of the furnace's stored recipe experience.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof AbstractFurnaceBlockEntity furnace) {
            Containers.m_19002_(level, pos, furnace);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /** The server ticks the furnace with AbstractFurnaceBlockEntity.m_155013_; the client not at all. */
    protected static <T extends BlockEntity> BlockEntityTicker<T> m_151987_(Level level, BlockEntityType<T> type,
            BlockEntityType<? extends AbstractFurnaceBlockEntity> furnaceType) {
        return level.f_46443_ ? null : m_152132_(type, furnaceType, AbstractFurnaceBlockEntity::m_155013_);
    }
}

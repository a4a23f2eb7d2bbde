// Stand-in for Minecraft's BlockItem: the item of a block; only the members Velvoto EMC calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        Block.BY_BLOCK.put(block, this);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    /** Places the block, loads the stack's block entity data into it, and lets the block read the stack; the host posts
     * EntityPlaceEvent and takes the block back when a listener cancels it. */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!level.m_8055_(pos).m_247087_()) {
            return InteractionResult.FAIL;
        }
        BlockState state = m_5965_(context);
        if (state == null || !level.m_7731_(pos, state, 11)) {
            return InteractionResult.FAIL;
        }
        ItemStack stack = context.m_43722_();
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity != null && stack.m_41783_() != null && stack.m_41783_().m_128441_("BlockEntityTag")) {
            blockEntity.m_142466_(stack.m_41783_().m_128469_("BlockEntityTag"));
        }
        block.m_6402_(level, pos, state, context.m_43723_(), stack);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, context.m_43723_()))) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return InteractionResult.FAIL;
        }
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** The state the item places: its block's placement state. */
    protected BlockState m_5965_(BlockPlaceContext context) {
        return block.m_5573_(context);
    }

    public Block m_40614_() {
        return block;
    }

    /**
     * Keeps block entity data on the stack under "BlockEntityTag" (an empty tag removes it). The real host also writes
     * the type's registry id there; the stand-in has no block entity type registry yet.
     */
    public static void m_186338_(ItemStack stack, BlockEntityType<?> type, CompoundTag tag) {
        if (tag.m_128456_()) {
            if (stack.m_41783_() != null) {
                stack.m_41783_().m_128473_("BlockEntityTag");
            }
        } else {
            stack.m_41784_().m_128365_("BlockEntityTag", tag);
        }
    }
}

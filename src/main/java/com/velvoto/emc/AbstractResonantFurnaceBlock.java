/*
 * The block side of a furnace-like machine: each subclass supplies the block entity, its type and
 * the item it drops. The block holds a LIT flag in its state and creates its block entity when
 * placed. On the server it attaches a ticker that calls the block entity's serverTick. Placing
 * copies the Core tier from the item stack into the new block entity. Breaking drops one stack
 * built by that block entity, and replacing it with a different block spills the stored items
 * first.
 */
package com.velvoto.emc;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The block of a resonant furnace, smoker or blast furnace; lit while its block entity burns fuel.
 */
public abstract class AbstractResonantFurnaceBlock extends BaseEntityBlock {
    /**
     * A state property, so lit and unlit are two block states of the same block and toggling it
     * needs no new block entity.
     */
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");

    protected AbstractResonantFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // LIT is already registered by m_7926_, which the Block constructor calls, so the default
        // state here can set it to unlit.
        m_49959_(m_49966_().m_61124_(LIT, false));
    }

    protected abstract AbstractResonantFurnaceBlockEntity createMachine(BlockPos pos, BlockState state);

    protected abstract BlockEntityType<? extends AbstractResonantFurnaceBlockEntity> machineType();

    protected abstract Item machineItem();

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LIT);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return createMachine(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker (null). On the server the helper returns a ticker only when
        // the requested type equals machineType(), so a mismatched block entity type never ticks.
        return level.f_46443_ ? null : m_152132_(type, machineType(), AbstractResonantFurnaceBlockEntity::serverTick);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // The tier read from the placed stack is handed to the block entity, so createDropStack
        // can later write it back into the dropped item.
        if (level.m_7702_(pos) instanceof AbstractResonantFurnaceBlockEntity furnace) {
            furnace.setCoreTier(CoreTierData.get(stack));
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // Without the block entity there is nothing to open, so the click falls through to other
        // handlers.
        if (!(level.m_7702_(pos) instanceof AbstractResonantFurnaceBlockEntity furnace)) return InteractionResult.PASS;
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5893_(furnace);
        }
        // SUCCESS on the client and CONSUME on the server, so the hand swings on the client only.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Replaces any loot table: the drop is built by the block entity itself. If the loot
        // context has no such block entity, nothing drops at all.
        if (builder.m_287159_(LootContextParams.f_81462_) instanceof AbstractResonantFurnaceBlockEntity furnace) {
            return List.of(furnace.createDropStack(machineItem(), machineType()));
        }
        return List.of();
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The contents spill only when the block itself changes. A LIT-only state change keeps the
        // same block, so without this check each lit/unlit toggle would dump the inventory.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof AbstractResonantFurnaceBlockEntity furnace) {
            Containers.m_19002_(level, pos, furnace);
        }
        // Called after the spill because super removes the block entity that Containers reads
        // from.
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}

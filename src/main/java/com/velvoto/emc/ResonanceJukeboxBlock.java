/*
 * Block side of the Resonance Jukebox: it creates the block entity, hands server ticking to
 * ResonanceJukeboxBlockEntity.serverTick, opens the block entity as the menu on use, and reads
 * comparator output from it. The Core tier travels with the item. Placement copies CoreTierData
 * from the placed stack into the block entity, and loot returns the block entity's createDropStack
 * instead of a plain block. When the block is replaced by a different block, playback stops and
 * the contents drop before the block entity goes away.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Resonance Jukebox: plays a playlist of stacked discs for EMC; a comparator reads the selected disc.
 */
public final class ResonanceJukeboxBlock extends BaseEntityBlock {
    public ResonanceJukeboxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ResonanceJukeboxBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns null on the side where f_46443_ is set, the same flag m_6227_ uses to skip
        // server work, so serverTick only runs server-side for the registered jukebox type.
        return level.f_46443_ ? null : m_152132_(type, VelvotoEMC.RESONANCE_JUKEBOX_BE.get(), ResonanceJukeboxBlockEntity::serverTick);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The block is drawn from its model.
        return RenderShape.MODEL;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // The tier is read from the placed stack, the counterpart of createDropStack in m_49635_,
        // so a broken and replaced jukebox keeps its tier.
        if (level.m_7702_(pos) instanceof ResonanceJukeboxBlockEntity jukebox) {
            jukebox.setCoreTier(CoreTierData.get(stack));
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // Without a jukebox entity at pos, the click is passed on to other handlers.
        if (!(level.m_7702_(pos) instanceof ResonanceJukeboxBlockEntity jukebox)) return InteractionResult.PASS;
        // The block entity itself is the menu provider, and it is opened only on the server.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5893_(jukebox);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // The drop comes from the loot context's block-entity parameter. Without that parameter
        // the list is empty, so not even a bare block drops.
        if (builder.m_287159_(LootContextParams.f_81462_) instanceof ResonanceJukeboxBlockEntity jukebox) {
            return List.of(jukebox.createDropStack());
        }
        return List.of();
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // This acts only when newState is a different block, not on a state change of the same
        // block.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ResonanceJukeboxBlockEntity jukebox) {
            // Playback stops before Containers scatters the jukebox's slots at pos, while the
            // entity is still present.
            jukebox.stopPlayback(true);
            Containers.m_19002_(level, pos, jukebox);
        }
        // super runs last, after the block entity has been used.
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        // Turns on comparator reading; the value itself comes from m_6782_.
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Outputs 0 when no jukebox entity is at pos.
        return level.m_7702_(pos) instanceof ResonanceJukeboxBlockEntity jukebox ? jukebox.getComparatorOutput() : 0;
    }
}

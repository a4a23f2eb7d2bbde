/*
 * Defines a machine block backed by CoreAuraMachineBlockEntity that carries a
 * CoreAuraMachineProfile.Kind. On placement, the tier read from the placing stack is stored on the
 * entity. Using the block opens the entity's menu for server players. The block's drops are just
 * the entity's own drop stack, and its contents are scattered when the position becomes a
 * different block.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreAuraMachineProfile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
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

public class CoreAuraMachineBlock extends BaseEntityBlock {
    /**
     * Set once in the constructor; inside this class it is only read by kind().
     */
    private final CoreAuraMachineProfile.Kind kind;

    public CoreAuraMachineBlock(BlockBehaviour.Properties properties, CoreAuraMachineProfile.Kind kind) {
        super(properties);
        this.kind = kind;
    }

    public CoreAuraMachineProfile.Kind kind() {
        return kind;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every kind creates the same entity class, so per-kind behaviour has to come from
        // elsewhere.
        return new CoreAuraMachineBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // When level.f_46443_ is true, no ticker is returned, so serverTick runs only on the other
        // side. The helper pairs it with the registered entity type.
        return level.f_46443_ ? null : m_152132_(type, VelvotoEMC.CORE_AURA_MACHINE_BE.get(), CoreAuraMachineBlockEntity::serverTick);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // If no machine entity sits at pos, the stack's tier is silently not copied.
        if (level.m_7702_(pos) instanceof CoreAuraMachineBlockEntity machine) {
            machine.setCoreTier(CoreTierData.get(stack));
        }
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof MenuProvider menuProvider) {
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_5893_(menuProvider);
            }
            // Any entity at pos that implements MenuProvider counts as handled, though only a
            // ServerPlayer with f_46443_ false gets the menu opened.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // A missing entity, or one that is not a MenuProvider, falls through to PASS.
        return InteractionResult.PASS;
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // When the loot context carries a machine entity, its single createDropStack result
        // replaces all other drops; without one, nothing drops.
        BlockEntity blockEntity = builder.m_287159_(LootContextParams.f_81462_);
        if (blockEntity instanceof CoreAuraMachineBlockEntity machine) {
            return List.of(machine.createDropStack());
        }
        return List.of();
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents are scattered only when the new state belongs to a different block, so a state
        // change of this same block keeps the inventory. Super is called after the contents have
        // been read.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof CoreAuraMachineBlockEntity machine) {
            Containers.m_19002_(level, pos, machine);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}

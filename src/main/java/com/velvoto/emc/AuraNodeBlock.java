/*
 * The block state carries a tier of 1–4 and an active flag, and an AuraNodeBlockEntity ticks on
 * the server only. Using the block on the server sends the player the block entity's status line
 * and plays one of two sounds, chosen by whether that entity reports itself activated. The block
 * never changes its own state here; the state properties exist for the block entity and the model
 * to use.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/** The heart of a Resonance Spire: its tier (1–4) and whether it is active; using it tells the player its state. */
public final class AuraNodeBlock extends BaseEntityBlock {
    /**
     * Allowed values are 1 to 4 only; setting any other value on a state throws
     * IllegalArgumentException.
     */
    public static final IntegerProperty TIER = IntegerProperty.m_61631_("tier", 1, 4);
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public AuraNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Registered in m_7926_ before this runs, so the default can be tier 1 and inactive.
        m_49959_(m_49966_().m_61124_(TIER, 1).m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(TIER, ACTIVE);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The ticker below matches only RESONANCE_SPIRE_BE, so this entity must be of that type or
        // it never ticks.
        return new AuraNodeBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; on the server, serverTick runs only for block entities of
        // RESONANCE_SPIRE_BE.
        return level.f_46443_ ? null : m_152132_(type, VelvotoEMC.RESONANCE_SPIRE_BE.get(), AuraNodeBlockEntity::serverTick);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && level.m_7702_(pos) instanceof AuraNodeBlockEntity node) {
            // Sent to chat rather than the action bar, because the last argument is false.
            player.m_5661_(node.statusLine(), false);
            // A null player makes the sound play for everyone nearby, the user included. One sound
            // plays when the node is activated and the other when it is not.
            level.m_5594_(null, pos, node.isActivated() ? SoundEvents.f_11736_ : SoundEvents.f_11738_,
                    SoundSource.BLOCKS, 0.6F, 1.2F);
        }
        // SUCCESS on the client, CONSUME on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

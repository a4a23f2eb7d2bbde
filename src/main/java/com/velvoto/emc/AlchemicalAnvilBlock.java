/*
 * A block with no block entity that, on use on the server, opens an AlchemicalAnvilMenu tied to
 * this position, carrying this block's anvilLevel and titled with the block's name.
 */
package com.velvoto.emc;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The Alchemical Anvil of a level 1-4: an anvil that installs Wireless Cores up to its own level. */
public class AlchemicalAnvilBlock extends Block {
    /**
     * Fixed when the block is constructed and passed unchanged into every menu this block opens.
     */
    private final int anvilLevel;

    public AlchemicalAnvilBlock(BlockBehaviour.Properties properties, int anvilLevel) {
        super(properties);
        this.anvilLevel = anvilLevel;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // ContainerLevelAccess binds the menu to this level and position, so the menu can
            // check the player is still near this block.
            serverPlayer.m_5893_(new SimpleMenuProvider(
                    (id, inventory, unused) -> new AlchemicalAnvilMenu(id, inventory, ContainerLevelAccess.m_39289_(level, pos), anvilLevel),
                    m_49954_()
            ));
        }
        // SUCCESS on the client and CONSUME on the server; the menu itself is opened only on the
        // server.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

/*
 * Block whose entity remembers a core tier. Placing copies the tier from the placed stack into the
 * entity. Using the block on the server opens a storage menu backed by a storage object built from
 * the opening player and that tier. Breaking drops one chest item carrying the entity's tier in
 * its tag, so the tier survives being broken and placed again.
 */
package com.velvoto.emc;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public final class DeepboundEnderChestBlock extends BaseEntityBlock {
    public DeepboundEnderChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DeepboundEnderChestBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (level.m_7702_(pos) instanceof DeepboundEnderChestBlockEntity chest) {
            chest.setCoreTier(CoreTierData.get(stack));
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // If the state above passes m_280555_ nothing opens, though the same side-based result is
        // returned as on the normal path.
        if (level.m_8055_(pos.m_7494_()).m_280555_()) return InteractionResult.m_19078_(level.f_46443_);
        // The menu is opened only on the server side for a server player.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof DeepboundEnderChestBlockEntity chest) {
            // Built anew on each use from the opening player and the chest's current tier.
            PersonalDeepboundEnderStorage storage = new PersonalDeepboundEnderStorage(
                    serverPlayer, chest.getCoreTier(), -1
            );
            serverPlayer.m_5893_(new SimpleMenuProvider(
                    (id, inventory, unused) -> new DeepboundStorageMenu(id, inventory, storage),
                    Component.m_237115_("container.velvoto_emc.deepbound_ender_chest")
            ));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        ItemStack out = new ItemStack(VelvotoEMC.DEEPBOUND_ENDER_CHEST_ITEM.get());
        if (builder.m_287159_(LootContextParams.f_81462_) instanceof DeepboundEnderChestBlockEntity chest) {
            CoreTierData.set(out, chest.getCoreTier());
        }
        // Always exactly one item.
        return List.of(out);
    }
}

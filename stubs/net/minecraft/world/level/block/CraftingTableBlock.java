// Stand-in for Minecraft's CraftingTableBlock: using it opens a crafting menu.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class CraftingTableBlock extends Block {
    public CraftingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Unlike vanilla, which also awards the player the crafting table use statistic, this stub
        // only opens the menu.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5893_(new SimpleMenuProvider((id, inventory, unused) ->
                    new CraftingMenu(id, inventory, ContainerLevelAccess.m_39289_(level, pos)), Component.m_237115_("container.crafting")));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

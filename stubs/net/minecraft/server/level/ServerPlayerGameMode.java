// Stand-in for Minecraft's ServerPlayerGameMode: a survival player breaking a block as the host does it: Forge's
// BreakEvent, then the block goes and drops its loot (with its block entity) when the held tool is right for it.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        level.m_7471_(pos, false);
        if (!player.m_150110_().f_35937_ && (!state.m_60834_() || player.m_21205_().m_41735_(state))) {
            LootParams.Builder loot = new LootParams.Builder(level).m_287286_(LootContextParams.f_81462_, blockEntity);
            for (ItemStack drop : state.m_60734_().m_49635_(state, loot)) {
                level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop));
            }
        }
        return true;
    }
}

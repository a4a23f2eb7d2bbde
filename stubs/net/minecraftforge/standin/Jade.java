// Stand-in for Jade: it calls the @WailaPlugin classes' registrations once and keeps their providers, then builds the
// tooltip of the block the client's player looks at: on the server, the data providers of its block entity write a
// tag; the tag goes to the client, whose component providers of the block make the lines.
package net.minecraftforge.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.IElementHelper;

final class Jade implements IWailaCommonRegistration, IWailaClientRegistration, IPluginConfig {
    private final List<Map.Entry<Class<?>, IServerDataProvider<BlockAccessor>>> dataProviders = new ArrayList<>();
    private final List<Map.Entry<Class<?>, IBlockComponentProvider>> componentProviders = new ArrayList<>();

    private record Accessor(Block getBlock, BlockEntity getBlockEntity, CompoundTag getServerData) implements BlockAccessor {
    }

    static Jade load(List<IWailaPlugin> plugins) {
        Jade jade = new Jade();
        plugins.forEach(plugin -> plugin.register(jade));
        plugins.forEach(plugin -> plugin.registerClient(jade));
        return jade;
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends BlockEntity> blockEntityClass) {
        dataProviders.add(Map.entry(blockEntityClass, dataProvider));
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        componentProviders.add(Map.entry(blockClass, provider));
    }

    /** The tooltip's lines, each its elements' messages in a row; none when the player looks at no block. */
    List<String> tooltip(ServerLevel server, Minecraft client) {
        if (!(client.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) {
            return List.of();
        }
        BlockPos pos = hit.m_82425_();
        CompoundTag data = new CompoundTag();
        BlockEntity serverEntity = server.m_7702_(pos);
        if (serverEntity != null) {
            Accessor accessor = new Accessor(server.m_8055_(pos).m_60734_(), serverEntity, data);
            // The tag is filled at once from the server level; Jade requests it from the server
            // over the network and the client shows the last reply.
            dataProviders.stream().filter(entry -> entry.getKey().isInstance(serverEntity))
                    .forEach(entry -> entry.getValue().appendServerData(data, accessor));
        }
        Level level = client.f_91073_;
        Accessor accessor = new Accessor(level.m_8055_(pos).m_60734_(), level.m_7702_(pos), data.m_6426_());
        List<List<IElement>> lines = new ArrayList<>();
        ITooltip tooltip = new ITooltip() {
            @Override
            public void add(Component component) {
                add(IElementHelper.get().text(component));
            }

            @Override
            public void add(IElement element) {
                lines.add(new ArrayList<>(List.of(element)));
            }

            @Override
            public void append(IElement element) {
                if (lines.isEmpty()) {
                    add(element);
                } else {
                    lines.get(lines.size() - 1).add(element);
                }
            }
        };
        // Only registered providers write lines, in registration order and with no config check;
        // Jade sorts them by priority and adds its own lines, such as the block's name and mod.
        componentProviders.stream().filter(entry -> entry.getKey().isInstance(accessor.getBlock()))
                .forEach(entry -> entry.getValue().appendTooltip(tooltip, accessor, this));
        return lines.stream().map(line -> String.join("", line.stream().map(IElement::getMessage).toList())).toList();
    }
}

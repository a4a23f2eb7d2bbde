// Stand-in for Minecraft's ClientLevel: the client's view of the dimension its player is in. Where the real server
// sends its chunks, the stand-in's client reads the blocks and block entities of the integrated server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        MinecraftServer server = Minecraft.m_91087_().m_91092_();
        return server == null ? super.m_8055_(pos) : server.m_129880_(m_46472_()).m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        MinecraftServer server = Minecraft.m_91087_().m_91092_();
        return server == null ? super.m_7702_(pos) : server.m_129880_(m_46472_()).m_7702_(pos);
    }
}

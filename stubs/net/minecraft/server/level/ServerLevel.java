// Stand-in for Minecraft's ServerLevel: a dimension of the integrated server.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public void m_8793_(java.util.function.BooleanSupplier hasTimeLeft) {
        gameTime++;
        server.m_6846_().m_11314_().stream()
                .filter(player -> player.m_9236_() == this)
                .forEach(ServerPlayer::m_8119_);
    }
}

// Stand-in for Minecraft's ServerChunkCache: a server level's loaded chunks. As the host does, chunks within the view
// distance of a player are loaded as the level ticks, each posting ChunkEvent.Load; they stay loaded.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerChunkCache {
    /** The dedicated server's default view distance, in chunks. */
    static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final ChunkGenerator generator = new ChunkGenerator();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public ChunkGenerator m_8481_() {
        return generator;
    }

    public LevelChunk m_7131_(int x, int z) {
        return chunks.get(new ChunkPos(x, z));
    }

    void loadAround(ChunkPos center) {
        for (int x = center.f_45578_ - VIEW_DISTANCE; x <= center.f_45578_ + VIEW_DISTANCE; x++) {
            for (int z = center.f_45579_ - VIEW_DISTANCE; z <= center.f_45579_ + VIEW_DISTANCE; z++) {
                load(new ChunkPos(x, z));
            }
        }
    }

    /** The chunk, loaded now if it was not. */
    LevelChunk load(ChunkPos pos) {
        LevelChunk chunk = chunks.get(pos);
        if (chunk == null) {
            chunk = new LevelChunk(pos);
            chunks.put(pos, chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(level, chunk));
        }
        return chunk;
    }
}

// Stand-in for Minecraft's ServerChunkCache: a server level's loaded chunks. As the host does, chunks within the view
// distance of a player are loaded as the level ticks, each with the structures that start in it (those declared with
// ServerLevel.declareStructure), each posting ChunkEvent.Load; they stay loaded.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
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

    /** The chunk, loaded now if it was not, with the structures that start in it. */
    LevelChunk load(ChunkPos pos) {
        LevelChunk chunk = chunks.get(pos);
        if (chunk == null) {
            chunk = new LevelChunk(pos);
            startStructures(chunk);
            chunks.put(pos, chunk);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(level, chunk));
        }
        return chunk;
    }

    /** Each structure declared in the chunk starts there, its bounding box 16 blocks around its position each way. */
    void startStructures(LevelChunk chunk) {
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        level.declaredStructures().forEach((pos, key) -> {
            if (new ChunkPos(pos).equals(chunk.m_7697_())) {
                BoundingBox box = new BoundingBox(pos.m_123341_() - 16, pos.m_123342_() - 16, pos.m_123343_() - 16,
                        pos.m_123341_() + 16, pos.m_123342_() + 16, pos.m_123343_() + 16);
                chunk.m_6633_().put(registry.m_7745_(key.m_135782_()), new StructureStart(chunk.m_7697_(), box));
            }
        });
    }
}

// Stand-in for Minecraft's ChunkAccess: a chunk's position and the structures that start in it.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public abstract class ChunkAccess {
    private final ChunkPos pos;
    private final Map<Structure, StructureStart> structureStarts = new HashMap<>();

    protected ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    /** The stand-in generates no structures, so a chunk starts none unless a run declares one. */
    public Map<Structure, StructureStart> m_6633_() {
        return structureStarts;
    }
}

// Stand-in for Minecraft's ChunkGenerator: the stand-in generates no terrain and no structures, so the search for the
// nearest structure answers from the structures a run declared on the level (ServerLevel.declareStructure).
package net.minecraft.world.level.chunk;

import java.util.Map;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    /** The nearest declared structure of the set within the radius, in chunks, of the origin; null when there is none. */
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos origin,
                                                        int radius, boolean skipKnownStructures) {
        // skipKnownStructures is ignored; Minecraft then skips structures already found.
        Pair<BlockPos, Holder<Structure>> nearest = null;
        for (Holder<Structure> holder : structures) {
            for (Map.Entry<BlockPos, ResourceKey<Structure>> declared : level.declaredStructures().entrySet()) {
                BlockPos pos = declared.getKey();
                boolean inRange = Math.max(Math.abs((pos.m_123341_() >> 4) - (origin.m_123341_() >> 4)),
                        Math.abs((pos.m_123343_() >> 4) - (origin.m_123343_() >> 4))) <= radius;
                if (holder.m_203565_(declared.getValue()) && inRange
                        && (nearest == null || pos.m_123331_(origin) < nearest.getFirst().m_123331_(origin))) {
                    nearest = new Pair<>(pos, holder);
                }
            }
        }
        return nearest;
    }
}

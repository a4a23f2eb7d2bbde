// Stand-in for Minecraft's StructureStart: where a structure was placed, by its starting chunk and bounding box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;

public class StructureStart {
    private final ChunkPos chunkPos;
    private final BoundingBox boundingBox;

    public StructureStart(ChunkPos chunkPos, BoundingBox boundingBox) {
        this.chunkPos = chunkPos;
        this.boundingBox = boundingBox;
    }

    public ChunkPos m_163625_() {
        return chunkPos;
    }

    public BoundingBox m_73601_() {
        return boundingBox;
    }

    public boolean m_73603_() {
        return boundingBox != null;
    }
}

// Stand-in for Minecraft's ChunkPos: a 16 x 16 column's coordinates.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/**
 * Chunk coordinates as in vanilla, but hashCode hashes the packed long instead of vanilla's own
 * mix of x and z.
 */
public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public long m_45588_() {
        return (long) f_45578_ & 0xFFFFFFFFL | ((long) f_45579_ & 0xFFFFFFFFL) << 32;
    }

    public int m_45604_() {
        return f_45578_ << 4;
    }

    public int m_45605_() {
        return f_45579_ << 4;
    }

    public int m_151390_() {
        return m_45604_() + 7;
    }

    public int m_151393_() {
        return m_45605_() + 7;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos pos && pos.f_45578_ == f_45578_ && pos.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(m_45588_());
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }
}

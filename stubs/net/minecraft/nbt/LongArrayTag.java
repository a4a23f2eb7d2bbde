// Stand-in for Minecraft's LongArrayTag.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag implements Tag {
    final long[] values;

    public LongArrayTag(long[] values) {
        // Copies the array here; Minecraft's tag keeps the caller's array itself.
        this.values = values.clone();
    }

    @Override
    public Tag m_6426_() {
        return new LongArrayTag(values);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LongArrayTag tag && Arrays.equals(values, tag.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }
}

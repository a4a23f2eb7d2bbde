// Stand-in for Minecraft's NumericTag: a number kept as the type it was put with.
package net.minecraft.nbt;

public class NumericTag implements Tag {
    final Number value;

    NumericTag(Number value) {
        this.value = value;
    }

    public long m_7046_() {
        return value.longValue();
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumericTag tag && value.equals(tag.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Bare number, where Minecraft's gives SNBT such as 5L.
        return String.valueOf(value);
    }
}

// Stand-in for Minecraft's CompoundTag: named tags; a missing or mistyped key reads as zero, empty or false.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private static final Map<Integer, Class<? extends Tag>> TYPES = Map.of(
            4, LongTag.class, 8, StringTag.class, 9, ListTag.class, 10, CompoundTag.class, 12, LongArrayTag.class);

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new NumericTag((byte) (value ? 1 : 0)));
    }

    public void m_128344_(String key, byte value) {
        tags.put(key, new NumericTag(value));
    }

    public void m_128376_(String key, short value) {
        tags.put(key, new NumericTag(value));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag(value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, LongTag.m_128882_(value));
    }

    public void m_128350_(String key, float value) {
        tags.put(key, new NumericTag(value));
    }

    public void m_128347_(String key, double value) {
        tags.put(key, new NumericTag(value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    public void m_128388_(String key, long[] value) {
        tags.put(key, new LongArrayTag(value));
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag tag ? tag.value : 0;
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public byte m_128445_(String key) {
        return number(key).byteValue();
    }

    public short m_128448_(String key) {
        return number(key).shortValue();
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public long m_128454_(String key) {
        return number(key).longValue();
    }

    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag tag ? tag.value : "";
    }

    /**
     * A copy is returned; the real method hands back the tag's own array, so writing to it there
     * changes the stored tag.
     */
    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag tag ? tag.values.clone() : new long[0];
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        // TYPES has no entry for tag types 1, 2, 3, 5 or 6, so a non-empty list of bytes, shorts,
        // ints, floats or doubles asked for by its type comes back as a new empty list; the real
        // class returns the stored list.
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || TYPES.get(elementType) == list.get(0).getClass())) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // This prints Java map syntax, not the SNBT text the real class gives.
        return tags.toString();
    }
}

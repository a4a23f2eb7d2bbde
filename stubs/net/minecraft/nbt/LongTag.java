// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long value) {
        super(value);
    }

    /**
     * Always makes a new tag; Minecraft's returns cached tags for small values.
     */
    public static LongTag m_128882_(long value) {
        return new LongTag(value);
    }
}

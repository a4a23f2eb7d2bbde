// Stand-in for Minecraft's RecordItem: a music disc, with its sound, comparator signal and length.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    private final int analogOutput;
    private final SoundEvent sound;
    private final int lengthInTicks;

    /**
     * The disc is not indexed by its sound here, unlike Minecraft.
     */
    protected RecordItem(int analogOutput, SoundEvent sound, Item.Properties properties, int lengthInSeconds) {
        super(properties);
        this.analogOutput = analogOutput;
        this.sound = sound;
        this.lengthInTicks = lengthInSeconds * 20;
    }

    public int m_43049_() {
        return analogOutput;
    }

    public SoundEvent m_43051_() {
        return sound;
    }

    public int m_43036_() {
        return lengthInTicks;
    }
}

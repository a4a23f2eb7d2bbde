// Stand-in for Minecraft's AbstractSoundInstance: a sound event played at a position with a volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        // Minecraft keeps the source and random; this stub drops both, keeping only the sound's
        // location.
        this.location = sound.m_11660_();
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public float m_7769_() {
        return f_119573_;
    }
}

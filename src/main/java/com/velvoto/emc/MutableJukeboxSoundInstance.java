/*
 * Plays a sound in the records category from a block's centre. The starting level and later
 * setPlaybackVolume values are both clamped to 0..1 and stored in f_119573_, and the empty
 * per-tick hook leaves that value alone.
 */
package com.velvoto.emc;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

public final class MutableJukeboxSoundInstance extends AbstractTickableSoundInstance {
    public MutableJukeboxSoundInstance(SoundEvent sound, BlockPos pos, float startingVolume) {
        super(sound, SoundSource.RECORDS, RandomSource.m_216327_());
        this.f_119573_ = Mth.m_14036_(startingVolume, 0.0F, 1.0F);
        this.f_119574_ = 1.0F;
        // Adding 0.5 centres the source in the block: block x 10 gives 10.5.
        this.f_119575_ = pos.m_123341_() + 0.5D;
        this.f_119576_ = pos.m_123342_() + 0.5D;
        this.f_119577_ = pos.m_123343_() + 0.5D;
    }

    public void setPlaybackVolume(float value) {
        f_119573_ = Mth.m_14036_(value, 0.0F, 1.0F);
    }

    @Override
    public void m_7788_() {
        // Volume only changes through setPlaybackVolume.
    }
}

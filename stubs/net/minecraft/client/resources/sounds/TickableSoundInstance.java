// Stand-in for Minecraft's TickableSoundInstance: a sound updated every client tick.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    void m_7788_();
}

// Stand-in for Minecraft's LerpingBossEvent: the client's copy of a boss bar. The stand-in's client reads the server's bar
// (what the host sends it over the network), its progress without easing.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
    private final BossEvent bar;

    public LerpingBossEvent(BossEvent bar) {
        super(bar.m_18861_(), bar.m_18862_(), null);
        this.bar = bar;
    }

    @Override
    public Component m_18861_() {
        return bar.m_18861_();
    }

    @Override
    public float m_142717_() {
        return bar.m_142717_();
    }

    @Override
    public BossBarColor m_18862_() {
        return bar.m_18862_();
    }
}

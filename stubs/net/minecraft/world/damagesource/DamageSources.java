// Stand-in for Minecraft's DamageSources: the level's damage sources; only the ones Velvoto EMC calls.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource m_269425_() {
        return new DamageSource("magic", null, null);
    }

    public DamageSource m_269109_() {
        return new DamageSource("freeze", null, null);
    }

    public DamageSource m_269548_() {
        return new DamageSource("lightningBolt", null, null);
    }
}

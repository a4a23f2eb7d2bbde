// Stand-in for Minecraft's DamageSources: the level's damage sources; only the ones Velvoto EMC calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player, player);
    }

    public DamageSource m_269333_(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }

    public DamageSource m_269285_(Entity attacker) {
        return new DamageSource("sonic_boom", attacker, attacker);
    }

    /**
     * Each call builds a new source, while the game reuses one instance per kind.
     */
    public DamageSource m_269264_() {
        return new DamageSource("generic", null, null);
    }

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

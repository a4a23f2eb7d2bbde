// Stand-in for Minecraft's Enchantment: a kind of enchantment, a curse or not; only the members Velvoto EMC calls.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final boolean curse;

    Enchantment(boolean curse) {
        this.curse = curse;
    }

    public boolean m_6589_() {
        return curse;
    }
}

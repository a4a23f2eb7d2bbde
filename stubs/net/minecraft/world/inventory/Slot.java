// Stand-in for Minecraft's Slot: one slot of a container as a menu shows it; only the members Velvoto EMC calls or overrides.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int slot;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public int m_150661_() {
        return slot;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        f_40218_.m_6596_();
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    /** The host counts a crafted result here; plain slots count nothing. */
    public void m_40234_(ItemStack newStack, ItemStack oldStack) {
    }

    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    public boolean m_6659_() {
        return true;
    }
}

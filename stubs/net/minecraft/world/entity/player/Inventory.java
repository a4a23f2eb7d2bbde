// Stand-in for Minecraft's Inventory: 36 main slots, 4 armour slots and the offhand, as one container.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public final Player f_35978_;
    public int f_35977_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    private List<ItemStack> compartment(int slot) {
        return slot < 36 ? f_35974_ : slot < 40 ? f_35975_ : f_35976_;
    }

    private static int index(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    public ItemStack m_8020_(int slot) {
        return slot < 0 || slot >= m_6643_() ? ItemStack.f_41583_ : compartment(slot).get(index(slot));
    }

    public void m_6836_(int slot, ItemStack stack) {
        compartment(slot).set(index(slot), stack);
    }

    @Override
    public boolean m_7983_() {
        return f_35974_.stream().allMatch(ItemStack::m_41619_) && f_35975_.stream().allMatch(ItemStack::m_41619_)
                && f_35976_.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return slot < 0 || slot >= m_6643_() ? ItemStack.f_41583_ : ContainerHelper.m_18969_(compartment(slot), index(slot), amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return slot < 0 || slot >= m_6643_() ? ItemStack.f_41583_ : ContainerHelper.m_18966_(compartment(slot), index(slot));
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_35978_.m_6084_() && player.m_20182_().m_82554_(f_35978_.m_20182_()) <= 8.0;
    }

    @Override
    public void m_6211_() {
        f_35974_.clear();
        f_35975_.clear();
        f_35976_.clear();
    }

    /** Each tick of its player: every stack it holds ticks (the main slots know which is selected). */
    public void m_36068_() {
        for (List<ItemStack> compartment : List.of(f_35974_, f_35975_, f_35976_)) {
            for (int slot = 0; slot < compartment.size(); slot++) {
                compartment.get(slot).m_41666_(f_35978_.m_9236_(), f_35978_, slot, compartment == f_35974_ && slot == f_35977_);
            }
        }
    }

    /**
     * Unlike Minecraft's, which first tops up matching stacks, this puts the whole stack in the
     * first empty main slot or takes none.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int slot = 0; slot < f_35974_.size(); slot++) {
            if (f_35974_.get(slot).m_41619_()) {
                f_35974_.set(slot, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing here; Minecraft's counts each change.
     */
    public void m_6596_() {
    }
}

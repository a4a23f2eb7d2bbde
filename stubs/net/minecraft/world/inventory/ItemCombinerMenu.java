// Stand-in for Minecraft's ItemCombinerMenu: two input slots, a result slot and the player's inventory; a change of the
// inputs makes the result, taking the result asks mayPickup and then onTake.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Leaves the validity check to each subclass: Minecraft's ItemCombinerMenu itself tests the block
 * and the player's distance, while this stub defines no such check.
 */
public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ResultContainer f_39768_ = new ResultContainer();
    protected final Container f_39769_;
    protected final ContainerLevelAccess f_39770_;
    protected final Player f_39771_;

    protected ItemCombinerMenu(MenuType<?> type, int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(type, containerId);
        this.f_39770_ = access;
        this.f_39771_ = inventory.f_35978_;
        SimpleContainer inputs = new SimpleContainer(2);
        inputs.m_19164_(this::m_6199_);
        this.f_39769_ = inputs;
        m_38897_(new Slot(f_39769_, 0, 27, 47));
        m_38897_(new Slot(f_39769_, 1, 76, 47));
        m_38897_(new Slot(f_39768_, 0, 134, 47) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public boolean m_8010_(Player player) {
                return ItemCombinerMenu.this.m_6560_(player, m_6657_());
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                ItemCombinerMenu.this.m_142365_(player, stack);
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
        }
    }

    public abstract void m_6640_();

    protected abstract boolean m_6560_(Player player, boolean hasStack);

    protected abstract void m_142365_(Player player, ItemStack stack);

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        if (container == f_39769_) {
            m_6640_();
        }
    }

    /** Shift-click: an input or the result goes to the inventory, the inventory's stacks go to the inputs. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack moved = stack.m_41777_();
        if (index < 3 ? !m_38903_(stack, 3, f_38839_.size(), true) : !m_38903_(stack, 0, 2, false)) {
            return ItemStack.f_41583_;
        }
        slot.m_6654_();
        if (index == 2) {
            slot.m_142406_(player, moved);
        }
        return moved;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        f_39770_.m_39292_((level, pos) -> m_150411_(player, f_39769_));
    }
}

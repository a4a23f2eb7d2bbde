// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots and data, and shift-click moves between them.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    private final MenuType<?> menuType;
    private final List<ContainerData> data = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() {
        return menuType;
    }

    protected static void m_38869_(Container container, int size) {
        if (container.m_6643_() < size) {
            throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + size);
        }
    }

    protected static void m_38886_(ContainerData data, int count) {
        if (data.m_6499_() < count) {
            throw new IllegalArgumentException("Container data count " + data.m_6499_() + " is smaller than expected " + count);
        }
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        this.data.add(data);
    }

    protected DataSlot m_38895_(DataSlot slot) {
        return slot;
    }

    /** A block's menu stays valid while that block is still there and the player within 8 blocks of it. */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /**
     * Merges the stack into same-item stacks of slots [start, end) (backwards when reverse), then puts what is left
     * into the first empty slot that accepts it; true when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && i >= start && i < end; i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            ItemStack present = slot.m_7993_();
            int limit = Math.min(slot.m_6641_(), stack.m_41741_());
            if (!present.m_41619_() && ItemStack.m_150942_(stack, present) && present.m_41613_() < limit) {
                int amount = Math.min(stack.m_41613_(), limit - present.m_41613_());
                present.m_41769_(amount);
                stack.m_41774_(amount);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && i >= start && i < end; i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (!slot.m_6657_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_6641_())));
                return true;
            }
        }
        return moved;
    }

    /** The real host sends changed slots and data to the client here; the stand-in's client shares the server's menu. */
    public void m_38946_() {
    }

    public void m_6199_(Container container) {
        m_38946_();
    }

    /** Gives a menu-only container's items back to the player (into free inventory slots) when the menu closes. */
    protected void m_150411_(Player player, Container container) {
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8016_(slot);
            if (!stack.m_41619_()) {
                // What does not fit is neither kept nor dropped, unlike Minecraft, which drops it
                // by the player.
                player.m_150109_().m_36054_(stack);
            }
        }
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        carried = stack;
    }

    /** A click on a slot: PICKUP takes, places, merges or swaps with the carried stack (button 1: half or one);
     * QUICK_MOVE shift-moves the slot's stack, again while the same item comes back. */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Other ids, such as the outside click -999, do nothing here; Minecraft drops the carried
        // stack.
        if (slotId < 0 || slotId >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (slot.m_8010_(player)) {
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && slot.m_7993_().m_150930_(moved.m_41720_())) {
                    moved = m_7648_(player, slotId);
                }
            }
            return;
        }
        // SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL do nothing here, unlike Minecraft, which
        // handles each.
        if (clickType != ClickType.PICKUP) {
            return;
        }
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) {
                int count = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried));
                slot.m_5852_(carried.m_41620_(count));
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                carried = inSlot.m_41620_(button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2);
                slot.m_142406_(player, carried);
            } else if (slot.m_5857_(carried) && ItemStack.m_150942_(inSlot, carried)) {
                int moved = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(inSlot) - inSlot.m_41613_());
                inSlot.m_41769_(Math.max(0, moved));
                carried.m_41774_(Math.max(0, moved));
            } else if (slot.m_5857_(carried) && carried.m_41613_() <= slot.m_5866_(carried)) {
                slot.m_5852_(carried);
                carried = inSlot;
            }
        }
        slot.m_6654_();
    }

    public boolean m_6366_(Player player, int id) {
        return false;
    }

    /**
     * The carried stack stays carried, unlike Minecraft, which returns it to the player on close.
     */
    public void m_6877_(Player player) {
    }
}

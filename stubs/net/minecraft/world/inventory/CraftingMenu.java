// Stand-in for Minecraft's CraftingMenu: a crafting table's result slot, 3x3 grid and the player's inventory; the grid
// goes back to the player when it closes. The crafting itself is the host's: the stand-in's result stays empty.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class CraftingMenu extends AbstractContainerMenu {
    private final SimpleContainer craftSlots = new SimpleContainer(9);
    private final ResultContainer resultSlots = new ResultContainer();
    private final ContainerLevelAccess access;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
        m_38897_(new Slot(resultSlots, 0, 124, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
        for (int slot = 0; slot < 9; slot++) {
            m_38897_(new Slot(craftSlots, slot, 30 + slot % 3 * 18, 17 + slot / 3 * 18));
        }
        for (int slot = 9; slot < 45; slot++) {
            m_38897_(new Slot(inventory, slot % 36, 8 + slot % 9 * 18, slot < 36 ? 66 + slot / 9 * 18 : 142));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, Blocks.f_50091_);
    }

    /** Shift-click: the grid and result to the inventory, the inventory into the grid. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack stack = m_38853_(index).m_7993_();
        ItemStack moved = stack.m_41777_();
        if (stack.m_41619_() || !(index < 10 ? m_38903_(stack, 10, 46, true) : m_38903_(stack, 1, 10, false))) {
            return ItemStack.f_41583_;
        }
        m_38853_(index).m_6654_();
        return moved;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        access.m_39292_((level, pos) -> m_150411_(player, craftSlots));
    }
}

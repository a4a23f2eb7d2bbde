// Stand-in for Minecraft's StonecutterMenu: a stonecutter's input and result slots and the player's inventory; the
// input goes back to the player when it closes. The cutting itself is the host's: the stand-in's result stays empty.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class StonecutterMenu extends AbstractContainerMenu {
    private final SimpleContainer container = new SimpleContainer(1);
    private final ResultContainer resultContainer = new ResultContainer();
    private final ContainerLevelAccess access;

    public StonecutterMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
        m_38897_(new Slot(container, 0, 20, 33));
        m_38897_(new Slot(resultContainer, 0, 143, 33) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
        for (int slot = 9; slot < 45; slot++) {
            m_38897_(new Slot(inventory, slot % 36, 8 + slot % 9 * 18, slot < 36 ? 66 + slot / 9 * 18 : 142));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, Blocks.f_50679_);
    }

    /** Shift-click: the input and result to the inventory, the inventory into the input. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack stack = m_38853_(index).m_7993_();
        ItemStack moved = stack.m_41777_();
        if (stack.m_41619_() || !(index < 2 ? m_38903_(stack, 2, 38, true) : m_38903_(stack, 0, 1, false))) {
            return ItemStack.f_41583_;
        }
        m_38853_(index).m_6654_();
        return moved;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        resultContainer.m_8016_(0);
        access.m_39292_((level, pos) -> m_150411_(player, container));
    }
}

// Stand-in for Minecraft's LoomMenu: a loom's banner, dye, pattern and result slots and the player's inventory; the
// inputs go back to the player when it closes. The weaving itself is the host's: the stand-in's result stays empty.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class LoomMenu extends AbstractContainerMenu {
    private final SimpleContainer inputContainer = new SimpleContainer(3);
    private final SimpleContainer outputContainer = new SimpleContainer(1);
    private final ContainerLevelAccess access;

    public LoomMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
        m_38897_(new Slot(inputContainer, 0, 13, 26));
        m_38897_(new Slot(inputContainer, 1, 33, 26));
        m_38897_(new Slot(inputContainer, 2, 23, 45));
        m_38897_(new Slot(outputContainer, 0, 143, 58) {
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
        return m_38889_(access, player, Blocks.f_50617_);
    }

    /** Shift-click: the inputs and result to the inventory, the inventory into the inputs. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack stack = m_38853_(index).m_7993_();
        ItemStack moved = stack.m_41777_();
        if (stack.m_41619_() || !(index < 4 ? m_38903_(stack, 4, 40, true) : m_38903_(stack, 0, 3, false))) {
            return ItemStack.f_41583_;
        }
        m_38853_(index).m_6654_();
        return moved;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        access.m_39292_((level, pos) -> m_150411_(player, inputContainer));
    }
}

// Stand-in for Minecraft's CartographyTableMenu: a cartography table's map, material and result slots and the player's
// inventory; the inputs go back to the player when it closes. The map work itself is the host's: the stand-in's result
// stays empty.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class CartographyTableMenu extends AbstractContainerMenu {
    private final SimpleContainer container = new SimpleContainer(2);
    private final ResultContainer resultContainer = new ResultContainer();
    private final ContainerLevelAccess access;

    public CartographyTableMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.access = access;
        m_38897_(new Slot(container, 0, 15, 15));
        m_38897_(new Slot(container, 1, 15, 52));
        m_38897_(new Slot(resultContainer, 0, 145, 39) {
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
        return m_38889_(access, player, Blocks.f_50621_);
    }

    /** Shift-click: the inputs and result to the inventory, the inventory into the inputs. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack stack = m_38853_(index).m_7993_();
        ItemStack moved = stack.m_41777_();
        if (stack.m_41619_() || !(index < 3 ? m_38903_(stack, 3, 39, true) : m_38903_(stack, 0, 2, false))) {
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

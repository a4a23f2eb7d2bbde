// Stand-in for Minecraft's InventoryMenu: the menu of the player's own inventory screen, its 36 storage slots where the
// host shows them (the crafting grid, armour and offhand slots are left out: nothing reaches them).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        for (int slot = 9; slot < 45; slot++) {
            m_38897_(new Slot(inventory, slot % 36, 8 + slot % 9 * 18, slot < 36 ? 66 + slot / 9 * 18 : 142));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}

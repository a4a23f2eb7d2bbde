/*
 * Backs a paged storage screen: the storage slots come first in slot order, then 27 main-inventory
 * slots and 9 hotbar slots. Three synced integers (page, core tier level, accessible slot count)
 * drive both page navigation and which storage slots are visible or usable. On the server these
 * values are read live from the storage and from selectedPage. On the client they arrive in a
 * plain data holder over a ClientStorage, so the getters clamp whatever values have been received.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.DeepboundStorageProfile;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DeepboundStorageMenu extends AbstractContainerMenu {
    /**
     * Data indices are 0 for the page, 1 for the core tier level and 2 for the accessible slot
     * count.
     */
    private static final int DATA_COUNT = 3;
    private static final int PLAYER_SLOT_COUNT = 36;

    private final DeepboundStorageAccess storage;
    private final ContainerData data;
    /**
     * Server-side page, exposed through data index 0. On the client the page is read from the
     * synced data instead.
     */
    private int selectedPage;

    /**
     * Client-side constructor: the data holder starts at zero and is filled by sync, so the
     * getters fall back to page 0, tier 1 and zero accessible slots until values arrive.
     */
    public DeepboundStorageMenu(int id, Inventory playerInventory) {
        this(id, playerInventory, new ClientStorage(), new SimpleContainerData(DATA_COUNT));
    }

    public DeepboundStorageMenu(int id, Inventory playerInventory, DeepboundStorageAccess storage) {
        // Passing null data selects createServerData, which reads the real storage.
        this(id, playerInventory, storage, null);
    }

    private DeepboundStorageMenu(int id, Inventory playerInventory, DeepboundStorageAccess storage,
                                 ContainerData clientData) {
        super(VelvotoEMC.DEEPBOUND_STORAGE_MENU_TYPE.get(), id);
        this.storage = storage;
        this.data = clientData != null ? clientData : createServerData();

        // 162 storage slots laid out as six pages of 27
        for (int i = 0; i < DeepboundStorageProfile.MAX_SLOTS; i++) {
            // Every page reuses the same 27 positions; for example i=30 gives local 3, so x=62 and
            // y=46, the same as slot 3. Visibility alone separates the pages.
            int local = i % DeepboundStorageProfile.SLOTS_PER_PAGE;
            int x = 8 + local % 9 * 18;
            int y = 46 + local / 9 * 18;
            m_38897_(new PagedStorageSlot(storage, i, x, y, this));
        }

        int playerY = 120;
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 9; x++) {
                int slot = x + y * 9 + 9;
                // The default lockedPlayerSlot of -1 matches no index, so all slots stay ordinary.
                m_38897_(slot == storage.lockedPlayerSlot()
                        ? new LockedSlot(playerInventory, slot, 8 + x * 18, playerY + y * 18)
                        : new Slot(playerInventory, slot, 8 + x * 18, playerY + y * 18));
            }
        }
        for (int x = 0; x < 9; x++) {
            m_38897_(x == storage.lockedPlayerSlot()
                    ? new LockedSlot(playerInventory, x, 8 + x * 18, playerY + 58)
                    : new Slot(playerInventory, x, 8 + x * 18, playerY + 58));
        }
        m_38884_(data);
        // The open hook runs after every slot exists, with the inventory's player.
        storage.onMenuOpened(playerInventory.f_35978_);
    }

    private ContainerData createServerData() {
        return new ContainerData() {
            @Override public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> selectedPage;
                    case 1 -> storage.getCoreTier().level();
                    case 2 -> storage.getAccessibleSlotCount();
                    default -> 0;
                };
            }

            // Only the page can be written, and the storage clamps it to its own range.
            @Override public void m_8050_(int index, int value) {
                if (index == 0) selectedPage = storage.clampPage(value);
            }

            @Override public int m_6499_() { return DATA_COUNT; }
        };
    }

    public int getCurrentPage() {
        return Math.max(0, Math.min(getPageCount() - 1, data.m_6413_(0)));
    }

    public int getPageCount() {
        // Counts only whole pages, with at least one: 81 accessible slots give 3 pages and 0 give
        // 1.
        return Math.max(1, data.m_6413_(2) / DeepboundStorageProfile.SLOTS_PER_PAGE);
    }

    public int getCoreTierLevel() {
        // Keeps the tier level within 1 to 4 even before any real value has synced.
        return Math.max(1, Math.min(4, data.m_6413_(1)));
    }

    public int getAccessibleSlotCount() {
        return Math.max(0, Math.min(DeepboundStorageProfile.MAX_SLOTS, data.m_6413_(2)));
    }

    /**
     * For example, index 30 is visible only on page 1, because 30 / 27 = 1, and only if 30 is
     * below the accessible count.
     */
    boolean isStorageSlotVisible(int storageIndex) {
        return storageIndex >= 0
                && storageIndex < getAccessibleSlotCount()
                && storageIndex / DeepboundStorageProfile.SLOTS_PER_PAGE == getCurrentPage();
    }

    @Override
    public boolean m_6366_(Player player, int buttonId) {
        int page = getCurrentPage();
        // Button 0 goes back a page and button 1 goes forward; any other id is rejected.
        if (buttonId == 0) page--;
        else if (buttonId == 1) page++;
        else return false;
        selectedPage = storage.clampPage(page);
        m_38946_();
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = m_38853_(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack source = slot.m_7993_();
        ItemStack original = source.m_41777_();
        int playerStart = DeepboundStorageProfile.MAX_SLOTS;
        int playerEnd = playerStart + PLAYER_SLOT_COUNT;
        // A storage slot at or past the accessible count refuses shift-click, and player slots
        // merge only into the accessible storage range.
        if (index < playerStart) {
            if (index >= getAccessibleSlotCount() || !m_38903_(source, playerStart, playerEnd, true))
                return ItemStack.f_41583_;
        } else if (!m_38903_(source, 0, getAccessibleSlotCount(), false)) {
            return ItemStack.f_41583_;
        }
        if (source.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // If the count is unchanged nothing moved, and empty is returned.
        if (source.m_41613_() == original.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, source);
        return original;
    }

    @Override
    public boolean m_6875_(Player player) { return storage.m_6542_(player); }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The storage close hook runs only after the base close handling.
        storage.onMenuClosed(player);
    }

    /** Keeps an item-bound carrier physically locked while its storage menu is open. */
    private static final class LockedSlot extends Slot {
        /**
         * Neither pickup nor placement is allowed, so the carrier cannot be moved while its menu
         * is open.
         */
        private LockedSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override public boolean m_8010_(Player player) { return false; }
        @Override public boolean m_5857_(ItemStack stack) { return false; }
    }

    private static final class ClientStorage extends SimpleContainer implements DeepboundStorageAccess {
        /**
         * Sized to the full slot count so every storage slot index exists on the client; its page
         * clamp is fixed at pages 0 to 5.
         */
        private ClientStorage() { super(DeepboundStorageProfile.MAX_SLOTS); }

        @Override public WirelessCoreTier getCoreTier() { return WirelessCoreTier.I; }
        @Override public int getAccessibleSlotCount() { return DeepboundStorageProfile.MAX_SLOTS; }
        @Override public int clampPage(int page) { return Math.max(0, Math.min(5, page)); }
        @Override public boolean m_6542_(Player player) { return true; }
    }

    private static final class PagedStorageSlot extends Slot {
        private final int storageIndex;
        private final DeepboundStorageMenu menu;

        private PagedStorageSlot(Container container, int storageIndex, int x, int y,
                                 DeepboundStorageMenu menu) {
            super(container, storageIndex, x, y);
            this.storageIndex = storageIndex;
            this.menu = menu;
        }

        @Override public boolean m_6659_() { return menu.isStorageSlotVisible(storageIndex); }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // A slot accepts an item only if it is within the synced accessible count and the
            // storage's own item check also passes.
            return storageIndex < menu.getAccessibleSlotCount() && menu.storage.m_7013_(storageIndex, stack);
        }

        @Override
        public boolean m_8010_(Player player) {
            return storageIndex < menu.getAccessibleSlotCount() && super.m_8010_(player);
        }
    }
}

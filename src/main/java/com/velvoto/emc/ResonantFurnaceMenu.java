/*
 * Menu for a three-slot furnace, used on both server and client: slot 0 is input, slot 1 is fuel,
 * slot 2 is the result, and then come 27 main-inventory slots and 9 hotbar slots. On the server,
 * the block entity is the container, and createServerData reads seven live values from it. On the
 * client, a blank three-slot container and a SimpleContainerData receive synced copies of those
 * values. Every getter below reads only those seven values, so callers behave the same on either
 * side. Button id 0 toggles the machine, and closing the menu saves a portable backing.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.ResonantMachineProfile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ResonantFurnaceMenu extends AbstractContainerMenu {
    /**
     * Seven synced ints in this index order: lit time, lit duration, cook progress, cook total,
     * core tier, enabled flag, kind ordinal. createServerData and the getters must agree on this
     * order.
     */
    private static final int DATA_COUNT = 7;

    private final Container machine;
    /**
     * Null in the client-side menu. Uses either check for null, rely on instanceof, or only run on
     * the server path where it is set.
     */
    private final AbstractResonantFurnaceBlockEntity furnace;
    private final ContainerData data;

    /**
     * Client constructor: there is no block entity, so a blank container and data array are filled
     * in by sync.
     */
    public ResonantFurnaceMenu(int id, Inventory inventory) {
        this(id, inventory, new SimpleContainer(3), null, new SimpleContainerData(DATA_COUNT));
    }

    /**
     * Server constructor: the block entity serves as both the container and the data source.
     */
    public ResonantFurnaceMenu(int id, Inventory inventory, AbstractResonantFurnaceBlockEntity furnace) {
        this(id, inventory, furnace, furnace, null);
    }

    private ResonantFurnaceMenu(int id, Inventory inventory, Container machine, AbstractResonantFurnaceBlockEntity furnace,
                                ContainerData clientData) {
        super(VelvotoEMC.RESONANT_FURNACE_MENU_TYPE.get(), id);
        this.machine = machine;
        this.furnace = furnace;
        // A null clientData marks the server path, where values are read live from furnace.
        this.data = clientData != null ? clientData : this.createServerData();
        this.m_38869_(machine, 3);
        this.m_38886_(this.data, DATA_COUNT);
        // Paired with m_5785_ on the same container in m_6877_, so open and close notifications
        // stay balanced.
        machine.m_5856_(inventory.f_35978_);

        this.m_38897_(new Slot(machine, 0, 56, 17));
        this.m_38897_(new FuelSlot(machine, 1, 56, 53));
        this.m_38897_(new FurnaceResultSlot(inventory.f_35978_, machine, 2, 116, 35) {
            @Override
            public void m_142406_(Player player, ItemStack stack) {
                super.m_142406_(player, stack);
                // Client menus have no furnace, so the advancement hook only runs for a server
                // player on the server-side menu.
                if (player instanceof ServerPlayer serverPlayer && ResonantFurnaceMenu.this.furnace != null) {
                    AdvancementHooks.onResonantFurnaceTake(serverPlayer, ResonantFurnaceMenu.this.furnace, stack);
                }
            }
        });

        // Player inventory indices 9 to 35 fill three rows. For row 1, col 2, the index is 2 + 9 +
        // 9 = 20, drawn at x 44, y 102.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addPlayerSlot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18);
            }
        }
        // The hotbar goes last, so menu slots 30 to 38 map to inventory indices 0 to 8.
        for (int col = 0; col < 9; ++col) {
            this.addPlayerSlot(inventory, col, 8 + col * 18, 142);
        }
        // Registered after all slots, so the seven values sync into the client's data array.
        this.m_38884_(this.data);
    }

    private void addPlayerSlot(Inventory inventory, int slot, int x, int y) {
        // This is -1 when the furnace is not a portable backing. No inventory index equals -1, so
        // every slot then stays a normal Slot.
        int lockedSlot = this.furnace instanceof PortableMenuBacking portableBacking ? portableBacking.lockedPlayerSlot() : -1;
        this.m_38897_(slot == lockedSlot
                ? new LockedSlot(inventory, slot, x, y)
                : new Slot(inventory, slot, x, y));
    }

    /**
     * Reads furnace on every call rather than caching, and returns 0 for an unknown index. Writes
     * through m_8050_ are ignored, so this data cannot change the furnace.
     */
    private ContainerData createServerData() {
        return new ContainerData() {
            public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> ResonantFurnaceMenu.this.furnace.getLitTime();
                    case 1 -> ResonantFurnaceMenu.this.furnace.getLitDuration();
                    case 2 -> ResonantFurnaceMenu.this.furnace.getCookingProgress();
                    case 3 -> ResonantFurnaceMenu.this.furnace.getCookingTotalTime();
                    case 4 -> ResonantFurnaceMenu.this.furnace.getCoreTierLevel();
                    case 5 -> ResonantFurnaceMenu.this.furnace.isMachineEnabled() ? 1 : 0;
                    case 6 -> ResonantFurnaceMenu.this.furnace.getKind().ordinal();
                    default -> 0;
                };
            }

            public void m_8050_(int index, int value) {
            }

            public int m_6499_() {
                return DATA_COUNT;
            }
        };
    }

    public boolean m_6366_(Player player, int id) {
        if (this.furnace == null) {
            return false;
        }
        // Button id 0 flips the enabled flag and then broadcasts the change at once. Every other
        // id, and any click on a client menu, returns false.
        if (id == 0) {
            this.furnace.setMachineEnabled(!this.furnace.isMachineEnabled());
            this.m_38946_();
            return true;
        }
        return false;
    }

    /**
     * Shift-click handling. A stack in a machine slot (0 to 2) moves into the player slots from 3
     * onward. A player stack that the machine accepts in slot 1 goes to fuel; anything else goes
     * to input slot 0. Stacks do not move between main inventory and hotbar. Returns empty when
     * nothing could move; otherwise returns a copy of the stack as it was.
     */
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return result;
        }

        ItemStack stack = slot.m_7993_();
        result = stack.m_41777_();
        if (index < 3) {
            if (!this.m_38903_(stack, 3, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
            // Reports to the source slot how much of result actually left it, measured against
            // what remains in stack.
            slot.m_40234_(stack, result);
        } else if (this.machine.m_7013_(1, stack)) {
            if (!this.m_38903_(stack, 1, 2, false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 0, 1, false)) {
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // taken is the amount that actually moved. For example, with 10 in the result slot and
        // room for 4, stack is left at 6, so taken is 4, and m_142406_ runs the take hooks with
        // that amount.
        ItemStack taken = result.m_41777_();
        taken.m_41774_(stack.m_41613_());
        slot.m_142406_(player, taken);
        return result;
    }

    public boolean m_6875_(Player player) {
        // Client menus (null furnace) and portable backings skip the furnace's own validity check.
        return this.furnace == null || this.furnace instanceof PortableMenuBacking || this.furnace.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.machine.m_5785_(player);
        if (this.furnace instanceof PortableMenuBacking portableBacking) {
            // Saves the portable backing once the menu has closed and the container has been told.
            portableBacking.savePortableBacking();
        }
    }

    public long getStoredEmc() {
        return 0L;
    }

    public int getLitTime() {
        return this.data.m_6413_(0);
    }

    public int getLitDuration() {
        return this.data.m_6413_(1);
    }

    public int getCookingProgress() {
        return this.data.m_6413_(2);
    }

    public int getCookingTotalTime() {
        return this.data.m_6413_(3);
    }

    public int getCoreTier() {
        // Clamped to 1..4. A synced 0, which is the data array's starting value, reads as 1, and 7
        // reads as 4.
        return Math.max(1, Math.min(4, this.data.m_6413_(4)));
    }

    public boolean isEnabled() {
        return this.data.m_6413_(5) != 0;
    }

    public AbstractResonantFurnaceBlockEntity.Kind getKind() {
        // Clamps the synced ordinal into range, so an out-of-range value still yields a valid Kind
        // instead of an index error.
        int index = Math.max(0, Math.min(AbstractResonantFurnaceBlockEntity.Kind.values().length - 1, this.data.m_6413_(6)));
        return AbstractResonantFurnaceBlockEntity.Kind.values()[index];
    }

    public boolean isLit() {
        return this.getLitTime() > 0;
    }

    public int getOperationCost() {
        return 0;
    }

    public int getSpeedMultiplier() {
        return ResonantMachineProfile.furnaceSpeedMultiplier(this.getCoreTier());
    }

    public int getBurnProgress() {
        return this.getProgressPixels(24);
    }

    public int getLitProgress() {
        return this.getLitProgress(12);
    }

    /**
     * Scales cook progress to a pixel width. Progress 100 of 200 at width 24 gives 12. The result
     * never exceeds width and is 0 when either value is not positive.
     */
    public int getProgressPixels(int width) {
        int safeWidth = Math.max(0, width);
        int progress = this.getCookingProgress();
        int total = this.getCookingTotalTime();
        if (safeWidth == 0 || progress <= 0 || total <= 0) {
            return 0;
        }
        return Math.min(safeWidth, Math.max(0, progress * safeWidth / total));
    }

    /**
     * Like getProgressPixels, but never below 1 while fuel remains. Time 10 of 1600 at height 12
     * computes 0 and returns 1.
     */
    public int getLitProgress(int height) {
        int safeHeight = Math.max(0, height);
        int duration = this.getLitDuration();
        int time = this.getLitTime();
        if (safeHeight == 0 || duration <= 0 || time <= 0) {
            return 0;
        }
        return Math.min(safeHeight, Math.max(1, time * safeHeight / duration));
    }

    /**
     * Accepts only what the machine container allows at this slot index.
     */
    private static class FuelSlot extends Slot {
        private final Container fuelContainer;
        private final int fuelSlot;

        private FuelSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
            this.fuelContainer = container;
            this.fuelSlot = slot;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return this.fuelContainer.m_7013_(this.fuelSlot, stack);
        }
    }

    /**
     * Neither gives up nor accepts items. It stands in for the one player slot reported by a
     * portable backing.
     */
    private static final class LockedSlot extends Slot {
        private LockedSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}

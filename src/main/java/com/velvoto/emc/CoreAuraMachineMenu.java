/*
 * Container menu for a core aura machine with one fuel slot, the player's 27 main and 9 hotbar
 * slots, and nine data values. Given a real machine, it builds data that reads that machine on
 * each query; without one, it wraps a placeholder ClientMachine and plain SimpleContainerData, and
 * the getters decode those values into EMC, tier and flags. Button 0 toggles the machine,
 * shift-clicks route fuel into slot 0, and opening and closing are reported to the machine.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.CoreAuraMachineProfile;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class CoreAuraMachineMenu extends AbstractContainerMenu {
    /**
     * Indices 0-3 hold stored EMC, 4 the tier, 5 the selected effect, 6 enabled, 7 running and 8
     * the kind's ordinal.
     */
    private static final int DATA_COUNT = 9;

    private final CoreAuraMachineAccess machine;
    private final ContainerData data;

    public CoreAuraMachineMenu(int id, Inventory inventory) {
        // With no machine supplied, the getters read only what this blank nine-value array holds,
        // never the placeholder machine.
        this(id, inventory, new ClientMachine(), new SimpleContainerData(DATA_COUNT));
    }

    public CoreAuraMachineMenu(int id, Inventory inventory, CoreAuraMachineAccess machine) {
        // Passing null data makes the private constructor build data that reads this machine
        // directly.
        this(id, inventory, machine, null);
    }

    private CoreAuraMachineMenu(
            int id,
            Inventory inventory,
            CoreAuraMachineAccess machine,
            ContainerData clientData
    ) {
        super(VelvotoEMC.CORE_AURA_MACHINE_MENU_TYPE.get(), id);
        this.machine = machine;
        this.data = clientData != null ? clientData : this.createServerData();
        this.m_38869_(machine, 1);
        this.m_38886_(this.data, DATA_COUNT);
        // Paired with onMenuClosed in m_6877_; it runs for every menu built, including one around
        // the placeholder.
        machine.onMenuOpened(inventory.f_35978_);
        // The fuel slot is menu slot 0, which m_7648_ treats as the machine side.
        this.m_38897_(new FuelSlot(machine, 0, 8, 57));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Rows cover player inventory indices 9-35 and become menu slots 1-27.
                int inventorySlot = col + row * 9 + 9;
                // The slot whose inventory index equals lockedPlayerSlot can be neither taken from
                // nor placed into.
                this.m_38897_(inventorySlot == machine.lockedPlayerSlot()
                        ? new LockedSlot(inventory, inventorySlot, 8 + col * 18, 108 + row * 18)
                        : new Slot(inventory, inventorySlot, 8 + col * 18, 108 + row * 18));
            }
        }

        // Hotbar indices 0-8 become menu slots 28-36.
        for (int col = 0; col < 9; col++) {
            this.m_38897_(col == machine.lockedPlayerSlot()
                    ? new LockedSlot(inventory, col, 8 + col * 18, 166)
                    : new Slot(inventory, col, 8 + col * 18, 166));
        }

        this.m_38884_(this.data);
    }

    private ContainerData createServerData() {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                // Reading the machine on each call keeps every value current, with no cached copy.
                long emc = machine.getStoredEmc();
                // Stored EMC is synced as four 16-bit chunks (indices 0-3)
                return switch (index) {
                    case 0 -> (int) (emc & 0xFFFFL);
                    case 1 -> (int) ((emc >>> 16) & 0xFFFFL);
                    case 2 -> (int) ((emc >>> 32) & 0xFFFFL);
                    case 3 -> (int) ((emc >>> 48) & 0xFFFFL);
                    case 4 -> machine.getCoreTierLevel();
                    case 5 -> machine.getSelectedEffect();
                    case 6 -> machine.isMachineEnabled() ? 1 : 0;
                    case 7 -> machine.isRunning() ? 1 : 0;
                    case 8 -> machine.getMachineKind().ordinal();
                    default -> 0;
                };
            }

            // Writes are ignored, so these values come only from the machine.
            @Override public void m_8050_(int index, int value) {}
            @Override public int m_6499_() { return DATA_COUNT; }
        };
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Any id other than 0 is rejected and changes nothing.
        if (id != 0) return false;
        this.machine.setMachineEnabled(!this.machine.isMachineEnabled());
        this.m_38946_();
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack result = stack.m_41777_();
        // Fuel goes back to the player slots, tried from the end first because of the reverse
        // flag, so the hotbar fills before main inventory.
        if (index < 1) {
            if (!this.m_38903_(stack, 1, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (EMCRegistry.getAlchemicalFuelEMC(stack) > 0L) {
            if (!this.m_38903_(stack, 0, 1, false)) return ItemStack.f_41583_;
        } else if (index < 28) {
            if (!this.m_38903_(stack, 28, this.f_38839_.size(), false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(stack, 1, 28, false)) {
            return ItemStack.f_41583_;
        }
        // An emptied source slot is set to the empty stack; otherwise m_6654_ is called on it.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // The copy taken before merging is returned; the empty stack returned earlier ends the
        // move.
        return result;
    }

    @Override public boolean m_6875_(Player player) {
        return this.machine.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.machine.onMenuClosed(player);
    }

    public long getStoredEmc() {
        // Example: chunks 2, 1, 0, 0 give 2 | 1<<16 = 65538. Masking each chunk keeps only its low
        // 16 bits, so a chunk read back as a negative int still adds its unsigned value.
        return this.data.m_6413_(0) & 0xFFFFL
                | (this.data.m_6413_(1) & 0xFFFFL) << 16
                | (this.data.m_6413_(2) & 0xFFFFL) << 32
                | (this.data.m_6413_(3) & 0xFFFFL) << 48;
    }

    public int getCoreTier() {
        // The raw tier value passes through clampTier before range uses it.
        return CoreAuraMachineProfile.clampTier(this.data.m_6413_(4));
    }

    public boolean isEnabled() { return this.data.m_6413_(6) != 0; }
    public boolean isRunning() { return this.data.m_6413_(7) != 0; }

    public CoreAuraMachineProfile.Kind getKind() { return CoreAuraMachineProfile.Kind.TIDAL_CONDUIT; }

    public int getRange() {
        return CoreAuraMachineProfile.range(this.getKind(), this.getCoreTier());
    }

    public long getCostPerSecond() {
        return CoreAuraMachineProfile.emcPerSecond(this.getKind());
    }

    public long getCostPerPulse() {
        return CoreAuraMachineProfile.emcPerPulse(this.getKind());
    }

    /**
     * m_8010_ and m_5857_ both return false, so the item in a locked player slot stays where it
     * is.
     */
    private static final class LockedSlot extends Slot {
        LockedSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override public boolean m_8010_(Player player) { return false; }
        @Override public boolean m_5857_(ItemStack stack) { return false; }
    }

    private static final class FuelSlot extends Slot {
        FuelSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Only items with a positive alchemical fuel value may be placed, the same test
            // m_7648_ uses to route stacks here.
            return EMCRegistry.getAlchemicalFuelEMC(stack) > 0L;
        }
    }

    /**
     * Placeholder with one slot and fixed answers: setters and addEmc do nothing, stored EMC is
     * always 0, and kind and tier never change.
     */
    private static final class ClientMachine extends SimpleContainer implements CoreAuraMachineAccess {
        ClientMachine() { super(1); }
        @Override public CoreAuraMachineProfile.Kind getMachineKind() { return CoreAuraMachineProfile.Kind.TIDAL_CONDUIT; }
        @Override public int getCoreTierLevel() { return 1; }
        @Override public int getSelectedEffect() { return 0; }
        @Override public void setSelectedEffect(int selectedEffect) {}
        @Override public boolean isRunning() { return false; }
        @Override public boolean m_6542_(Player player) { return true; }
        @Override public long getStoredEmc() { return 0L; }
        @Override public long getMaxStoredEmc() { return CoreAuraMachineProfile.maxEmc(CoreAuraMachineProfile.Kind.TIDAL_CONDUIT); }
        @Override public long addEmc(long amount) { return 0L; }
        @Override public boolean isMachineEnabled() { return true; }
        @Override public void setMachineEnabled(boolean enabled) {}
    }
}

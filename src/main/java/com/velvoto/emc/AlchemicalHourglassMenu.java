/*
 * Server and client sides of the hourglass GUI: one fuel slot backed by a one-slot container owned
 * by the menu, plus the 36 player inventory slots. On the server, twelve data values are read live
 * from the block entity, with the 64-bit and 32-bit numbers split into 16-bit pieces. The client
 * receives those values into plain data storage, and the getters at the end rebuild them. Putting
 * fuel in the slot at once turns whole items into stored EMC, and button id 0 toggles the machine.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.HourglassProfile;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class AlchemicalHourglassMenu extends AbstractContainerMenu {
    /**
     * Twelve synced ints: 0-3 stored EMC, 4 enabled flag, 5 core level, 6 radius, 7 target count,
     * 8 last successful ticks, 9-10 last pulse cost, 11 active flag.
     */
    private static final int DATA_COUNT = 12;
    private static final int FUEL_SLOT = 0;
    private static final int PLAYER_SLOT_START = 1;
    /**
     * Player slots occupy menu indices 1 to 36; this end bound is exclusive when moving stacks.
     */
    private static final int PLAYER_SLOT_END = 37;

    private final AlchemicalHourglassBlockEntity hourglass;
    private final ContainerData data;
    private final SimpleContainer fuel = new SimpleContainer(1);
    /**
     * Set while fuel is being consumed, so the change notifications caused by shrinking the stack
     * do not re-enter the consumption loop.
     */
    private boolean consumingFuel;

    /**
     * Client-side constructor: there is no block entity, so values come only from synced data, and
     * fuel conversion and button handling do nothing.
     */
    public AlchemicalHourglassMenu(int id, Inventory inventory) {
        this(id, inventory, null, new SimpleContainerData(DATA_COUNT));
    }

    /**
     * Server-side constructor; passing null data makes the menu read live values from the block
     * entity.
     */
    public AlchemicalHourglassMenu(int id, Inventory inventory, AlchemicalHourglassBlockEntity hourglass) {
        this(id, inventory, hourglass, null);
    }

    private AlchemicalHourglassMenu(int id, Inventory inventory, AlchemicalHourglassBlockEntity hourglass, ContainerData clientData) {
        super(VelvotoEMC.ALCHEMICAL_HOURGLASS_MENU_TYPE.get(), id);
        this.hourglass = hourglass;
        this.data = clientData != null ? clientData : createServerData();
        m_38886_(this.data, DATA_COUNT);
        m_38884_(this.data);
        // Any change to the fuel slot calls back into the slot-change handler below, and that is
        // what triggers fuel conversion.
        fuel.m_19164_(this::m_6199_);

        m_38897_(new Slot(fuel, FUEL_SLOT, 148, 30) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                // Only items with a positive alchemical fuel value may be placed here.
                return EMCRegistry.getAlchemicalFuelEMC(stack) > 0L;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory rows use inventory indices 9-35 at 18-pixel spacing from y 84;
                // the hotbar, indices 0-8, follows at y 142.
                m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        }
    }

    private ContainerData createServerData() {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
            long emc = hourglass.getStoredEmc();
            long cost = hourglass.getLastPulseCost();
            return switch (index) {
                // The long is split into four 16-bit pieces because synced data values are only
                // reliable to 16 bits; for example, 70000 EMC sends 4464 at index 0 and 1 at index
                // 1.
                case 0 -> (int) (emc & 0xFFFFL);
                case 1 -> (int) ((emc >>> 16) & 0xFFFFL);
                case 2 -> (int) ((emc >>> 32) & 0xFFFFL);
                case 3 -> (int) ((emc >>> 48) & 0xFFFFL);
                case 4 -> hourglass.isMachineEnabled() ? 1 : 0;
                case 5 -> hourglass.getInstalledCoreLevel();
                case 6 -> HourglassProfile.radius(hourglass.getInstalledCoreLevel());
                case 7 -> hourglass.getLastTargetCount();
                case 8 -> hourglass.getLastSuccessfulTicks();
                // Only the low 32 bits of the last pulse cost are sent.
                case 9 -> (int) (cost & 0xFFFFL);
                case 10 -> (int) ((cost >>> 16) & 0xFFFFL);
                case 11 -> hourglass.isActive() ? 1 : 0;
                default -> 0;
            };
            }

            // Writes are ignored, since every value is derived from the block entity.
            @Override
            public void m_8050_(int index, int value) {
            }

            @Override
            public int m_6499_() {
                return DATA_COUNT;
            }
            };
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        // Skips the client copy, re-entrant calls and changes to any container other than the fuel
        // slot.
        if (hourglass == null || consumingFuel || container != fuel) return;

        ItemStack stack = fuel.m_8020_(FUEL_SLOT);
        long value = EMCRegistry.getAlchemicalFuelEMC(stack);
        if (stack.m_41619_() || value <= 0L) return;

        consumingFuel = true;
        int consumed = 0;
        try {
            // Converts one item at a time while its value still fits under the maximum and the
            // block entity accepts all of it; comparing against max minus value keeps the sum from
            // overflowing. With a maximum of 1000, 500 stored and items worth 300, one item is
            // taken (500 to 800), then the loop stops because 800 exceeds 700.
            while (consumed < stack.m_41613_()
                    && hourglass.getStoredEmc() <= HourglassProfile.maxEmc() - value
                    && hourglass.addEmc(value) == value) {
                consumed++;
            }
            if (consumed > 0) {
                stack.m_41774_(consumed);
                if (stack.m_41619_()) {
                    // Empties the slot explicitly once the whole stack is used.
                    fuel.m_6836_(FUEL_SLOT, ItemStack.f_41583_);
                }
                fuel.m_6596_();
                // Pushes the new EMC total to viewers right away.
                m_38946_();
            }
        } finally {
            consumingFuel = false;
        }
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        if (hourglass == null) return false;
        // Id 0 flips the enabled state; any other id is rejected.
        if (id == 0) {
            hourglass.setMachineEnabled(!hourglass.isMachineEnabled());
            m_38946_();
            return true;
        }
        return false;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index < 0 || index >= f_38839_.size()) {
            return ItemStack.f_41583_;
        }

        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack source = slot.m_7993_();
        ItemStack copy = source.m_41777_();
        // Shift-click rules: the fuel slot goes to the player slots, filling from the end. Player
        // items that are fuel go into the fuel slot. Anything else does not move.
        if (index == FUEL_SLOT) {
            if (!m_38903_(source, PLAYER_SLOT_START, PLAYER_SLOT_END, true)) {
                return ItemStack.f_41583_;
            }
        } else if (EMCRegistry.getAlchemicalFuelEMC(source) > 0L) {
            if (!m_38903_(source, FUEL_SLOT, FUEL_SLOT + 1, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }

        if (source.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        if (hourglass == null || hourglass.m_58901_() || hourglass.m_58904_() == null) {
            return false;
        }
        // The block at the position must still hold this exact block entity, so a replaced block
        // closes the menu.
        if (hourglass.m_58904_().m_7702_(hourglass.m_58899_()) != hourglass) {
            return false;
        }
        double x = hourglass.m_58899_().m_123341_() + 0.5D;
        double y = hourglass.m_58899_().m_123342_() + 0.5D;
        double z = hourglass.m_58899_().m_123343_() + 0.5D;
        // A squared distance of 64 means within 8 blocks of the block centre.
        return player.m_20275_(x, y, z) <= 64.0D;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Returns any leftover fuel to the player, since the fuel container belongs to the menu
        // and is discarded with it.
        m_150411_(player, fuel);
    }

    public long getStoredEmc() {
        // Rebuilds the 64-bit total by masking each piece to 16 bits and shifting it back into
        // place.
        return (data.m_6413_(0) & 0xFFFFL)
                | ((data.m_6413_(1) & 0xFFFFL) << 16)
                | ((data.m_6413_(2) & 0xFFFFL) << 32)
                | ((data.m_6413_(3) & 0xFFFFL) << 48);
    }

    public boolean isEnabled() {
        return data.m_6413_(4) != 0;
    }

    public int getCoreTierLevel() {
        // Synced values are sanitised here and below: the core level is clamped, the radius is at
        // least 1 and the counts are at least 0.
        return HourglassProfile.clampCoreLevel(data.m_6413_(5));
    }

    public int getRadius() {
        return Math.max(1, data.m_6413_(6));
    }

    public int getTargetCount() {
        return Math.max(0, data.m_6413_(7));
    }

    public int getLastSuccessfulTicks() {
        return Math.max(0, data.m_6413_(8));
    }

    public long getLastPulseCost() {
        return (data.m_6413_(9) & 0xFFFFL)
                | ((data.m_6413_(10) & 0xFFFFL) << 16);
    }

    public boolean isActive() {
        return data.m_6413_(11) != 0;
    }

    /**
     * These two values come straight from HourglassProfile rather than from synced data.
     */
    public long getCostPerSuccessfulTick() {
        return HourglassProfile.emcPerSuccessfulTick();
    }

    public int getBonusTicks() {
        return HourglassProfile.bonusTicksPerPulse();
    }
}

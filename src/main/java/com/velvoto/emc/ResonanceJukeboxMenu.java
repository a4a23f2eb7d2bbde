/*
 * Container menu for the resonance jukebox that lays out disc slots, one fuel slot and the
 * player's inventory, and mirrors jukebox state as fourteen integer data values. Built without a
 * block entity, it gets an empty container and a plain data holder, and jukebox stays null. Built
 * with a block entity, the values are read live from that entity, and the getters below decode and
 * clamp them. Button ids and disc-slot clicks are forwarded to the jukebox, then the overridden
 * m_38946_ runs, which also checks the collection advancement for a server player.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.ResonanceJukeboxProfile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ResonanceJukeboxMenu extends AbstractContainerMenu {
    /**
     * Fourteen values: four 16-bit pieces of stored EMC (indices 0–3), then selected slot,
     * playing, repeat mode, shuffle, elapsed ticks, track length, volume, core tier, distinct disc
     * types and required collection types (indices 4–13).
     */
    private static final int DATA_COUNT = 14;

    private final Container machine;
    private final ResonanceJukeboxBlockEntity jukebox;
    private final ContainerData data;
    /**
     * Kept so the m_38946_ override can check advancements when the opener is a ServerPlayer.
     */
    private final Player menuPlayer;

    public ResonanceJukeboxMenu(int id, Inventory inventory) {
        // With jukebox null, every method here that acts on the jukebox checks for null and does
        // nothing, m_6366_ returns false, and m_6875_ stays true.
        this(id, inventory, new SimpleContainer(ResonanceJukeboxProfile.CONTAINER_SIZE), null, new SimpleContainerData(DATA_COUNT));
    }

    public ResonanceJukeboxMenu(int id, Inventory inventory, ResonanceJukeboxBlockEntity jukebox) {
        // The block entity serves as both the slot container and the jukebox; passing null data
        // makes the private constructor build the live data from createServerData.
        this(id, inventory, jukebox, jukebox, null);
    }

    private ResonanceJukeboxMenu(int id, Inventory inventory, Container machine,
            ResonanceJukeboxBlockEntity jukebox, ContainerData clientData) {
        super(VelvotoEMC.RESONANCE_JUKEBOX_MENU_TYPE.get(), id);
        this.machine = machine;
        this.jukebox = jukebox;
        this.data = clientData != null ? clientData : createServerData();
        this.menuPlayer = inventory.f_35978_;

        m_38869_(machine, ResonanceJukeboxProfile.CONTAINER_SIZE);
        m_38886_(this.data, DATA_COUNT);
        machine.m_5856_(inventory.f_35978_);

        // Twenty disc slots in two rows of ten, container indices 0–19; for example row 1, column
        // 3 is index 13 at x 62, y 96. They are added first, so menu indices equal disc indices,
        // which m_150399_, m_7648_ and getSelectedDisc rely on.
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 10; column++) {
                this.m_38897_(new DiscSlot(machine, column + row * 10, 8 + column * 18, 76 + row * 20));
            }
        }
        // Fuel slot for alchemical fuels, not a jukebox disc.
        this.m_38897_(new FuelSlot(machine, ResonanceJukeboxProfile.FUEL_SLOT, 170, 40));

        // Main inventory rows use player indices 9–35 (column + row * 9 + 9); the hotbar then uses
        // indices 0–8 on one row at y 200.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.addPlayerSlot(inventory, column + row * 9 + 9, 16 + column * 18, 142 + row * 18);
            }
        }
        for (int column = 0; column < 9; column++) {
            this.addPlayerSlot(inventory, column, 16 + column * 18, 200);
        }
        this.m_38884_(this.data);
    }

    /**
     * A PortableMenuBacking reports one player inventory index to lock, and that index gets a
     * LockedSlot, so its item cannot be taken or placed through this menu. Otherwise the lock
     * index is -1, which matches no index passed here.
     */
    private void addPlayerSlot(Inventory inventory, int hotbarSlot, int x, int y) {
        int lockedSlot = this.jukebox instanceof PortableMenuBacking backing
                ? backing.lockedPlayerSlot() : -1;
        this.m_38897_(hotbarSlot == lockedSlot
                ? new LockedSlot(inventory, hotbarSlot, x, y)
                : new Slot(inventory, hotbarSlot, x, y));
    }

    /**
     * Each read queries the jukebox afresh. Stored EMC is a long split into four unsigned 16-bit
     * pieces, lowest first; for example 65538 gives piece 0 = 2, piece 1 = 1, and pieces 2 and 3 =
     * 0. Indices outside 0–13 read as 0.
     */
    private ContainerData createServerData() {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                long emc = jukebox.getStoredEmc();
                return switch (index) {
                    case 0 -> (int) (emc & 0xFFFF);
                    case 1 -> (int) ((emc >>> 16) & 0xFFFF);
                    case 2 -> (int) ((emc >>> 32) & 0xFFFF);
                    case 3 -> (int) ((emc >>> 48) & 0xFFFF);
                    case 4 -> jukebox.getSelectedSlot();
                    case 5 -> jukebox.isPlaying() ? 1 : 0;
                    case 6 -> jukebox.getRepeatMode().ordinal();
                    case 7 -> jukebox.isShuffle() ? 1 : 0;
                    case 8 -> jukebox.getElapsedTicks();
                    case 9 -> jukebox.getCurrentLengthTicks();
                    case 10 -> jukebox.getVolume();
                    case 11 -> jukebox.getCoreTierLevel();
                    case 12 -> jukebox.getDistinctDiscTypeCount();
                    case 13 -> jukebox.getRequiredCollectionTypeCount();
                    default -> 0;
                };
            }

            // Writes are ignored, so these values come only from the jukebox.
            @Override
            public void m_8050_(int index, int value) {
            }

            @Override
            public int m_6499_() {
                return DATA_COUNT;
            }
        };
    }

    /**
     * Maps button ids to jukebox actions: 0 toggles playback, 1 previous track, 2 next track, 3
     * cycles repeat mode, 4 toggles shuffle. 10 + n selects disc slot n while n is below the
     * accessible count, so id 13 selects slot 3. 30 and 31 change volume by -10 and +10. Unknown
     * ids, or no jukebox, return false without calling m_38946_.
     */
    @Override
    public boolean m_6366_(Player player, int id) {
        if (this.jukebox == null) {
            return false;
        }
        if (id == 0) {
            this.jukebox.togglePlayback();
        } else if (id == 1) {
            this.jukebox.previousTrack();
        } else if (id == 2) {
            this.jukebox.nextTrack();
        } else if (id == 3) {
            this.jukebox.cycleRepeatMode();
        } else if (id == 4) {
            this.jukebox.toggleShuffle();
        } else if (id >= 10
                && id < 10 + this.jukebox.getAccessibleDiscSlots()) {
            this.jukebox.selectSlot(id - 10);
        } else if (id == 30) {
            this.jukebox.changeVolume(-10);
        } else if (id == 31) {
            this.jukebox.changeVolume(10);
        } else {
            return false;
        }
        this.m_38946_();
        return true;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        super.m_150399_(slotId, button, clickType, player);
        // The base click handling runs first; a click on a disc slot whose menu index is below the
        // accessible count then also makes that slot the selected track.
        if (this.jukebox != null && slotId >= 0 && slotId < this.getAccessibleDiscSlots()) {
            this.jukebox.selectSlot(slotId);
            this.m_38946_();
        }
    }

    /**
     * Items from machine slots (menu index below CONTAINER_SIZE) go to the player range. From the
     * player side, playable discs go only to accessible disc slots, and alchemical fuel goes to
     * the range from FUEL_SLOT up to CONTAINER_SIZE. Anything else, or any m_38903_ call that
     * returns false, ends with the empty result.
     */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return result;
        }
        ItemStack stack = slot.m_7993_();
        result = stack.m_41777_();

        if (index < ResonanceJukeboxProfile.CONTAINER_SIZE) {
            if (!this.m_38903_(stack, ResonanceJukeboxProfile.CONTAINER_SIZE, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (ResonanceJukeboxBlockEntity.isPlayable(stack)) {
            if (!this.m_38903_(stack, 0, this.getAccessibleDiscSlots(), false)) {
                return ItemStack.f_41583_;
            }
        } else if (EMCRegistry.getAlchemicalFuelEMC(stack) > 0L) {
            if (!this.m_38903_(stack, ResonanceJukeboxProfile.FUEL_SLOT, ResonanceJukeboxProfile.CONTAINER_SIZE, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }

        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return result;
    }

    /**
     * After the base behaviour, a server player opener also gets the collection advancement check.
     */
    @Override
    public void m_38946_() {
        super.m_38946_();
        if (this.jukebox != null && this.menuPlayer instanceof ServerPlayer serverPlayer) {
            this.jukebox.checkCollectionAdvancement(serverPlayer);
        }
    }

    /**
     * With no jukebox or with a portable backing the menu stays valid whatever the player; only a
     * placed jukebox defers to its own m_6542_ check.
     */
    @Override
    public boolean m_6875_(Player player) {
        return this.jukebox == null || this.jukebox instanceof PortableMenuBacking
                || this.jukebox.m_6542_(player);
    }

    /**
     * After the base handling and the container's m_5785_ call, a portable backing saves itself.
     */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        this.machine.m_5785_(player);
        if (this.jukebox instanceof PortableMenuBacking backing) {
            backing.savePortableBacking();
        }
    }

    /**
     * Masks each piece to 16 bits before shifting so a negative int cannot spread sign bits;
     * pieces 2 and 1 from the example above give 2 | 1 << 16 = 65538.
     */
    public long getStoredEmc() {
        return this.data.m_6413_(0) & 0xFFFFL
                | (this.data.m_6413_(1) & 0xFFFFL) << 16
                | (this.data.m_6413_(2) & 0xFFFFL) << 32
                | (this.data.m_6413_(3) & 0xFFFFL) << 48;
    }

    /**
     * Clamped to 1–4, so a raw 0 reads as tier 1 and a raw 7 would read as 4.
     */
    public int getCoreTier() {
        return Math.max(1, Math.min(4, this.data.m_6413_(11)));
    }

    public int getDistinctDiscTypeCount() {
        return Math.max(0, this.data.m_6413_(12));
    }

    public int getRequiredCollectionTypeCount() {
        return Math.max(0, this.data.m_6413_(13));
    }

    public int getAccessibleDiscSlots() {
        return ResonanceJukeboxProfile.discSlots(this.getCoreTier());
    }

    /**
     * Clamped into the accessible range, so an index above it points at the last accessible slot
     * and getSelectedDisc stays within the disc slots.
     */
    public int getSelectedSlot() {
        return Math.max(0, Math.min(this.getAccessibleDiscSlots() - 1, this.data.m_6413_(4)));
    }

    public boolean isPlaying() {
        return this.data.m_6413_(5) != 0;
    }

    public ResonanceJukeboxBlockEntity.RepeatMode getRepeatMode() {
        return ResonanceJukeboxBlockEntity.RepeatMode.byId(this.data.m_6413_(6));
    }

    public boolean isShuffle() {
        return this.data.m_6413_(7) != 0;
    }

    public int getElapsedTicks() {
        return Math.max(0, this.data.m_6413_(8));
    }

    public int getCurrentLengthTicks() {
        return Math.max(0, this.data.m_6413_(9));
    }

    public int getVolume() {
        return this.data.m_6413_(10);
    }

    public ItemStack getSelectedDisc() {
        return this.f_38839_.get(this.getSelectedSlot()).m_7993_();
    }

    /**
     * Disc slots at or beyond the tier's accessible count refuse both placing and taking;
     * accessible ones accept only playable items and hold up to 64.
     */
    private final class DiscSlot extends Slot {
        private final int discIndex;

        private DiscSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
            this.discIndex = slot;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return this.discIndex < getAccessibleDiscSlots()
                    && ResonanceJukeboxBlockEntity.isPlayable(stack);
        }

        @Override
        public boolean m_8010_(Player player) {
            return this.discIndex < getAccessibleDiscSlots();
        }

        @Override
        public int m_6641_() {
            return 64;
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return 64;
        }
    }

    /**
     * Player slot that can be neither taken from nor placed into, used for the index a portable
     * backing locks.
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

    /**
     * Accepts only items with a positive alchemical fuel EMC value, the same test m_7648_ uses to
     * route fuel.
     */
    private static final class FuelSlot extends Slot {
        private FuelSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return EMCRegistry.getAlchemicalFuelEMC(stack) > 0L;
        }
    }
}

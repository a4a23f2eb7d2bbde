/*
 * Runs a disc player that burns fuel into stored EMC and spends EMC while it plays, with the core
 * tier deciding how many of the disc slots can be reached. Each server tick, serverTick trims EMC
 * to the configured maximum and charges from the fuel slot. While playing it advances elapsedTicks
 * toward the disc length, passes finished tracks to onTrackFinished, and deducts emcCost every
 * cost interval, stopping when EMC runs short. The player controls and the container slot methods
 * all route through restartSelected and stopPlayback, which keep the counters and audio state in
 * step. Sound is sent as play, stop and volume messages to each player in the level's player list,
 * and audioStarted records whether a stop must still be sent.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.ResonanceJukeboxProfile;
import com.velvoto.emc.common.WirelessCoreTier;
import com.velvoto.emc.network.JukeboxAudioMessage;
import com.velvoto.emc.network.ModMessages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ResonanceJukeboxBlockEntity extends BaseContainerBlockEntity {
    /**
     * Sets what happens when a track ends: ONE replays the selected slot, and ALL lets the search
     * wrap around. Without shuffle, NONE stops after the last playable reachable slot.
     */
    public enum RepeatMode {
        NONE,
        ALL,
        ONE;

        /**
         * Maps any int onto a mode by floor modulo, so ordinal()+1 cycles NONE, ALL, ONE, NONE and
         * stored ids outside 0-2 still load. For example, byId(-1) gives ONE and byId(4) gives
         * ALL.
         */
        public static RepeatMode byId(int id) {
            RepeatMode[] values = values();
            return values[Math.floorMod(id, values.length)];
        }
    }

    // Slots 0-19 hold discs, slot 20 holds alchemical fuel.
    private NonNullList<ItemStack> items = NonNullList.m_122780_(ResonanceJukeboxProfile.CONTAINER_SIZE, ItemStack.f_41583_);
    /**
     * Kept between 0 and maxEmc() by loading, charging and the per-tick trim. It is spent once
     * when playback starts and once per cost interval after that.
     */
    private long storedEmc;
    /**
     * Clamped to 1-4 on load. It sets the reachable disc slot count, and the collection
     * advancement needs tier 4.
     */
    private int coreTier = 1;
    /**
     * Can point past the reachable range after a tier change, so readers such as getSelectedDisc
     * clamp it.
     */
    private int selectedSlot;
    private boolean playing;
    private RepeatMode repeatMode = RepeatMode.NONE;
    private boolean shuffle;
    private int elapsedTicks;
    /**
     * Ticks since EMC was last taken. It is reset when playback starts or stops and at each
     * charge, but not when the track changes.
     */
    private int chargeTicks;
    /**
     * At least 1 for a disc and 0 when no length is known; a zero value disables the end-of-track
     * check in serverTick.
     */
    private int currentLengthTicks;
    /**
     * A percentage that is sent to clients divided by 100, so the default of 70 goes out as 0.7.
     */
    private int volume = 70;
    /**
     * Set only after a play message was sent. serverTick sends play once while it is false, and
     * stopAudio sends a stop only while it is true.
     */
    private boolean audioStarted;
    /**
     * Shared by every jukebox and filled on first use; -1 means the registry has not been counted
     * yet.
     */
    private static int cachedAvailableDiscTypes = -1;

    public ResonanceJukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(VelvotoEMC.RESONANCE_JUKEBOX_BE.get(), pos, state);
    }

    /**
     * Order matters here: the EMC trim and fuel charge run even when idle, advancements are
     * checked once per 20 game ticks, and a missing disc is replaced before audio starts. The cost
     * check runs after the end-of-track check and re-tests playing, because onTrackFinished can
     * stop playback.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ResonanceJukeboxBlockEntity jukebox) {
        // Client levels skip everything, which also makes the later cast to ServerLevel hold.
        if (level.f_46443_) {
            return;
        }
        long configuredMax = ResonanceJukeboxProfile.maxEmc();
        if (jukebox.storedEmc > configuredMax) {
            jukebox.storedEmc = configuredMax;
            jukebox.m_6596_();
        }
        jukebox.chargeFromFuelSlot();

        if (level.m_46467_() % 20L == 0L) {
            jukebox.checkFunnyAdvancements((ServerLevel) level);
        }

        // A stopped jukebox whose audio is still marked as started sends a stop, so clients do not
        // keep playing.
        if (!jukebox.playing) {
            if (jukebox.audioStarted) {
                jukebox.stopAudio();
            }
            return;
        }

        ItemStack disc = jukebox.getSelectedDisc();
        // If the selected disc was removed or swapped, playback moves to the first playable
        // reachable slot. If there is none, playback stops and the selection is clamped.
        if (!isPlayable(disc)) {
            if (!jukebox.selectFirstPlayable()) {
                jukebox.stopPlayback(false);
                return;
            }
            disc = jukebox.getSelectedDisc();
        }
        if (!jukebox.audioStarted) {
            jukebox.startAudio(disc);
        }
        jukebox.elapsedTicks++;
        jukebox.chargeTicks++;
        // With a zero length the track never ends on its own.
        if (jukebox.currentLengthTicks > 0 && jukebox.elapsedTicks >= jukebox.currentLengthTicks) {
            jukebox.onTrackFinished();
        }
        // Example: with an interval of 100 ticks, EMC is taken on the 100th tick after the start
        // and then every 100 ticks. If less than the cost is stored at that point, playback stops
        // and nothing is taken.
        if (jukebox.playing && jukebox.chargeTicks >= ResonanceJukeboxProfile.costIntervalTicks()) {
            if (jukebox.storedEmc < ResonanceJukeboxProfile.emcCost()) {
                jukebox.stopPlayback(false);
                return;
            }
            jukebox.chargeTicks = 0;
            jukebox.storedEmc -= ResonanceJukeboxProfile.emcCost();
            jukebox.m_6596_();
        }
    }

    /**
     * Consumes only whole fuel items that fit in the remaining room, so stored EMC never goes over
     * maxEmc. Example: with max 10000, stored 9000, each item worth 300 and 8 items in the slot,
     * room is 1000 and fits is 3. Three items are used and stored becomes 9900.
     */
    private void chargeFromFuelSlot() {
        ItemStack fuel = items.get(ResonanceJukeboxProfile.FUEL_SLOT);
        long each = EMCRegistry.getAlchemicalFuelEMC(fuel);
        // An empty or non-fuel stack is worth zero and is left alone.
        if (each <= 0L || storedEmc >= ResonanceJukeboxProfile.maxEmc()) {
            return;
        }
        long room = Math.max(0L, ResonanceJukeboxProfile.maxEmc() - storedEmc);
        long fits = room / each;
        // When one item is worth more than the room left, fits is 0 and the fuel stays in its slot
        // until EMC drops.
        if (fits <= 0L) {
            return;
        }
        // Taking the minimum with the stack count keeps consume within the item count, so the
        // narrowing cast keeps its value.
        int consume = (int) Math.min(fuel.m_41613_(), fits);
        storedEmc += each * consume;
        fuel.m_41774_(consume);
        if (fuel.m_41619_()) {
            items.set(ResonanceJukeboxProfile.FUEL_SLOT, ItemStack.f_41583_);
        }
        m_6596_();
    }

    /**
     * Stopping keeps the selection. Starting needs at least emcCost stored and a playable disc,
     * charges emcCost up front, and resets the counters. It leaves audioStarted false so that the
     * next serverTick sends the play message.
     */
    public void togglePlayback() {
        if (playing) {
            stopPlayback(true);
            return;
        }
        if (storedEmc < ResonanceJukeboxProfile.emcCost()) {
            return;
        }
        // An empty selection falls back to the first playable reachable slot; if there is none,
        // nothing changes and no EMC is taken.
        if (!isPlayable(getSelectedDisc()) && !selectFirstPlayable()) {
            return;
        }
        storedEmc -= ResonanceJukeboxProfile.emcCost();
        playing = true;
        elapsedTicks = 0;
        chargeTicks = 0;
        currentLengthTicks = getDiscLength(getSelectedDisc());
        audioStarted = false;
        m_6596_();
    }

    /**
     * Resets the playback counters and sends a stop if audio had started. With keepSelection
     * false, selectedSlot is clamped into the reachable slots; for example, slot 15 with 10
     * reachable slots becomes 9.
     */
    public void stopPlayback(boolean keepSelection) {
        playing = false;
        elapsedTicks = 0;
        chargeTicks = 0;
        currentLengthTicks = 0;
        stopAudio();
        if (!keepSelection) {
            selectedSlot = Math.max(0, Math.min(getAccessibleDiscSlots() - 1, selectedSlot));
        }
        m_6596_();
    }

    /**
     * Reselecting the current slot does nothing. Any other slot restarts playback on it if playing
     * and updates comparators.
     */
    public void selectSlot(int slot) {
        int clamped = Math.max(0, Math.min(getAccessibleDiscSlots() - 1, slot));
        if (selectedSlot == clamped) {
            return;
        }
        selectedSlot = clamped;
        if (playing) {
            restartSelected();
        }
        m_6596_();
        notifyComparator();
    }

    /**
     * Always wraps, whatever the repeat mode. If no playable slot is found, -1 is returned and the
     * state is left as it was.
     */
    public void nextTrack() {
        int next = findNextPlayable(selectedSlot, 1, true);
        if (next >= 0) {
            selectedSlot = next;
            if (playing) {
                restartSelected();
            }
            m_6596_();
            notifyComparator();
        }
    }

    /**
     * Same search as nextTrack but stepping backwards through the slots.
     */
    public void previousTrack() {
        int previous = findNextPlayable(selectedSlot, -1, true);
        if (previous >= 0) {
            selectedSlot = previous;
            if (playing) {
                restartSelected();
            }
            m_6596_();
            notifyComparator();
        }
    }

    public void cycleRepeatMode() {
        repeatMode = RepeatMode.byId(repeatMode.ordinal() + 1);
        m_6596_();
    }

    public void toggleShuffle() {
        shuffle = !shuffle;
        m_6596_();
    }

    /**
     * Step and wrap rules come from cycleVolume, and an unchanged value is ignored. A volume
     * message is sent only while audio is started, because the next play message carries the
     * volume anyway.
     */
    public void changeVolume(int delta) {
        int next = ResonanceJukeboxProfile.cycleVolume(volume, delta);
        if (next == volume) {
            return;
        }
        volume = next;
        if (audioStarted) {
            broadcastVolume();
        }
        m_6596_();
    }

    private void broadcastVolume() {
        if (f_58857_ instanceof ServerLevel serverLevel) {
            JukeboxAudioMessage message = JukeboxAudioMessage.volume(f_58858_, volume / 100.0F);
            for (ServerPlayer player : serverLevel.m_6907_()) {
                ModMessages.sendToPlayer(player, message);
            }
        }
    }

    /**
     * ONE replays the same slot. Otherwise shuffle picks a random other playable slot, or the
     * sequential search wraps only under ALL. If no next slot is found, playback stops and the
     * selection is kept.
     */
    private void onTrackFinished() {
        if (repeatMode == RepeatMode.ONE) {
            restartSelected();
            return;
        }
        int next = shuffle
                ? findRandomPlayable()
                : findNextPlayable(selectedSlot, 1, repeatMode == RepeatMode.ALL);
        if (next < 0) {
            stopPlayback(true);
            return;
        }
        selectedSlot = next;
        restartSelected();
        m_6596_();
        notifyComparator();
    }

    /**
     * Stops the audio, reloads the length for the selected disc, and clears audioStarted so that
     * the next serverTick sends a fresh play. chargeTicks carries over, so the cost interval runs
     * on across tracks. An empty slot falls back to the first playable slot, or playback stops.
     */
    private void restartSelected() {
        stopAudio();
        elapsedTicks = 0;
        currentLengthTicks = getDiscLength(getSelectedDisc());
        audioStarted = false;
        if (!isPlayable(getSelectedDisc()) && !selectFirstPlayable()) {
            stopPlayback(true);
        }
    }

    /**
     * Scans the reachable slots from 0, selects the first playable one and loads its length.
     * Comparators are notified only when the slot actually changed, and false is returned when no
     * reachable slot holds a disc.
     */
    private boolean selectFirstPlayable() {
        for (int i = 0; i < getAccessibleDiscSlots(); i++) {
            if (isPlayable(items.get(i))) {
                boolean changed = selectedSlot != i;
                selectedSlot = i;
                currentLengthTicks = getDiscLength(items.get(i));
                if (changed) {
                    m_6596_();
                    notifyComparator();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at no more than size-1 other slots, moving by step. Without wrap it returns -1 once it
     * leaves the range; with wrap the index folds by floor modulo. Example: with size 5, from 3,
     * step 1 and a disc only in slot 1, it checks 4, then 0, then 1 and returns 1.
     */
    private int findNextPlayable(int from, int step, boolean wrap) {
        int size = getAccessibleDiscSlots();
        int index = from;
        for (int checked = 0; checked < size - 1; checked++) {
            index += step;
            if (index < 0 || index >= size) {
                if (!wrap) {
                    return -1;
                }
                index = Math.floorMod(index, size);
            }
            if (isPlayable(items.get(index))) {
                return index;
            }
        }
        // When no other slot holds a disc, a wrapping search returns the starting slot if it is
        // still playable.
        return isPlayable(items.get(from)) && wrap ? from : -1;
    }

    /**
     * Picks uniformly among playable reachable slots other than the current one. With no
     * candidates, the current slot is replayed only under ALL. Without a level, the first
     * candidate is taken.
     */
    private int findRandomPlayable() {
        List<Integer> candidates = new ArrayList<>();
        for (int i = 0; i < getAccessibleDiscSlots(); i++) {
            if (i != selectedSlot && isPlayable(items.get(i))) {
                candidates.add(i);
            }
        }
        if (candidates.isEmpty()) {
            return repeatMode == RepeatMode.ALL && isPlayable(getSelectedDisc()) ? selectedSlot : -1;
        }
        return candidates.get(f_58857_ == null ? 0 : f_58857_.f_46441_.m_188503_(candidates.size()));
    }

    /**
     * Reloads the length from the record itself. If the sound has no registry id, it returns with
     * audioStarted still false, so serverTick tries again on the next tick.
     */
    private void startAudio(ItemStack disc) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || !(disc.m_41720_() instanceof RecordItem record)) {
            return;
        }
        // Sends a stop first if an earlier track is still marked as started.
        stopAudio();
        currentLengthTicks = Math.max(1, record.m_43036_());
        ResourceLocation soundId = BuiltInRegistries.f_256894_.m_7981_(record.m_43051_());
        if (soundId == null) {
            return;
        }
        JukeboxAudioMessage message = JukeboxAudioMessage.play(f_58858_, soundId, volume / 100.0F);
        for (ServerPlayer player : serverLevel.m_6907_()) {
            ModMessages.sendToPlayer(player, message);
        }
        audioStarted = true;
        m_6596_();
    }

    private void stopAudio() {
        // A stop is sent only from a server level with audio started, but the flag is cleared in
        // every case.
        if (f_58857_ instanceof ServerLevel serverLevel && audioStarted) {
            JukeboxAudioMessage message = JukeboxAudioMessage.stop(f_58858_);
            for (ServerPlayer player : serverLevel.m_6907_()) {
                ModMessages.sendToPlayer(player, message);
            }
        }
        audioStarted = false;
    }

    public static boolean isPlayable(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof RecordItem;
    }

    /**
     * Returns at least 1 for a record, so a zero-length record still ends. Anything else gives 0,
     * which serverTick treats as having no end.
     */
    private static int getDiscLength(ItemStack stack) {
        return stack.m_41720_() instanceof RecordItem record ? Math.max(1, record.m_43036_()) : 0;
    }

    public int getComparatorOutput() {
        ItemStack disc = getSelectedDisc();
        return disc.m_41720_() instanceof RecordItem record ? record.m_43049_() : 0;
    }

    /**
     * A stale selectedSlot past the reachable range reads the last reachable slot instead.
     */
    public ItemStack getSelectedDisc() {
        return items.get(Math.max(0, Math.min(getAccessibleDiscSlots() - 1, selectedSlot)));
    }

    private void notifyComparator() {
        if (f_58857_ != null) {
            f_58857_.m_46717_(f_58858_, m_58900_().m_60734_());
        }
    }

    /**
     * The item carries EMC and settings through writeMachineData, not the disc or fuel slots, and
     * the core tier is stored on the stack on its own.
     */
    public ItemStack createDropStack() {
        ItemStack result = new ItemStack(VelvotoEMC.RESONANCE_JUKEBOX_ITEM.get());
        CompoundTag tag = new CompoundTag();
        writeMachineData(tag);
        BlockItem.m_186338_(result, VelvotoEMC.RESONANCE_JUKEBOX_BE.get(), tag);
        CoreTierData.set(result, WirelessCoreTier.byLevel(coreTier));
        if (m_8077_()) {
            result.m_41714_(m_7770_());
        }
        return result;
    }

    /**
     * Holds only EMC and settings. Playback state is not written, so a jukebox read back from a
     * tag is always stopped.
     */
    private void writeMachineData(CompoundTag tag) {
        tag.m_128356_("StoredEMC", storedEmc);
        tag.m_128405_("CoreTier", coreTier);
        tag.m_128405_("SelectedSlot", selectedSlot);
        tag.m_128405_("RepeatMode", repeatMode.ordinal());
        tag.m_128379_("Shuffle", shuffle);
        tag.m_128405_("Volume", volume);
    }

    /**
     * Tier is read before selectedSlot because the selection is clamped to the reachable slots of
     * the tier just loaded. Missing tier and volume default to 1 and 70, and EMC is clamped to 0
     * through maxEmc.
     */
    private void readMachineData(CompoundTag tag) {
        storedEmc = Math.max(0L, Math.min(ResonanceJukeboxProfile.maxEmc(), tag.m_128454_("StoredEMC")));
        coreTier = Math.max(1, Math.min(4, tag.m_128441_("CoreTier") ? tag.m_128451_("CoreTier") : 1));
        selectedSlot = Math.max(0, Math.min(getAccessibleDiscSlots() - 1, tag.m_128451_("SelectedSlot")));
        repeatMode = RepeatMode.byId(tag.m_128451_("RepeatMode"));
        shuffle = tag.m_128471_("Shuffle");
        volume = ResonanceJukeboxProfile.clampVolume(tag.m_128441_("Volume") ? tag.m_128451_("Volume") : 70);
        playing = false;
        elapsedTicks = 0;
        chargeTicks = 0;
        currentLengthTicks = 0;
        audioStarted = false;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items = NonNullList.m_122780_(ResonanceJukeboxProfile.CONTAINER_SIZE, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
        readMachineData(tag);
        consolidateDiscStacks();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        writeMachineData(tag);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.velvoto_emc.resonance_jukebox").m_130946_(" " + getCoreTierLevel());
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return new ResonanceJukeboxMenu(id, inventory, this);
    }

    @Override
    public int m_6643_() {
        return ResonanceJukeboxProfile.CONTAINER_SIZE;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null
                && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5D, f_58858_.m_123342_() + 0.5D, f_58858_.m_123343_() + 0.5D) <= 64.0D;
    }

    @Override
    public void m_6211_() {
        items.clear();
        stopPlayback(false);
        m_6596_();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        if (slot == ResonanceJukeboxProfile.FUEL_SLOT) {
            return EMCRegistry.getAlchemicalFuelEMC(stack) > 0L;
        }
        return slot >= 0 && slot < getAccessibleDiscSlots() && isPlayable(stack);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= items.size()) {
            return;
        }
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        // The merge can move selectedSlot, so the check below sees the updated selection.
        if (slot >= 0 && slot < ResonanceJukeboxProfile.DISC_SLOTS) {
            consolidateDiscStacks();
        }
        m_6596_();
        if (slot == selectedSlot) {
            if (playing) {
                restartSelected();
            }
            notifyComparator();
        }
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack removed = ContainerHelper.m_18969_(items, slot, amount);
        if (!removed.m_41619_()) {
            m_6596_();
        }
        if (slot == selectedSlot && !removed.m_41619_()) {
            if (playing) {
                restartSelected();
            }
            notifyComparator();
        }
        return removed;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (slot < 0 || slot >= items.size()) {
            return ItemStack.f_41583_;
        }
        ItemStack removed = items.get(slot);
        if (removed.m_41619_()) {
            return ItemStack.f_41583_;
        }
        items.set(slot, ItemStack.f_41583_);
        if (slot == selectedSlot) {
            if (playing) {
                restartSelected();
            }
            notifyComparator();
        }
        return removed;
    }

    /**
     * For each playable stack, pulls identical discs from later reachable slots until it holds 64.
     * Example: with 60 of a disc in slot 0 and 10 in slot 4, four move across, leaving 64 and 6.
     * If an emptied slot was the selected one, the selection moves to the slot it merged into.
     */
    private void consolidateDiscStacks() {
        boolean changed = false;
        int slots = getAccessibleDiscSlots();
        for (int firstSlot = 0; firstSlot < slots; firstSlot++) {
            ItemStack first = items.get(firstSlot);
            if (!isPlayable(first)) {
                continue;
            }
            for (int duplicateSlot = firstSlot + 1; duplicateSlot < slots && first.m_41613_() < 64; duplicateSlot++) {
                ItemStack duplicate = items.get(duplicateSlot);
                if (!isPlayable(duplicate) || !ItemStack.m_150942_(first, duplicate)) {
                    continue;
                }
                int moved = Math.min(64 - first.m_41613_(), duplicate.m_41613_());
                if (moved <= 0) {
                    continue;
                }
                first.m_41769_(moved);
                duplicate.m_41774_(moved);
                if (duplicate.m_41619_()) {
                    items.set(duplicateSlot, ItemStack.f_41583_);
                    if (selectedSlot == duplicateSlot) {
                        selectedSlot = firstSlot;
                    }
                }
                changed = true;
            }
        }
        if (changed) {
            m_6596_();
        }
    }

    /**
     * Counts distinct disc items across the reachable slots, whatever the stack sizes.
     */
    public int getDistinctDiscTypeCount() {
        Set<Item> types = new HashSet<>();
        for (int slot = 0; slot < getAccessibleDiscSlots(); slot++) {
            ItemStack stack = items.get(slot);
            if (isPlayable(stack)) {
                types.add(stack.m_41720_());
            }
        }
        return types.size();
    }

    /**
     * Caps the registry's disc count at DISC_SLOTS, which is as many distinct discs as the jukebox
     * can hold.
     */
    public int getRequiredCollectionTypeCount() {
        if (cachedAvailableDiscTypes < 0) {
            cachedAvailableDiscTypes = (int) BuiltInRegistries.f_257033_.m_123024_()
                    .filter(item -> item instanceof RecordItem)
                    .count();
        }
        return Math.min(ResonanceJukeboxProfile.DISC_SLOTS, Math.max(0, cachedAvailableDiscTypes));
    }

    /**
     * Only tier 4 counts, and a target of zero never awards.
     */
    public void checkCollectionAdvancement(ServerPlayer player) {
        if (player == null || coreTier < 4) return;
        int required = getRequiredCollectionTypeCount();
        if (required > 0 && getDistinctDiscTypeCount() >= required) {
            SimpleAdvancements.award(player, "engineering/worlds_soundtrack");
        }
    }

    /**
     * Runs only while playing and with server players inside the box grown by 16 around the block.
     * The spooky award needs one of the two checked discs selected while the day time is from
     * 13000 to 23000 of 24000. The machine award needs three lit furnaces or active hourglasses
     * between offsets -8,-4,-8 and 8,4,8.
     */
    private void checkFunnyAdvancements(ServerLevel level) {
        if (!playing) return;
        
        List<ServerPlayer> nearby = level.m_45976_(ServerPlayer.class, new AABB(f_58858_).m_82400_(16.0D));
        if (nearby.isEmpty()) return;
        
        int slots = getAccessibleDiscSlots();
        ItemStack first = ItemStack.f_41583_;
        // A single reachable slot never counts as all the same.
        boolean allSame = slots > 1;
        int discs = 0;
        for (int i = 0; i < slots; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_41619_()) {
                continue;
            }
            if (!isPlayable(stack)) {
                allSame = false;
                break;
            }
            if (first.m_41619_()) {
                first = stack;
            } else if (!ItemStack.m_150942_(first, stack)) {
                allSame = false;
                break;
            }
            discs += stack.m_41613_();
        }
        // Like discs merge into one stack, so count them against the accessible slots.
        allSame &= discs >= slots;
        
        ItemStack selected = getSelectedDisc();
        boolean spooky = selected.m_150930_(Items.f_42710_) || selected.m_150930_(Items.f_42752_);
        long dayTime = level.m_46468_() % 24000L;
        
        int activeMachines = 0;
        for (BlockPos p : BlockPos.m_121940_(f_58858_.m_7918_(-8, -4, -8), f_58858_.m_7918_(8, 4, 8))) {
            BlockEntity be = level.m_7702_(p);
            if (be instanceof AbstractResonantFurnaceBlockEntity furnace && furnace.isVisuallyLit()) {
                activeMachines++;
            } else if (be instanceof AlchemicalHourglassBlockEntity hourglass && hourglass.isActive()) {
                activeMachines++;
            }
            // Stops scanning once three machines are found, since that is all the award needs.
            if (activeMachines >= 3) break;
        }
        
        for (ServerPlayer player : nearby) {
            if (allSame) {
                SimpleAdvancements.award(player, "engineering/easter/on_repeat");
            }
            if (spooky && dayTime >= 13000L && dayTime <= 23000L) {
                SimpleAdvancements.award(player, "engineering/easter/do_not_turn_around");
            }
            if (activeMachines >= 3) {
                SimpleAdvancements.award(player, "engineering/easter/industrial_music");
            }
        }
    }

    public long getStoredEmc() {
        return storedEmc;
    }

    public int getCoreTierLevel() {
        return coreTier;
    }

    /**
     * The count comes from the profile for the current tier, and every slot loop and clamp in the
     * class uses it.
     */
    public int getAccessibleDiscSlots() {
        return ResonanceJukeboxProfile.discSlots(coreTier);
    }

    /**
     * A null tier resets to 1, and the selection is pulled down into the new range. Discs in slots
     * above the range stay in place but playback ignores them.
     */
    public void setCoreTier(WirelessCoreTier tier) {
        coreTier = tier == null ? 1 : tier.level();
        selectedSlot = Math.min(selectedSlot, getAccessibleDiscSlots() - 1);
        consolidateDiscStacks();
        m_6596_();
    }

    public int getSelectedSlot() {
        return selectedSlot;
    }

    public boolean isPlaying() {
        return playing;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public int getElapsedTicks() {
        return elapsedTicks;
    }

    public int getCurrentLengthTicks() {
        return currentLengthTicks;
    }

    public int getVolume() {
        return volume;
    }
}

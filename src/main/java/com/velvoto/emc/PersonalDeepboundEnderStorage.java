/*
 * Keeps a player's personal deepbound storage in that player's persistent NBT under one fixed key.
 * The list always has MAX_SLOTS entries, and the core tier only decides which slots accept items.
 * The constructor loads from the tag, and most mutating container methods write the whole list
 * back through save. copyPlayerData copies the tag onto a cloned player. Only the owning player,
 * while alive, may use it.
 */
package com.velvoto.emc;

import com.velvoto.emc.common.DeepboundStorageProfile;
import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PersonalDeepboundEnderStorage implements DeepboundStorageAccess {
    private static final String ROOT = "VelvotoEMCDeepboundEnderStorage";
    private final Player player;
    private final WirelessCoreTier coreTier;
    private final int lockedPlayerSlot;
    /**
     * Full size whatever the tier; slots past the tier's count keep any contents but refuse new
     * items through m_7013_.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(DeepboundStorageProfile.MAX_SLOTS, ItemStack.f_41583_);

    public PersonalDeepboundEnderStorage(Player player, WirelessCoreTier tier, int lockedPlayerSlot) {
        this.player = player;
        this.coreTier = tier == null ? WirelessCoreTier.I : tier;
        this.lockedPlayerSlot = lockedPlayerSlot;

        // A missing key reads as an empty compound, so a new player starts with every slot empty.
        CompoundTag data = player.getPersistentData().m_128469_(ROOT);
        ContainerHelper.m_18980_(data, items);
    }

    public static void copyPlayerData(Player original, Player clone) {
        if (original == null || clone == null) return;
        CompoundTag source = original.getPersistentData().m_128469_(ROOT);
        // An empty tag is not copied, so the clone keeps whatever it already has; a copy is stored
        // so the two players don't share one tag.
        if (!source.m_128456_()) clone.getPersistentData().m_128365_(ROOT, source.m_6426_());
    }

    private void save() {
        CompoundTag data = new CompoundTag();
        ContainerHelper.m_18973_(data, items);
        player.getPersistentData().m_128365_(ROOT, data);
    }

    @Override public WirelessCoreTier getCoreTier() { return coreTier; }

    @Override
    public int getAccessibleSlotCount() { return DeepboundStorageProfile.slotCount(coreTier); }

    @Override
    public int clampPage(int requestedPage) { return DeepboundStorageProfile.clampPage(coreTier, requestedPage); }
    /**
     * Only the owning player, and only while alive.
     */
    @Override public boolean m_6542_(Player viewer) { return viewer == player && viewer.m_6084_(); }
    @Override public int lockedPlayerSlot() { return lockedPlayerSlot; }

    @Override public int m_6643_() { return DeepboundStorageProfile.MAX_SLOTS; }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
        // Saves only when something was actually removed.
        if (!result.m_41619_()) save();
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack result = ContainerHelper.m_18966_(items, slot);
        save();
        return result;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= items.size()) return;
        items.set(slot, stack);
        // Clamped after storing, so the stored stack is the one trimmed to the limit before save.
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        save();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // The deepbound chest item itself is refused, so the storage cannot hold its own container
        // item.
        return DeepboundStorageProfile.isAccessibleSlot(coreTier, slot)
                && !stack.m_150930_(VelvotoEMC.DEEPBOUND_ENDER_CHEST_ITEM.get());
    }

    @Override public void m_6596_() { save(); }

    @Override
    public void m_6211_() {
        items.clear();
        save();
    }
}

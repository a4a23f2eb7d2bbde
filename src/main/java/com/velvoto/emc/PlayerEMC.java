/*
 * A mutable holder of one player's EMC state: the balance, learned item ids, a safety threshold, a
 * source mode, the HUD flag, a fuel buffer and transmutation counters. The setters for the
 * balance, threshold and buffer clamp negative values to 0. saveNBT and loadNBT read and write the
 * same keys, and loadNBT goes through those clamping setters. Provider owns one instance per
 * player, exposes it only through PLAYER_EMC_CAP, and hands serialization to saveNBT and loadNBT.
 */
package com.velvoto.emc;

import com.velvoto.emc.capability.PlayerEMCCapability;
import com.velvoto.emc.common.EmcSourceMode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * A player's EMC account and settings, attached to every player as {@link PlayerEMCCapability#PLAYER_EMC_CAP}.
 */
public class PlayerEMC {
    /**
     * Never negative: setEmc clamps and removeEmc refuses to overdraw.
     */
    private long emc;
    /**
     * A LinkedHashSet drops duplicate ids and keeps the order in which items were learned.
     */
    private final Set<ResourceLocation> learned = new LinkedHashSet<>();
    private long safetyThreshold;
    /**
     * Never null: setSourceMode and loadNBT replace null with FUND_ONLY.
     */
    private EmcSourceMode sourceMode = EmcSourceMode.FUND_ONLY;
    private boolean hudEnabled = true;
    private long inventoryFuelBuffer;
    private long transmutationUsage;
    private long transmutationUsageDecayMillis;
    private long transmutationTaxRemainder;
    private long totalMaterializedItems;
    private long totalMaterializationTaxPaid;

    public long getEmc() { return emc; }
    /**
     * setEmc(-5) stores 0.
     */
    public void setEmc(long emc) { this.emc = Math.max(0L, emc); }

    public boolean removeEmc(long amount) {
        // A negative amount is refused so a removal can never add EMC. With a balance of 100,
        // removing 150 returns false and leaves 100.
        if (amount < 0L || emc < amount) return false;
        emc -= amount;
        return true;
    }

    public void learnItem(Item item) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        // An item with no registry id is not learned.
        if (id != null) learned.add(id);
    }

    /**
     * Returns a copy in learning order, so callers cannot change the set through it.
     */
    public List<ResourceLocation> getLearnedItems() { return new ArrayList<>(learned); }
    /**
     * Replaces the whole set; duplicate ids in the list collapse into one.
     */
    public void setLearnedItems(List<ResourceLocation> ids) { learned.clear(); learned.addAll(ids); }

    public long getSafetyThreshold() { return safetyThreshold; }
    public void setSafetyThreshold(long safetyThreshold) { this.safetyThreshold = Math.max(0L, safetyThreshold); }

    public EmcSourceMode getSourceMode() { return sourceMode; }
    /**
     * Null falls back to FUND_ONLY.
     */
    public void setSourceMode(EmcSourceMode sourceMode) { this.sourceMode = sourceMode == null ? EmcSourceMode.FUND_ONLY : sourceMode; }

    public boolean isHudEnabled() { return hudEnabled; }
    public void setHudEnabled(boolean hudEnabled) { this.hudEnabled = hudEnabled; }

    public long getInventoryFuelBuffer() { return inventoryFuelBuffer; }
    public void setInventoryFuelBuffer(long inventoryFuelBuffer) { this.inventoryFuelBuffer = Math.max(0L, inventoryFuelBuffer); }

    public long getTransmutationUsage() { return transmutationUsage; }
    public long getTransmutationUsageDecayMillis() { return transmutationUsageDecayMillis; }
    public long getTransmutationTaxRemainder() { return transmutationTaxRemainder; }
    public long getTotalMaterializedItems() { return totalMaterializedItems; }
    public long getTotalMaterializationTaxPaid() { return totalMaterializationTaxPaid; }

    /**
     * Stored as given; unlike the other setters, nothing here is clamped.
     */
    public void setTransmutationState(long usage, long usageDecayMillis, long taxRemainder, long materializedItems, long materializationTaxPaid) {
        this.transmutationUsage = usage;
        this.transmutationUsageDecayMillis = usageDecayMillis;
        this.transmutationTaxRemainder = taxRemainder;
        this.totalMaterializedItems = materializedItems;
        this.totalMaterializationTaxPaid = materializationTaxPaid;
    }

    public CompoundTag saveNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Emc", emc);
        ListTag learnedTag = new ListTag();
        // Ids are saved as strings in learning order, and loadNBT parses them back.
        for (ResourceLocation id : learned) learnedTag.add(StringTag.m_129297_(id.toString()));
        tag.m_128365_("Learned", learnedTag);
        tag.m_128356_("SafetyThreshold", safetyThreshold);
        // Saved as the enum's ordinal and read back through EmcSourceMode.byId, so the two must
        // agree on numbering.
        tag.m_128405_("SourceMode", sourceMode.ordinal());
        tag.m_128379_("HudEnabled", hudEnabled);
        tag.m_128356_("InventoryFuelBuffer", inventoryFuelBuffer);
        tag.m_128356_("TransmutationUsage", transmutationUsage);
        tag.m_128356_("TransmutationUsageDecayMillis", transmutationUsageDecayMillis);
        tag.m_128356_("TransmutationTaxRemainder", transmutationTaxRemainder);
        tag.m_128356_("TotalMaterializedItems", totalMaterializedItems);
        tag.m_128356_("TotalMaterializationTaxPaid", totalMaterializationTaxPaid);
        return tag;
    }

    public void loadNBT(CompoundTag tag) {
        // Goes through setEmc so a negative saved value loads as 0; a missing key reads as 0.
        setEmc(tag.m_128454_("Emc"));
        learned.clear();
        // 8 is the NBT string tag type; a missing key, or a list of another type, reads as an
        // empty list.
        ListTag learnedTag = tag.m_128437_("Learned", 8);
        for (int i = 0; i < learnedTag.size(); i++) {
            // A malformed id parses to null and is skipped, not failing the whole load.
            ResourceLocation id = ResourceLocation.m_135820_(learnedTag.m_128778_(i));
            if (id != null) learned.add(id);
        }
        setSafetyThreshold(tag.m_128454_("SafetyThreshold"));
        // A missing key gives FUND_ONLY.
        setSourceMode(tag.m_128441_("SourceMode") ? EmcSourceMode.byId(tag.m_128451_("SourceMode")) : EmcSourceMode.FUND_ONLY);
        // A tag without this key turns the HUD on, matching the field's default.
        hudEnabled = !tag.m_128441_("HudEnabled") || tag.m_128471_("HudEnabled");
        setInventoryFuelBuffer(tag.m_128454_("InventoryFuelBuffer"));
        setTransmutationState(tag.m_128454_("TransmutationUsage"), tag.m_128454_("TransmutationUsageDecayMillis"),
                tag.m_128454_("TransmutationTaxRemainder"), tag.m_128454_("TotalMaterializedItems"),
                tag.m_128454_("TotalMaterializationTaxPaid"));
    }

    /** Attaches a PlayerEMC to a player and saves it with the player. */
    public static class Provider implements ICapabilitySerializable<CompoundTag> {
        private final PlayerEMC data = new PlayerEMC();
        /**
         * Always wraps the same data object and is never invalidated here, so every lookup sees
         * one shared instance.
         */
        private final LazyOptional<PlayerEMC> optional = LazyOptional.of(() -> data);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // Any other capability gets an empty optional, and the side is ignored.
            return cap == PlayerEMCCapability.PLAYER_EMC_CAP ? optional.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            // The data's own saveNBT, which becomes the player's saved capability tag.
            return data.saveNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            // Loads into the existing instance, so the optional handed out earlier still points at
            // the loaded data.
            data.loadNBT(tag);
        }
    }
}

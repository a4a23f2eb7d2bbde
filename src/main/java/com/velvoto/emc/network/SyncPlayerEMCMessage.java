/*
 * Carries a snapshot of one player's EMC state to the client: the balance, learned item ids, hub
 * settings, fuel and transmutation counters, and world progress arrays. encode and decode walk the
 * fields in one fixed order. A field added to one must be added at the same position in the other,
 * or every later field is read misaligned. The constructor and the array getters clone the arrays,
 * so sender and receiver never share them. handle passes the message to ClientMessageHandler on
 * the main thread.
 */
package com.velvoto.emc.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncPlayerEMCMessage {

    private final long emc;
    /**
     * Kept as the reference given, unlike the arrays. It must be non-null, because encode calls
     * size() on it.
     */
    private final List<ResourceLocation> learned;
    private final int sourceMode;
    private final long safetyThreshold;
    private final boolean hudEnabled;
    private final long inventoryFuelBuffer;
    private final long transmutationUsage;
    private final long transmutationUsageDecayMillis;
    private final long transmutationTaxRemainder;
    private final long totalMaterializedItems;
    private final long totalMaterializationTaxPaid;
    private final long[] worldProgressCounts;
    private final int[] worldProgressContributors;

    public SyncPlayerEMCMessage(long emc,
                                List<ResourceLocation> learned,
                                int sourceMode,
                                long safetyThreshold,
                                boolean hudEnabled,
                                long inventoryFuelBuffer,
                                long transmutationUsage,
                                long transmutationUsageDecayMillis,
                                long transmutationTaxRemainder,
                                long totalMaterializedItems,
                                long totalMaterializationTaxPaid,
                                long[] worldProgressCounts,
                                int[] worldProgressContributors) {
        this.emc = emc;
        this.learned = learned;
        this.sourceMode = sourceMode;
        this.safetyThreshold = safetyThreshold;
        this.hudEnabled = hudEnabled;
        this.inventoryFuelBuffer = inventoryFuelBuffer;
        this.transmutationUsage = transmutationUsage;
        this.transmutationUsageDecayMillis = transmutationUsageDecayMillis;
        this.transmutationTaxRemainder = transmutationTaxRemainder;
        this.totalMaterializedItems = totalMaterializedItems;
        this.totalMaterializationTaxPaid = totalMaterializationTaxPaid;
        // Cloning here and in the getters means edits to the passed or returned arrays never reach
        // the message. A null array becomes an empty one and is written as a zero count.
        this.worldProgressCounts = worldProgressCounts == null ? new long[0] : worldProgressCounts.clone();
        this.worldProgressContributors = worldProgressContributors == null ? new int[0] : worldProgressContributors.clone();
    }

    public long emc() {
        return emc;
    }

    public List<ResourceLocation> learned() {
        return learned;
    }

    public int sourceMode() {
        return sourceMode;
    }

    public long safetyThreshold() {
        return safetyThreshold;
    }

    public boolean hudEnabled() {
        return hudEnabled;
    }

    public long inventoryFuelBuffer() {
        return inventoryFuelBuffer;
    }

    public long transmutationUsage() {
        return transmutationUsage;
    }

    public long transmutationUsageDecayMillis() {
        return transmutationUsageDecayMillis;
    }

    public long transmutationTaxRemainder() {
        return transmutationTaxRemainder;
    }

    public long totalMaterializedItems() {
        return totalMaterializedItems;
    }

    public long totalMaterializationTaxPaid() {
        return totalMaterializationTaxPaid;
    }

    public long[] worldProgressCounts() {
        return worldProgressCounts.clone();
    }

    public int[] worldProgressContributors() {
        return worldProgressContributors.clone();
    }

    /**
     * Wire order for a player with 2 learned ids, 3 progress counts and 3 contributors: the emc
     * long, the count 2 and both ids, sourceMode, safetyThreshold, the hudEnabled boolean, the six
     * longs from inventoryFuelBuffer to totalMaterializationTaxPaid, then the count 3 with three
     * values, then the count 3 with three contributor values.
     */
    public static void encode(SyncPlayerEMCMessage msg, FriendlyByteBuf buf) {
        buf.writeLong(msg.emc);
        buf.m_130130_(msg.learned.size());
        for (ResourceLocation id : msg.learned) {
            buf.m_130085_(id);
        }
        // sourceMode goes out as the raw int; this class does not check it against any list of
        // modes.
        buf.m_130130_(msg.sourceMode);
        buf.writeLong(msg.safetyThreshold);
        buf.writeBoolean(msg.hudEnabled);
        buf.writeLong(msg.inventoryFuelBuffer);
        buf.writeLong(msg.transmutationUsage);
        buf.writeLong(msg.transmutationUsageDecayMillis);
        buf.writeLong(msg.transmutationTaxRemainder);
        buf.writeLong(msg.totalMaterializedItems);
        buf.writeLong(msg.totalMaterializationTaxPaid);
        // The two world progress arrays carry separate counts, so their lengths need not match.
        buf.m_130130_(msg.worldProgressCounts.length);
        for (long value : msg.worldProgressCounts) {
            buf.m_130103_(value);
        }
        buf.m_130130_(msg.worldProgressContributors.length);
        for (int value : msg.worldProgressContributors) {
            buf.m_130130_(value);
        }
    }

    public static SyncPlayerEMCMessage decode(FriendlyByteBuf buf) {
        long emc = buf.readLong();
        // This count has no range check. A negative count makes new ArrayList throw
        // IllegalArgumentException, and the array allocations below throw
        // NegativeArraySizeException the same way.
        int size = buf.m_130242_();
        List<ResourceLocation> learned = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            learned.add(buf.m_130281_());
        }
        int sourceMode = buf.m_130242_();
        long safetyThreshold = buf.readLong();
        boolean hudEnabled = buf.readBoolean();
        long inventoryFuelBuffer = buf.readLong();
        long transmutationUsage = buf.readLong();
        long transmutationUsageDecayMillis = buf.readLong();
        long transmutationTaxRemainder = buf.readLong();
        long totalMaterializedItems = buf.readLong();
        long totalMaterializationTaxPaid = buf.readLong();
        int countSize = buf.m_130242_();
        // Each value is read with m_130258_, the counterpart of the m_130103_ writes in encode.
        // Contributors pair m_130242_ with m_130130_ in the same way.
        long[] worldProgressCounts = new long[countSize];
        for (int i = 0; i < countSize; i++) {
            worldProgressCounts[i] = buf.m_130258_();
        }
        int contributorSize = buf.m_130242_();
        int[] worldProgressContributors = new int[contributorSize];
        for (int i = 0; i < contributorSize; i++) {
            worldProgressContributors[i] = buf.m_130242_();
        }
        // The constructor clones both freshly read arrays again, while learned is handed over as
        // this new list.
        return new SyncPlayerEMCMessage(
                emc,
                learned,
                sourceMode,
                safetyThreshold,
                hudEnabled,
                inventoryFuelBuffer,
                transmutationUsage,
                transmutationUsageDecayMillis,
                transmutationTaxRemainder,
                totalMaterializedItems,
                totalMaterializationTaxPaid,
                worldProgressCounts,
                worldProgressContributors);
    }

    public static void handle(SyncPlayerEMCMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the client update onto the main thread, and DistExecutor skips it on a
        // dedicated server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientMessageHandler.handleSyncPlayerEMC(msg))
        );
        ctx.get().setPacketHandled(true);
    }
}

/*
 * Carries custom EMC value overrides, a value mode and per-item policy overrides to the client.
 * encode writes the mode id, the override count, each id/value pair and then the policies through
 * RequestUpdateEMCMessage.writePolicies. decode must read them back in that same order, bounding
 * the count with checkedSize before it allocates anything. handle queues the decoded message for
 * ClientMessageHandler on the main thread.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.common.EmcPolicyOverride;
import com.velvoto.emc.common.EmcValueMode;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncCustomEMCMessage {

    /**
     * Largest override count that decode accepts; a count of 20000, or any negative count, throws
     * before the HashMap is sized.
     */
    private static final int MAX_ENTRIES = 16384;
    private final Map<ResourceLocation, Long> overrides;
    private final Map<ResourceLocation, EmcPolicyOverride> policyOverrides;
    private final EmcValueMode valueMode;

    public SyncCustomEMCMessage(Map<ResourceLocation, Long> overrides, EmcValueMode valueMode,
                                Map<ResourceLocation, EmcPolicyOverride> policyOverrides) {
        // Map.copyOf gives an unmodifiable snapshot, so later changes to the caller's map do not
        // alter what is sent, and it throws NullPointerException on a null key or value. A null
        // map becomes empty, and a null mode becomes DEFAULT.
        this.overrides = overrides == null ? Map.of() : Map.copyOf(overrides);
        this.policyOverrides = policyOverrides == null ? Map.of() : Map.copyOf(policyOverrides);
        this.valueMode = valueMode == null ? EmcValueMode.DEFAULT : valueMode;
    }

    public Map<ResourceLocation, Long> getOverrides() {
        return overrides;
    }

    public Map<ResourceLocation, EmcPolicyOverride> getPolicyOverrides() {
        return policyOverrides;
    }

    public EmcValueMode getValueMode() {
        return valueMode;
    }

    public static void encode(SyncCustomEMCMessage msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.valueMode.id());
        buf.m_130130_(msg.overrides.size());
        msg.overrides.forEach((rl, val) -> {
            buf.m_130085_(rl);
            buf.writeLong(val);
        });
        RequestUpdateEMCMessage.writePolicies(buf, msg.policyOverrides);
    }

    public static SyncCustomEMCMessage decode(FriendlyByteBuf buf) {
        EmcValueMode valueMode = EmcValueMode.byId(buf.m_130242_());
        int size = checkedSize(buf.m_130242_(), "EMC overrides");
        Map<ResourceLocation, Long> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            // A repeated id keeps the last value read, so the decoded map can hold fewer entries
            // than size.
            map.put(buf.m_130281_(), buf.readLong());
        }
        return new SyncCustomEMCMessage(map, valueMode, RequestUpdateEMCMessage.readPolicies(buf));
    }

    private static int checkedSize(int size, String label) {
        if (size < 0 || size > MAX_ENTRIES) {
            throw new IllegalArgumentException(label + " count out of range: " + size);
        }
        return size;
    }

    public static void handle(SyncCustomEMCMessage msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientMessageHandler.handleSyncCustomEMC(msg))
        );
        ctx.get().setPacketHandled(true);
    }
}

/*
 * Carries a client request to change EMC data to the server: item values as a map from id to long,
 * per-item policy overrides of three states each, a replace-all flag and a value mode. The
 * constructors store copies of the maps and replace null maps with empty ones and a null mode with
 * DEFAULT. On the wire the order is the flag, the mode id, the value count and its entries, then
 * the policy block from writePolicies. Decode reads the same order and caps each count with
 * checkedSize. Handling is queued and passed on to ServerMessageHandler.handleUpdateEMC along with
 * the sender.
 */
package com.velvoto.emc.network;

import com.velvoto.emc.common.EmcPolicyOverride;
import com.velvoto.emc.common.EmcValueMode;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public class RequestUpdateEMCMessage {
    // Upper bound on how many entries a single packet may carry; checked in `decode`
    // before any map is allocated for a client-supplied count.
    private static final int MAX_ENTRIES = 16384;

    private final Map<ResourceLocation, Long> overrides;
    private final Map<ResourceLocation, EmcPolicyOverride> policyOverrides;
    /**
     * Only the four-argument constructor can set this to true; the other two always pass false.
     */
    private final boolean replaceAll;
    private final EmcValueMode valueMode;

    public RequestUpdateEMCMessage(Map<ResourceLocation, Long> overrides,
                                   EmcValueMode valueMode) {
        // This form also uses an empty policy map.
        this(overrides, false, valueMode, Map.of());
    }

    public RequestUpdateEMCMessage(Map<ResourceLocation, Long> overrides,
                                   EmcValueMode valueMode,
                                   Map<ResourceLocation, EmcPolicyOverride> policyOverrides) {
        this(overrides, false, valueMode, policyOverrides);
    }

    public RequestUpdateEMCMessage(Map<ResourceLocation, Long> overrides,
                                   boolean replaceAll,
                                   EmcValueMode valueMode,
                                   Map<ResourceLocation, EmcPolicyOverride> policyOverrides) {
        // Map.copyOf makes an unmodifiable copy, so later changes to the caller's map do not reach
        // the message, and it throws on a null key or value.
        this.overrides = overrides == null ? Map.of() : Map.copyOf(overrides);
        this.policyOverrides = policyOverrides == null
                ? Map.of()
                : Map.copyOf(policyOverrides);
        this.replaceAll = replaceAll;
        this.valueMode = valueMode == null ? EmcValueMode.DEFAULT : valueMode;
    }

    public Map<ResourceLocation, Long> getOverrides() {
        return overrides;
    }

    public Map<ResourceLocation, EmcPolicyOverride> getPolicyOverrides() {
        return policyOverrides;
    }

    public boolean isReplaceAll() {
        return replaceAll;
    }

    public EmcValueMode getValueMode() {
        return valueMode;
    }

    public static void encode(RequestUpdateEMCMessage msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.replaceAll);
        // The mode is sent by its id and turned back into a mode by EmcValueMode.byId in decode.
        buf.m_130130_(msg.valueMode.id());
        buf.m_130130_(msg.overrides.size());
        // The iteration order of the stored map is not fixed, and decode does not depend on it
        // because it rebuilds into a HashMap.
        msg.overrides.forEach((rl, val) -> {
            buf.m_130085_(rl);
            buf.writeLong(val);
        });
        writePolicies(buf, msg.policyOverrides);
    }

    public static RequestUpdateEMCMessage decode(FriendlyByteBuf buf) {
        boolean replaceAll = buf.readBoolean();
        EmcValueMode valueMode = EmcValueMode.byId(buf.m_130242_());
        // The count is checked before the HashMap is sized from it, so a count of 20000 throws
        // instead of allocating.
        int size = checkedSize(buf.m_130242_(), "EMC overrides");
        Map<ResourceLocation, Long> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            ResourceLocation key = buf.m_130281_();
            long value = buf.readLong();
            // If the same id appears twice, the later value replaces the earlier one.
            map.put(key, value);
        }
        return new RequestUpdateEMCMessage(
                map, replaceAll, valueMode, readPolicies(buf));
    }

    /**
     * Shared within the package. The format is a count followed by, for each entry, the id and
     * three bytes in burnable, learnable, materializable order.
     */
    static void writePolicies(FriendlyByteBuf buf,
                              Map<ResourceLocation, EmcPolicyOverride> policyOverrides) {
        buf.m_130130_(policyOverrides.size());
        policyOverrides.forEach((id, policy) -> {
            buf.m_130085_(id);
            buf.writeByte(policy.burnableState());
            buf.writeByte(policy.learnableState());
            buf.writeByte(policy.materializableState());
        });
    }

    static Map<ResourceLocation, EmcPolicyOverride> readPolicies(FriendlyByteBuf buf) {
        int count = checkedSize(buf.m_130242_(), "EMC policies");
        Map<ResourceLocation, EmcPolicyOverride> map = new HashMap<>(count);
        for (int i = 0; i < count; ++i) {
            ResourceLocation id = buf.m_130281_();
            // Java evaluates arguments left to right, so the three reads match the burnable,
            // learnable, materializable order used in writePolicies.
            map.put(id, new EmcPolicyOverride(
                    buf.readByte(), buf.readByte(), buf.readByte()));
        }
        return map;
    }

    /**
     * Both limits are inclusive: 0 and 16384 pass, while -1 and 16385 throw.
     */
    private static int checkedSize(int size, String label) {
        if (size < 0 || size > MAX_ENTRIES) {
            // Reject the count before anything of that size is allocated.
            throw new IllegalArgumentException(label + " count out of range: " + size);
        }
        return size;
    }

    public static void handle(RequestUpdateEMCMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // The message and the sender are handed over as they are; what happens after that is up to
        // ServerMessageHandler.
        ctx.get().enqueueWork(() -> ServerMessageHandler.handleUpdateEMC(msg, ctx.get().getSender()));
        ctx.get().setPacketHandled(true);
    }
}

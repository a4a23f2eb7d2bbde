// Stand-in for Forge's CapabilityManager: one Capability per type name.
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public final class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new HashMap<>();

    private CapabilityManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> type) {
        return (Capability<T>) get(type.getType());
    }

    static synchronized Capability<?> get(String name) {
        return CAPABILITIES.computeIfAbsent(name, Capability::new);
    }
}

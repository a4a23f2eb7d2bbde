// Stand-in for Minecraft's Holder: a registry entry named by its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    boolean m_203565_(ResourceKey<T> key);

    static <T> Holder<T> ofKey(ResourceKey<T> key) {
        return key::equals;
    }
}

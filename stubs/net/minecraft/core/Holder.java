// Stand-in for Minecraft's Holder: a registry entry named by its key; a Reference also holds the entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    boolean m_203565_(ResourceKey<T> key);

    static <T> Holder<T> ofKey(ResourceKey<T> key) {
        return key::equals;
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean m_203565_(ResourceKey<T> other) {
            return key.equals(other);
        }

        public T m_203334_() {
            return value;
        }
    }
}

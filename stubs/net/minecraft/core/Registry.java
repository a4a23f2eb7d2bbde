// Stand-in for Minecraft's Registry: only the members Velvoto EMC calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    ResourceLocation m_7981_(T value);

    T m_7745_(ResourceLocation location);

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    default Stream<T> m_123024_() {
        return java.util.stream.StreamSupport.stream(spliterator(), false);
    }
}

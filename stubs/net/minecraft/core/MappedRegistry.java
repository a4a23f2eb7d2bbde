// Stand-in for Minecraft's MappedRegistry: entries by id in registration order; a default entry when one is named.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    /**
     * Nothing here freezes the registry, so registering works at any time, and a value registered
     * under a second id is not refused; the real registry throws in both cases.
     */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        }
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? defaultKey : id;
    }

    @Override
    public T m_7745_(ResourceLocation location) {
        T value = location == null ? null : byId.get(location);
        return value == null && defaultKey != null ? byId.get(defaultKey) : value;
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        T value = byId.get(key.m_135782_());
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, value));
    }

    public boolean containsKey(ResourceLocation location) {
        return byId.containsKey(location);
    }

    @Override
    public Iterator<T> iterator() {
        return byValue.keySet().iterator();
    }
}

// Stand-in for Minecraft's RegistryAccess: the stand-in's registries are the global BuiltInRegistries, and the data-pack
// registries start empty (structures: only those a run declares, see ServerLevel.declareStructure).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> dataRegistries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            if (registry.m_123023_().equals(key)) {
                return (Registry<E>) registry;
            }
        }
        return (Registry<E>) dataRegistries.computeIfAbsent(key, ignored -> new MappedRegistry<>((ResourceKey) key, null));
    }
}

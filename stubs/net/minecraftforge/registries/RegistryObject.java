// Stand-in for Forge's RegistryObject: resolves once its DeferredRegister has registered the entry.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final Registry<? super T> registry;

    RegistryObject(ResourceLocation name, Registry<? super T> registry) {
        this.name = name;
        this.registry = registry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return Objects.requireNonNull((T) (isPresent() ? registry.m_7745_(name) : null), () -> "Registry Object not present: " + name);
    }

    public boolean isPresent() {
        // Registries other than MappedRegistry always report absent here; Forge resolves from any
        // registry.
        return registry instanceof net.minecraft.core.MappedRegistry<?> mapped && mapped.containsKey(name);
    }

    public ResourceLocation getId() {
        return name;
    }
}

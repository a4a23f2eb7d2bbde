// Stand-in for FML's ModLoadingContext: the mod whose code runs now, and the extension points each mod registered.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<String, Map<Class<?>, Supplier<?>>> extensions = new HashMap<>();
    private String activeNamespace = "minecraft";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** The launcher names the mod it constructs and posts the mod-bus events for (FML's active container). */
    public void setActiveContainer(String modId) {
        this.activeNamespace = modId;
    }

    public String getActiveNamespace() {
        return activeNamespace;
    }

    public <T extends Record & IExtensionPoint<T>> void registerExtensionPoint(Class<? extends IExtensionPoint<T>> point, Supplier<T> extension) {
        extensions.computeIfAbsent(activeNamespace, modId -> new HashMap<>()).put(point, extension);
    }

    /** What a mod registered for an extension point (FML's ModContainer.getCustomExtension). */
    @SuppressWarnings("unchecked")
    public <T extends Record> Optional<T> getCustomExtension(String modId, Class<? extends IExtensionPoint<T>> point) {
        return Optional.ofNullable((Supplier<T>) extensions.getOrDefault(modId, Map.of()).get(point)).map(Supplier::get);
    }
}

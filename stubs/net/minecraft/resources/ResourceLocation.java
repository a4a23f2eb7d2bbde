// Stand-in for Minecraft's ResourceLocation: only the members Velvoto EMC calls.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        if (!isValid(namespace, "[a-z0-9_.-]+") || !isValid(path, "[a-z0-9_./-]+")) {
            // The real class throws ResourceLocationException here, not IllegalArgumentException.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String location) {
        this(namespaceOf(location), location.substring(location.indexOf(':') + 1));
    }

    private static String namespaceOf(String location) {
        int colon = location.indexOf(':');
        return colon <= 0 ? "minecraft" : location.substring(0, colon);
    }

    private static boolean isValid(String part, String pattern) {
        return part != null && part.matches(pattern);
    }

    public static ResourceLocation m_135820_(String location) {
        try {
            return new ResourceLocation(location);
        } catch (IllegalArgumentException | NullPointerException invalid) {
            return null;
        }
    }

    public String m_135827_() {
        return namespace;
    }

    public String m_135815_() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && namespace.equals(location.namespace) && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation other) {
        int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

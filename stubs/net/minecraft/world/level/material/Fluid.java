// Stand-in for Minecraft's Fluid: a kind of fluid; a flowing fluid is the same kind as its source.
package net.minecraft.world.level.material;

public class Fluid {
    private final Fluid source;

    Fluid(Fluid source) {
        this.source = source == null ? this : source;
    }

    public boolean m_6212_(Fluid other) {
        return other.source == source;
    }
}

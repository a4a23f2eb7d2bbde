// Stand-in for Minecraft's SimpleParticleType: a particle kind named by its id.
package net.minecraft.core.particles;

/**
 * Not a ParticleType here, unlike Minecraft's.
 */
public class SimpleParticleType implements ParticleOptions {
    private final String id;

    public SimpleParticleType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}

// Stand-in for Minecraft's ParticleType: a particle kind whose options carry data (the stand-in draws none).
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String id;

    public ParticleType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}

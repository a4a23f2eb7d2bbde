// Stand-in for Minecraft's FluidState: the fluid in a block (lava or water, a source or flowing), if any.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(Fluids.f_76191_);
    public static final FluidState LAVA = new FluidState(Fluids.f_76195_);
    public static final FluidState FLOWING_LAVA = new FluidState(Fluids.f_76194_);
    public static final FluidState WATER = new FluidState(Fluids.f_76193_);
    public static final FluidState FLOWING_WATER = new FluidState(Fluids.f_76192_);
    private final Fluid type;

    private FluidState(Fluid type) {
        this.type = type;
    }

    public boolean m_76178_() {
        return type == Fluids.f_76191_;
    }

    public Fluid m_76152_() {
        return type;
    }
}

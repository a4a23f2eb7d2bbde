// Stand-in for Minecraft's Fluids: empty, water and lava, each of the two as source and flowing.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid f_76191_ = new Fluid(null);
    public static final Fluid f_76193_ = new Fluid(null);
    public static final Fluid f_76192_ = new Fluid(f_76193_);
    public static final Fluid f_76195_ = new Fluid(null);
    public static final Fluid f_76194_ = new Fluid(f_76195_);

    private Fluids() {
    }
}

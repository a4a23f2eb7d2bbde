// Stand-in for Minecraft's MobEffects: the vanilla effects Velvoto EMC names, registered under their real ids.
package net.minecraft.world.effect;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final MobEffect f_19591_ = register("slow_falling", new MobEffect(true));
    public static final MobEffect f_19592_ = register("conduit_power", new MobEffect(true));
    public static final MobEffect f_19593_ = register("dolphins_grace", new MobEffect(true));
    public static final MobEffect f_19596_ = register("speed", new MobEffect(true));
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(false));
    public static final MobEffect f_19600_ = register("strength", new MobEffect(true));
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(true));
    public static final MobEffect f_19608_ = register("water_breathing", new MobEffect(true));
    public static final MobEffect f_19611_ = register("night_vision", new MobEffect(true));
    public static final MobEffect f_19613_ = register("weakness", new MobEffect(false));
    public static final MobEffect f_19614_ = register("poison", new MobEffect(false));
    public static final MobEffect f_19615_ = register("wither", new MobEffect(false));
    public static final MobEffect f_19620_ = register("levitation", new MobEffect(false));
    public static final MobEffect f_216964_ = register("darkness", new MobEffect(false));

    private static MobEffect register(String id, MobEffect effect) {
        return ((MappedRegistry<MobEffect>) BuiltInRegistries.f_256974_).register(new ResourceLocation("minecraft", id), effect);
    }
}

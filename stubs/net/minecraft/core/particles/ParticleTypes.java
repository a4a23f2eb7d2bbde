// Stand-in for Minecraft's ParticleTypes: the vanilla particles Velvoto EMC names (the stand-in draws none).
package net.minecraft.core.particles;

/**
 * These types are plain objects held in no registry; in Minecraft each is registered under its id
 * in the particle type registry.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:flame");
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("minecraft:soul_fire_flame");
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("minecraft:soul");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("minecraft:flash");
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>("minecraft:item");
    public static final SimpleParticleType f_123754_ = new SimpleParticleType("minecraft:item_snowball");
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("minecraft:large_smoke");
    public static final SimpleParticleType f_123756_ = new SimpleParticleType("minecraft:lava");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("minecraft:poof");
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:portal");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType f_123766_ = new SimpleParticleType("minecraft:sweep_attack");
    public static final SimpleParticleType f_123772_ = new SimpleParticleType("minecraft:bubble_pop");
    public static final SimpleParticleType f_123778_ = new SimpleParticleType("minecraft:campfire_signal_smoke");
    public static final SimpleParticleType f_123787_ = new SimpleParticleType("minecraft:falling_obsidian_tear");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("minecraft:reverse_portal");
    public static final SimpleParticleType f_123795_ = new SimpleParticleType("minecraft:bubble");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("minecraft:cloud");
    public static final SimpleParticleType f_123799_ = new SimpleParticleType("minecraft:dragon_breath");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("minecraft:enchant");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:end_rod");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("minecraft:explosion_emitter");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:explosion");
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("minecraft:firework");
    public static final SimpleParticleType f_175821_ = new SimpleParticleType("minecraft:snowflake");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("minecraft:electric_spark");
    public static final SimpleParticleType f_235898_ = new SimpleParticleType("minecraft:sculk_soul");
    public static final SimpleParticleType f_235900_ = new SimpleParticleType("minecraft:sculk_charge_pop");
    public static final SimpleParticleType f_235902_ = new SimpleParticleType("minecraft:sonic_boom");
}

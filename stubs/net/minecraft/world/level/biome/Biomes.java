// Stand-in for Minecraft's Biomes: the biome keys Velvoto EMC names; each stand-in dimension is one biome (package-private keys are the stand-in's).
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    private static final ResourceKey<Registry<Biome>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("worldgen/biome"));
    public static final ResourceKey<Biome> PLAINS = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("plains"));
    public static final ResourceKey<Biome> NETHER_WASTES = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("nether_wastes"));
    public static final ResourceKey<Biome> THE_END = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("the_end"));
    public static final ResourceKey<Biome> f_220594_ = ResourceKey.m_135785_(REGISTRY, new ResourceLocation("deep_dark"));

    private Biomes() {
    }
}

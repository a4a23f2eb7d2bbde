// Stand-in for Minecraft's Biome: only as the type its keys name.
package net.minecraft.world.level.biome;

public final class Biome {
}

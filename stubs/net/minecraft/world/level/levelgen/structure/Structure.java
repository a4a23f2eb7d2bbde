// Stand-in for Minecraft's Structure: a kind of generated structure (the stand-in generates none; a run may declare one).
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}

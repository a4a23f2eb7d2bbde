// Stand-in for Minecraft's RenderShape (the stand-in renders nothing).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}

// Stand-in for Minecraft's Pose: the poses the mod sets (the stand-in draws none).
package net.minecraft.world.entity;

public enum Pose {
    STANDING, ROARING, SNIFFING, EMERGING, DIGGING
}

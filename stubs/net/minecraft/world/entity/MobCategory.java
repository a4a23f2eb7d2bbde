// Stand-in for Minecraft's MobCategory: the kind of spawn a type of entity belongs to.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER
}

// Stand-in for Minecraft's UseAnim: how an item in use is held (the stand-in draws nothing).
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH
}

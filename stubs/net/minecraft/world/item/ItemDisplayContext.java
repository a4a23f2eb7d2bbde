// Stand-in for Minecraft's ItemDisplayContext: how an item is shown; only the constants Velvoto EMC names.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIXED
}

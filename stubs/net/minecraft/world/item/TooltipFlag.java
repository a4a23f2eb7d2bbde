// Stand-in for Minecraft's TooltipFlag: whether a tooltip shows the advanced details (the stand-in's never do).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() {
    };
}

// Stand-in for Minecraft's ChatFormatting: the text colours Velvoto EMC names (the stand-in keeps text, not style).
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE, DARK_GRAY, AQUA
}

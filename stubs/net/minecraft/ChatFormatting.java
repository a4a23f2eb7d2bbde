// Stand-in for Minecraft's ChatFormatting: the text colours Velvoto EMC names (the stand-in keeps text, not style), and
// stripping the legacy "§x" codes out of a string.
package net.minecraft;

public enum ChatFormatting {
    DARK_PURPLE, DARK_GRAY, AQUA;

    public static String m_126649_(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }
}

// Stand-in for Minecraft's ChatFormatting: the colours and styles the mod names (not drawn here).
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, ITALIC
}

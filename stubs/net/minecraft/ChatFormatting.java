// Stand-in for Minecraft's ChatFormatting: the text colours the mod's tooltips use.
package net.minecraft;

public enum ChatFormatting {
    GRAY, AQUA, DARK_PURPLE, GOLD
}

// Stand-in for Minecraft's ChatFormatting: the colours the mod names (the stand-in prints plain text).
package net.minecraft;

public enum ChatFormatting {
    GRAY, GREEN, RED
}

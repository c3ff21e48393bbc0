// Stand-in for Minecraft's Direction: the four horizontal directions.
package net.minecraft.core;

public enum Direction {
    /**
     * No UP or DOWN, unlike Minecraft.
     */
    NORTH, SOUTH, WEST, EAST;

    public Direction m_122424_() {
        return switch (this) {
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }
}

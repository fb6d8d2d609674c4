// Stand-in for Minecraft (not served here): Direction.
package net.minecraft;

public enum class_2350 {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}

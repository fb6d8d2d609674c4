// Stand-in for Minecraft (not served here): Hand.
package net.minecraft;

public enum class_1268 {
    MAIN_HAND, OFF_HAND
}

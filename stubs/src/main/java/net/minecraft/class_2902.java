// Stand-in for Minecraft (not served here): Heightmap and its Type.
package net.minecraft;

public class class_2902 {
    public enum class_2903 {
        field_13202
    }
}

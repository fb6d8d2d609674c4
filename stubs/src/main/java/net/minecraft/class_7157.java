// Stand-in for Minecraft (not served here): CommandRegistryAccess, handed to command registration.
package net.minecraft;

public interface class_7157 {
}

// Stand-in for Minecraft (not served here): RegistryEntry of a status effect, by id.
package net.minecraft;

public record class_6880(String id) {
}

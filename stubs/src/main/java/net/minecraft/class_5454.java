// Stand-in for Minecraft (not served here): TeleportTarget, where an entity goes when it changes world.
package net.minecraft;

public record class_5454(class_3218 comp_2820, class_243 pos, float yaw, float pitch) {
}

// Stand-in for Minecraft (not served here): DataComponentTypes, only PROFILE.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9296> field_49617 = new class_9331<>("minecraft:profile");

    private class_9334() {
    }
}

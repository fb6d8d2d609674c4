// Stand-in for Minecraft (not served here): RegistryKeys, only the world registry.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<Object> field_41223 = class_5321.ofRegistry(class_2960.method_60654("dimension"));

    private class_7924() {
    }
}

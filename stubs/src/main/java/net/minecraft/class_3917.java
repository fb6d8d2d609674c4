// Stand-in for Minecraft (not served here): ScreenHandlerType of a chest view.
package net.minecraft;

public class class_3917 {
    public static final class_3917 field_17327 = new class_3917();
    public static final class_3917 GENERIC_9X3 = new class_3917();
}

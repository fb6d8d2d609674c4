// Stand-in for Minecraft (not served here): StatusEffects, only INVISIBILITY.
package net.minecraft;

public final class class_1294 {
    public static final class_6880 field_5905 = new class_6880("minecraft:invisibility");

    private class_1294() {
    }
}

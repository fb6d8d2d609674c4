// Stand-in for Minecraft (not served here): HostileEntity.
package net.minecraft;

public class class_1588 extends class_1309 {
    public class_1588(String type, class_3218 world) {
        super(type, world);
    }
}

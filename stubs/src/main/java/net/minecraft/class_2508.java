// Stand-in for Minecraft (not served here): SignBlock.
package net.minecraft;

public class class_2508 extends class_2248 {
    public class_2508(String id) {
        super(id);
    }
}

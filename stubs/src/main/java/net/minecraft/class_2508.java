// Stand-in for Minecraft (not served here): SignBlock, a standing sign.
package net.minecraft;

public class class_2508 extends class_2478 {
    public class_2508(String id) {
        super(id);
    }
}

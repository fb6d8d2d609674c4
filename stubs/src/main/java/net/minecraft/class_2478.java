// Stand-in for Minecraft (not served here): AbstractSignBlock, the kind every sign block is of.
package net.minecraft;

public abstract class class_2478 extends class_2248 {
    protected class_2478(String id) {
        super(id);
    }
}

// Stand-in for Minecraft (not served here): ItemEntity, a dropped stack.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_3218 world, class_1799 stack) {
        super("item", world);
        this.stack = stack;
    }

    @Override
    public String toString() {
        return super.toString() + " (" + stack + ")";
    }
}

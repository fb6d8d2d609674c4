// Stand-in for Minecraft (not served here): PlayerInventory, 41 slots: 0-35 main (0-8 hotbar), 36-39
// armour (39 the head), 40 offhand; hotbar slot 0 is selected.
package net.minecraft;

public class class_1661 extends class_1277 {
    public int field_7545 = 0;

    public class_1661() {
        super(41);
    }

    public class_1799 getMainHandStack() {
        return method_5438(field_7545);
    }

    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            class_1799 slot = method_5438(i);
            // Every item caps at 64 here; Minecraft uses each item's own limit and tries the
            // selected and offhand slots first.
            if (!slot.method_7960() && slot.canStackWith(stack) && slot.method_7947() < 64) {
                int moved = Math.min(64 - slot.method_7947(), stack.method_7947());
                slot.setCount(slot.method_7947() + moved);
                stack.setCount(stack.method_7947() - moved);
            }
        }
        for (int i = 0; i < 36 && !stack.method_7960(); i++) {
            if (method_5438(i).method_7960()) {
                method_5447(i, stack.method_7972());
                stack.setCount(0);
            }
        }
        return stack.method_7960();
    }

    public int method_7395(class_1799 stack) {
        for (int i = 0; i < 36; i++) {
            if (!method_5438(i).method_7960() && method_5438(i).canStackWith(stack)) {
                return i;
            }
        }
        return -1;
    }
}

// Stand-in for Minecraft (not served here): CreeperEntity; explode() is where CreeperEntityMixin hooks in.
package net.minecraft;

public class class_1548 extends class_1588 {
    public class_1548(class_3218 world) {
        super("creeper", world);
    }

    public void method_7006() {
        if (!method_37908().field_9236) {
            method_37908().method_8537(this, method_23317(), method_23318(), method_23321(), 3.0F, false, class_1937.class_7867.field_40890);
            method_31472();
        }
    }
}

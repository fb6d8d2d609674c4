// Stand-in for Minecraft (not served here): BlockEntity at a position.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;

    public class_2586(class_2338 pos) {
        this.pos = pos;
    }

    public class_2338 getPos() {
        return pos;
    }

    public void method_5431() {
    }
}

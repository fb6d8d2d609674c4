// Stand-in for Minecraft (not served here): SignBlockEntity with its front text.
package net.minecraft;

public class class_2625 extends class_2586 {
    private final class_8242 frontText;

    public class_2625(class_2338 pos, String... lines) {
        super(pos);
        this.frontText = new class_8242(lines);
    }

    public class_8242 method_49853() {
        return frontText;
    }
}

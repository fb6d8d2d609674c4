// Stand-in for Minecraft (not served here): SignedMessage, a chat line or a typed command.
package net.minecraft;

public class class_7471 {
    private final class_2561 content;

    public class_7471(String content) {
        this.content = class_2561.method_43470(content);
    }

    public class_2561 method_46291() {
        return content;
    }
}

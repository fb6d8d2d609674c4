// Stand-in for Minecraft (not served here): Text; getString() is the plain string with its appended parts.
package net.minecraft;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }
}

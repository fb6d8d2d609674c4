// Stand-in for Minecraft (not served here): ServerConfigEntry, an entry keyed by one object.
package net.minecraft;

public class class_3330<T> {
    private final T key;

    public class_3330(T key) {
        this.key = key;
    }

    public T getKey() {
        return key;
    }
}

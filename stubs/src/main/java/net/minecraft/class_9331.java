// Stand-in for Minecraft (not served here): ComponentType, a typed key of an item stack's components.
package net.minecraft;

public final class class_9331<T> {
    private final String id;

    public class_9331(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}

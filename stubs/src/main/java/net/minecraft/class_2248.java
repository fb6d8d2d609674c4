// Stand-in for Minecraft (not served here): Block, named by its id; one default state each.
package net.minecraft;

public class class_2248 {
    private final String id;
    private final class_2680 defaultState;

    public class_2248(String id) {
        this.id = id;
        this.defaultState = new class_2680(this);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return id;
    }
}

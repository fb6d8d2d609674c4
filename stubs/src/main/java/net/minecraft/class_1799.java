// Stand-in for Minecraft (not served here): ItemStack, an item, a count and components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == class_1802.field_8162 || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != field_8037) {
            this.count = count;
        }
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        if (taken <= 0) {
            return field_8037;
        }
        class_1799 split = method_7972();
        split.count = taken;
        setCount(count - taken);
        return split;
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    /** Same item and components, whatever the counts. */
    public boolean canStackWith(class_1799 other) {
        return item == other.item && Objects.equals(components, other.components);
    }

    @Override
    public String toString() {
        if (method_7960()) {
            return "empty";
        }
        // Gives the item, then x and the count, then each component as type=value; Minecraft's
        // ItemStack gives only the count, a space and the item.
        StringBuilder builder = new StringBuilder(item + " x" + count);
        components.forEach((type, value) -> builder.append(" ").append(type).append("=").append(value));
        return builder.toString();
    }
}

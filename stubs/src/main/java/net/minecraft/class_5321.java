// Stand-in for Minecraft (not served here): RegistryKey; of() hands back one instance per registry and id.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5321<T> {
    private static final Map<String, class_5321<?>> KEYS = new ConcurrentHashMap<>();
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> method_29179(class_5321<?> registry, class_2960 value) {
        return (class_5321<T>) KEYS.computeIfAbsent(registry.value + " " + value, k -> new class_5321<>(registry.value, value));
    }

    /** The key of a registry itself, as RegistryKeys holds them. */
    static <T> class_5321<T> ofRegistry(class_2960 id) {
        return method_29179(new class_5321<>(class_2960.method_60654("root"), class_2960.method_60654("root")), id);
    }

    public class_2960 method_29177() {
        return value;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}

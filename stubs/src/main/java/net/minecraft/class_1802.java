// Stand-in for Minecraft (not served here): Items; the console's give names any other item by id.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_1802 {
    private static final Map<String, class_1792> BY_ID = new ConcurrentHashMap<>();
    public static final class_1792 field_8162 = byId("air");
    public static final class_1792 field_8575 = byId("player_head");

    private class_1802() {
    }

    public static class_1792 byId(String id) {
        return BY_ID.computeIfAbsent(class_2960.method_60654(id).toString(), class_1792::new);
    }
}

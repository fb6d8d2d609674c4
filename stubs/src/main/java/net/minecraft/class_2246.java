// Stand-in for Minecraft (not served here): Blocks, those src/ names and those the console's setblock places.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only these eleven blocks, unlike Minecraft's Blocks, which registers every block of the
 * game.
 */
public final class class_2246 {
    private static final Map<String, class_2248> BY_NAME = new LinkedHashMap<>();
    public static final class_2248 field_10124 = add("air", new class_2248("minecraft:air"));
    public static final class_2248 field_10382 = add("water", new class_2248("minecraft:water"));
    public static final class_2248 field_10164 = add("lava", new class_2248("minecraft:lava"));
    public static final class_2248 field_10316 = add("nether_portal", new class_2248("minecraft:nether_portal"));
    public static final class_2248 field_10027 = add("end_portal", new class_2248("minecraft:end_portal"));

    static {
        add("stone", new class_2248("minecraft:stone"));
        add("dirt", new class_2248("minecraft:dirt"));
        add("chest", new class_2281("minecraft:chest"));
        add("door", new class_2323("minecraft:oak_door"));
        add("sign", new class_2508("minecraft:oak_sign"));
        add("wall_sign", new class_2551("minecraft:oak_wall_sign"));
    }

    private class_2246() {
    }

    private static class_2248 add(String name, class_2248 block) {
        BY_NAME.put(name, block);
        return block;
    }

    /** The block the console names, or null. */
    public static class_2248 byName(String name) {
        // Reads only a bare name, so a selector such as @p fails here, unlike Minecraft, which
        // also parses entity selectors.
        return BY_NAME.get(name.startsWith("minecraft:") ? name.substring(10) : name);
    }

    public static String names() {
        return String.join("|", BY_NAME.keySet());
    }
}

// Stand-in for Minecraft (not served here): GameMode, the four modes.
package net.minecraft;

public enum class_1934 {
    field_9215, field_9220, field_9216, field_9219;

    public String displayName() {
        return switch (this) {
            case field_9215 -> "survival";
            case field_9220 -> "creative";
            case field_9216 -> "adventure";
            case field_9219 -> "spectator";
        };
    }
}

// Stand-in for Minecraft (not served here): AbstractTeam and its CollisionRule.
package net.minecraft;

import java.util.Collection;

public abstract class class_270 {
    public abstract String method_1197();

    public abstract Collection<String> method_1204();

    public enum class_271 {
        field_1435
    }
}

// Stand-in for Minecraft (not served here): Team on the scoreboard.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 extends class_270 {
    private final String name;
    final Set<String> players = new LinkedHashSet<>();
    private class_124 color = class_124.field_1068;
    /**
     * Starts as null, unlike Minecraft, where a team's collision rule starts as ALWAYS.
     */
    private class_270.class_271 collisionRule;
    private boolean showFriendlyInvisibles;

    public class_268(String name) {
        this.name = name;
    }

    @Override
    public String method_1197() {
        return name;
    }

    @Override
    public Collection<String> method_1204() {
        return players;
    }

    public void method_1141(class_124 color) {
        this.color = color;
    }

    public void method_1145(class_270.class_271 rule) {
        this.collisionRule = rule;
    }

    public void method_1143(boolean show) {
        this.showFriendlyInvisibles = show;
    }

    @Override
    public String toString() {
        return name + " (colour " + color + ", collision " + collisionRule + ", friendly invisibles " + showFriendlyInvisibles + ")";
    }
}

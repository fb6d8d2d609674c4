// Stand-in for Minecraft (not served here): Scoreboard teams and who is on them.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps only teams and their members, without the objectives and scores of Minecraft's Scoreboard.
 */
public class class_269 {
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamsByHolder = new LinkedHashMap<>();

    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public boolean method_1172(String holder, class_268 team) {
        class_268 old = teamsByHolder.get(holder);
        if (old != null) {
            method_1157(holder, old);
        }
        teamsByHolder.put(holder, team);
        return team.players.add(holder);
    }

    public void method_1157(String holder, class_268 team) {
        if (teamsByHolder.get(holder) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.method_1197() + "'.");
        }
        teamsByHolder.remove(holder);
        team.players.remove(holder);
    }

    public class_268 method_1164(String holder) {
        return teamsByHolder.get(holder);
    }
}

// Stand-in for Minecraft (not served here): ServerWorld, with weather and the time of day.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

public class class_3218 extends class_1937 {
    private int clearWeatherTime;
    private int rainTime;
    private boolean raining;
    private boolean thundering;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    /** The live entities, as Minecraft's entity index gives them: removing one while iterating fails. */
    public Iterable<class_1297> method_27909() {
        List<class_1297> seen = List.copyOf(entities);
        return () -> new Iterator<>() {
            private int next;

            @Override
            public boolean hasNext() {
                if (!entities.equals(seen)) {
                    throw new ConcurrentModificationException("entities changed while iterating them");
                }
                return next < seen.size();
            }

            @Override
            public class_1297 next() {
                return seen.get(next++);
            }
        };
    }

    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearDuration;
        this.rainTime = rainDuration;
        this.raining = raining;
        this.thundering = thundering;
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public void method_8554(class_2338 pos, float angle) {
        this.spawnPos = pos;
        this.spawnAngle = angle;
    }

    /**
     * Only advances the time of day by one, unlike Minecraft's tick, which also runs weather,
     * entities and blocks and leaves the clock alone when doDaylightCycle is off.
     */
    public void tick() {
        timeOfDay++;
    }

    public long getTimeOfDay() {
        return timeOfDay;
    }

    public String describeWeather() {
        return (thundering ? "thunder" : raining ? "rain" : "clear") + " (clear " + clearWeatherTime + ", rain " + rainTime + ")";
    }
}

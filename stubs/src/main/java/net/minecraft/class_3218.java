// Stand-in for Minecraft (not served here): ServerWorld, with weather and the time of day.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;

public class class_3218 extends class_1937 {
    private int clearWeatherTime;
    private int rainTime;
    private boolean raining;
    private boolean thundering;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(server, key);
    }

    public Iterable<class_1297> method_27909() {
        return new ArrayList<>(entities);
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

// Stand-in for Minecraft (not served here): Entity, with position, rotation, world and the members src/ calls.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int id = NEXT_ID.getAndIncrement();
    private final String type;
    protected UUID uuid = UUID.randomUUID();
    protected class_3218 world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private boolean removed;
    private class_2561 customName;
    private int fireTicks;
    private int air = 300;

    public class_1297(String type, class_3218 world) {
        this.type = type;
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(x, y, z);
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world.getServer();
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43470(type);
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public class_2561 getCustomName() {
        return customName;
    }

    public void method_20803(int ticks) {
        this.fireTicks = ticks;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public int method_5748() {
        return 300;
    }

    public void method_5855(int air) {
        this.air = air;
    }

    public int getAir() {
        return air;
    }

    public boolean method_7325() {
        return false;
    }

    public void method_31472() {
        removed = true;
        world.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Moves the entity into another world without the checks of a teleport. */
    public void moveToWorld(class_3218 target, double x, double y, double z) {
        if (target != world) {
            world.removeEntity(this);
            world = target;
            target.addEntity(this);
        }
        setPosition(x, y, z);
    }

    /**
     * Moves this same object and returns it; Minecraft instead creates a copy in the target world,
     * discards the original and returns the copy, so callers here can keep the old reference.
     */
    public class_1297 method_5731(class_5454 target) {
        moveToWorld(target.comp_2820(), target.pos().x(), target.pos().y(), target.pos().z());
        yaw = target.yaw();
        pitch = target.pitch();
        return this;
    }

    /**
     * The flags and resetCamera are ignored, so coordinates and rotation are always absolute here,
     * while Minecraft treats flagged ones as relative.
     */
    public boolean method_48105(class_3218 target, double x, double y, double z, Set<?> flags, float yaw, float pitch, boolean resetCamera) {
        if (target != world) {
            return method_5731(new class_5454(target, new class_243(x, y, z), yaw, pitch)) != null;
        }
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }

    @Override
    public String toString() {
        return type + " #" + id + " at " + String.format("%.1f %.1f %.1f", x, y, z);
    }
}

// Stand-in for Minecraft (not served here): World, with blocks (air by default), block entities, entities,
// time, spawn and explosions.
package net.minecraft;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60654("the_end"));
    public boolean field_9236 = false;
    protected final MinecraftServer server;
    private final class_5321<class_1937> key;
    protected final Map<class_2338, class_2680> blocks = new ConcurrentHashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new ConcurrentHashMap<>();
    protected final List<class_1297> entities = new CopyOnWriteArrayList<>();
    protected long timeOfDay;
    protected class_2338 spawnPos = new class_2338(0, 64, 0);
    protected float spawnAngle;
    private int explosions;

    protected class_1937(MinecraftServer server, class_5321<class_1937> key) {
        this.server = server;
        this.key = key;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_2680 method_8320(class_2338 pos) {
        // A position that was never set reads as air, with no terrain and no height limit;
        // Minecraft generates chunks and gives void air outside the build range.
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(class_2586 blockEntity) {
        blockEntities.put(blockEntity.getPos(), blockEntity);
    }

    /**
     * Always reports a change and drops any block entity there, even when the state is unchanged;
     * Minecraft returns false when nothing changes or the position is outside the world.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blockEntities.remove(pos);
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    public class_2338 method_43126() {
        return spawnPos;
    }

    public float method_43127() {
        return spawnAngle;
    }

    /** The y just above the highest non-air block of the column, or the bottom of the world. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        // The heightmap type is ignored, so every stored block counts and an empty column gives
        // -64.
        int top = -64;
        for (class_2338 pos : blocks.keySet()) {
            if (pos.method_10263() == x && pos.method_10260() == z) {
                top = Math.max(top, pos.method_10264() + 1);
            }
        }
        return top;
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
        if (this instanceof class_3218 serverWorld) {
            ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, serverWorld);
        }
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public List<class_1297> getEntities() {
        return entities;
    }

    public int getExplosionCount() {
        return explosions;
    }

    /** Breaks the blocks within the power's radius unless the source type is NONE, and damages living entities near it. */
    public void method_8537(class_1297 source, double x, double y, double z, float power, boolean createFire, class_7867 sourceType) {
        // createFire is ignored, and nothing drops, burns or is pushed; damage falls off linearly
        // (power 3 at distance 3 of 6 deals 10.5), unlike Minecraft's exposure-based damage.
        explosions++;
        int broken = 0;
        if (sourceType != class_7867.field_40888) {
            int radius = (int) Math.ceil(power);
            class_2338 center = class_2338.ofFloored(x, y, z);
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        class_2338 pos = center.method_10069(dx, dy, dz);
                        if (dx * dx + dy * dy + dz * dz <= power * power && !method_8320(pos).method_26215()) {
                            method_8501(pos, class_2246.field_10124.method_9564());
                            broken++;
                        }
                    }
                }
            }
        }
        for (class_1297 entity : entities) {
            double distance = Math.sqrt(Math.pow(entity.method_23317() - x, 2) + Math.pow(entity.method_23318() - y, 2) + Math.pow(entity.method_23321() - z, 2));
            if (entity != source && entity instanceof class_1309 living && distance <= power * 2) {
                living.damage(new class_1282("explosion"), (float) ((1 - distance / (power * 2)) * power * 7));
            }
        }
        Main.print("console", String.format("Explosion at %.1f %.1f %.1f in %s (power %.1f): %d blocks broken", x, y, z, key.method_29177(), power, broken));
    }

    /** The non-air blocks within the radius of a position, in order. */
    public Map<String, String> blocksNear(class_2338 center, int radius) {
        Map<String, String> near = new TreeMap<>();
        blocks.forEach((pos, state) -> {
            if (Math.abs(pos.method_10263() - center.method_10263()) <= radius && Math.abs(pos.method_10264() - center.method_10264()) <= radius
                    && Math.abs(pos.method_10260() - center.method_10260()) <= radius) {
                class_2586 blockEntity = blockEntities.get(pos);
                near.put(pos.toString(), state.method_26204() + (blockEntity instanceof class_2625 sign ? " [" + sign.method_49853() + "]" : ""));
            }
        });
        return near;
    }

    public enum class_7867 {
        field_40888, field_40889, field_40890, field_40891
    }
}

// Stand-in for Minecraft (not served here): LivingEntity, with health, effects and damage through ALLOW_DAMAGE.
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1309 extends class_1297 {
    private float health = 20.0F;
    protected final Map<class_6880, class_1293> effects = new ConcurrentHashMap<>();

    public class_1309(String type, class_3218 world) {
        super(type, world);
    }

    public float getHealth() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    public float method_6063() {
        return 20.0F;
    }

    /** Damage as Minecraft deals it: ALLOW_DAMAGE first, then the health drops. */
    public boolean damage(class_1282 source, float amount) {
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        method_6033(health - amount);
        return true;
    }

    public boolean method_6012() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    public boolean method_6016(class_6880 effect) {
        return effects.remove(effect) != null;
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.type, effect);
        return true;
    }

    public java.util.Collection<class_1293> getEffects() {
        return effects.values();
    }

    public class_1799 method_6047() {
        return class_1799.field_8037;
    }

    /**
     * The random teleport of chorus fruit: goes down from the target to the first block with ground
     * under it and lands there when two blocks of room are free; with no such ground it stays put.
     */
    public boolean method_6082(double x, double y, double z, boolean particles) {
        for (class_2338 pos = class_2338.ofFloored(x, y, z); pos.method_10264() > -64; pos = pos.method_10069(0, -1, 0)) {
            if (!world.method_8320(pos.method_10069(0, -1, 0)).method_26215()) {
                boolean room = world.method_8320(pos).method_26215() && world.method_8320(pos.method_10069(0, 1, 0)).method_26215();
                if (room) {
                    setPosition(x, y - (Math.floor(y) - pos.method_10264()), z);
                }
                return room;
            }
        }
        return false;
    }
}

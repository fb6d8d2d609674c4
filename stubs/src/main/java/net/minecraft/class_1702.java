// Stand-in for Minecraft (not served here): HungerManager.
package net.minecraft;

public class class_1702 {
    int foodLevel = 20;
    float saturation = 5.0F;

    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void method_7581(float saturation) {
        this.saturation = saturation;
    }

    /**
     * Minecraft's HungerManager has no such toString.
     */
    @Override
    public String toString() {
        return foodLevel + " (saturation " + saturation + ")";
    }
}

// Stand-in for Minecraft (not served here): StatusEffectInstance.
package net.minecraft;

public class class_1293 {
    final class_6880 type;
    final int duration;
    final int amplifier;

    /**
     * Drops ambient and both display flags; Minecraft keeps them.
     */
    public class_1293(class_6880 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() {
        return type.id() + " " + duration + "t";
    }
}

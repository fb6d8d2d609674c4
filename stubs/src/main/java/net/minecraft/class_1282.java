// Stand-in for Minecraft (not served here): DamageSource, named by what dealt the damage.
package net.minecraft;

public record class_1282(String name) {
}

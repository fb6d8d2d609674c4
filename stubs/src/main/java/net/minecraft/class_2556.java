// Stand-in for Minecraft (not served here): MessageType and its Parameters, as chat events hand them on.
package net.minecraft;

public class class_2556 {
    public static class class_7602 {
    }
}

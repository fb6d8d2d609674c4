// Stand-in for Minecraft (not served here): Packet sent to a client; the stand-in prints what it shows.
package net.minecraft;

public interface class_2596 {
    String describe();
}

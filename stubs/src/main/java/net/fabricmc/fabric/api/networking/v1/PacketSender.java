// Stand-in for Fabric API (not served here): the packet sender handed to join listeners; src/ calls nothing on it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}

// Stand-in for Minecraft (not served here): PlayerRemoveS2CPacket, which takes players off the receiver's player list.
package net.minecraft;

import net.minecraft.server.Main;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

public record class_7828(List<UUID> profileIds) implements class_2596 {
    @Override
    public String describe() {
        return "(player list) removed " + profileIds.stream().map(Main::playerName).collect(Collectors.joining(", "));
    }
}

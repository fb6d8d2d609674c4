// Stand-in for Minecraft (not served here): ClearTitleS2CPacket.
package net.minecraft;

public record class_5888(boolean reset) implements class_2596 {
    @Override
    public String describe() {
        return "(title cleared)";
    }
}

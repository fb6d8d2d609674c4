// Stand-in for Minecraft (not served here): SubtitleS2CPacket.
package net.minecraft;

public record class_5903(class_2561 text) implements class_2596 {
    @Override
    public String describe() {
        return "(subtitle) " + text.getString();
    }
}

// Stand-in for Minecraft (not served here): TitleS2CPacket.
package net.minecraft;

public record class_5904(class_2561 text) implements class_2596 {
    @Override
    public String describe() {
        return "(title) " + text.getString();
    }
}

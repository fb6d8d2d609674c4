// Stand-in for Minecraft (not served here): TitleFadeS2CPacket.
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements class_2596 {
    @Override
    public String describe() {
        return "(title times) " + fadeIn + " " + stay + " " + fadeOut;
    }
}

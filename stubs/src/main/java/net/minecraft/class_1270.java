// Stand-in for Minecraft (not served here): ScreenHandlerFactory, builds the view a player opens.
package net.minecraft;

@FunctionalInterface
public interface class_1270 {
    class_1707 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}

// Stand-in for Minecraft (not served here): NamedScreenHandlerFactory, a view with a title.
package net.minecraft;

public interface class_3908 extends class_1270 {
    class_2561 getDisplayName();
}

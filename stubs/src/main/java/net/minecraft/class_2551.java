// Stand-in for Minecraft (not served here): WallSignBlock, a sign mounted on a wall.
package net.minecraft;

public class class_2551 extends class_2478 {
    public class_2551(String id) {
        super(id);
    }
}

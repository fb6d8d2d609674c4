// Stand-in for Minecraft (not served here): GenericContainerScreenHandler, a chest view over an inventory.
package net.minecraft;

public class class_1707 {
    private final class_1263 inventory;
    private final int rows;

    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        this.inventory = inventory;
        this.rows = rows;
    }

    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {
        return new class_1707(class_3917.GENERIC_9X3, syncId, playerInventory, inventory, 3);
    }

    public class_1263 getInventory() {
        return inventory;
    }

    public int getRows() {
        return rows;
    }
}

// Stand-in for Minecraft (not served here): GenericContainerScreenHandler, a chest view over an inventory.
package net.minecraft;

public class class_1707 {
    private final class_1661 playerInventory;
    private final class_1263 inventory;
    private final int rows;

    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        this.playerInventory = playerInventory;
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

    /**
     * A shift-click on a slot of the viewer's own inventory, as Minecraft moves it: first it tops up
     * the view's stacks of the same item in place, marking the view dirty, then fills empty slots.
     */
    public void quickMoveFromPlayer(int playerSlot) {
        class_1799 stack = playerInventory.method_5438(playerSlot);
        for (int i = 0; i < rows * 9 && !stack.method_7960(); i++) {
            class_1799 target = inventory.method_5438(i);
            if (!target.method_7960() && target.canStackWith(stack) && target.method_7947() < 64) {
                int moved = Math.min(64 - target.method_7947(), stack.method_7947());
                target.setCount(target.method_7947() + moved);
                stack.setCount(stack.method_7947() - moved);
                inventory.method_5431();
            }
        }
        for (int i = 0; i < rows * 9 && !stack.method_7960(); i++) {
            if (inventory.method_5438(i).method_7960()) {
                inventory.method_5447(i, stack.method_7971(stack.method_7947()));
                inventory.method_5431();
            }
        }
        if (stack.method_7960()) {
            playerInventory.method_5447(playerSlot, class_1799.field_8037);
        }
    }
}

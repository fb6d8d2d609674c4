// Stand-in for Minecraft (not served here): PlayerEntity, with profile, inventory, ender chest and hunger.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private final class_1730 enderChest = new class_1730();
    private final class_1702 hunger = new class_1702();

    protected class_1657(class_3218 world, GameProfile profile) {
        super("player", world);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1730 method_7274() {
        return enderChest;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    @Override
    public class_1799 method_6047() {
        return inventory.getMainHandStack();
    }

    public boolean method_7270(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    public abstract void method_7353(class_2561 message, boolean overlay);

    public abstract boolean method_64475(int level);

    public abstract boolean method_68878();

    /**
     * This is abstract here, while Minecraft's PlayerEntity returns an empty OptionalInt and
     * leaves opening screens to the server player.
     */
    public abstract OptionalInt method_17355(class_3908 factory);
}

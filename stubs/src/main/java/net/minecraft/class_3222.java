// Stand-in for Minecraft (not served here): ServerPlayerEntity; what it is sent is printed, prefixed
// with its name.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import java.util.OptionalInt;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;
    public final class_3225 field_13974 = new class_3225();
    private final MinecraftServer server;
    private final int permissionLevel;
    private int nextSyncId = 1;
    private class_1707 openScreen;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, int permissionLevel, int latency) {
        super(world, profile);
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.field_13987 = new class_3244(server, this, latency);
    }

    public class_3218 method_51469() {
        return world;
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    @Override
    public boolean method_64475(int level) {
        return permissionLevel >= level;
    }

    public boolean method_7336(class_1934 gameMode) {
        if (field_13974.gameMode == gameMode) {
            return false;
        }
        // Only records the mode, unlike Minecraft, which also updates abilities and tells the
        // client and other players.
        field_13974.gameMode = gameMode;
        return true;
    }

    @Override
    public boolean method_7325() {
        return field_13974.gameMode == class_1934.field_9219;
    }

    @Override
    public boolean method_68878() {
        return field_13974.gameMode == class_1934.field_9220;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        Main.print(method_7334().getName(), (overlay ? "(action bar) " : "") + message.getString());
    }

    public void method_64398(class_2561 message) {
        method_7353(message, false);
    }

    @Override
    public OptionalInt method_17355(class_3908 factory) {
        // Counts up without bound, unlike Minecraft, which first closes any open screen and wraps
        // the sync id from 1 to 100.
        int syncId = nextSyncId++;
        openScreen = factory.createMenu(syncId, method_31548(), this);
        class_1263 inventory = openScreen.getInventory();
        StringBuilder slots = new StringBuilder();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) {
                slots.append(slots.length() == 0 ? "" : ", ").append(i).append(": ").append(inventory.method_5438(i));
            }
        }
        Main.print(method_7334().getName(), "(screen) " + factory.getDisplayName().getString() + " [" + openScreen.getRows() * 9 + " slots] " + slots);
        return OptionalInt.of(syncId);
    }

    public class_1707 getOpenScreen() {
        return openScreen;
    }
}

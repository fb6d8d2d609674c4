/*
 * Checks PermissionHelper.hasPermission against new players built at fixed levels. Each listed
 * node passes at its level and fails one level below. A node that matches none, such as one
 * differing only in case, falls back to needing level 2.
 */
package com.welriria;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.welriria.util.PermissionHelper;

import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** Job 39: PermissionHelper maps each permission node to an operator level. */
class PermissionHelperTest {
    private static final MinecraftServer SERVER = new MinecraftServer();

    /**
     * Each call makes a separate player with a random UUID and the given level, so the checks
     * share no player.
     */
    private static class_3222 player(int level) {
        return new class_3222(SERVER, SERVER.method_3847(class_1937.field_25179), new GameProfile(UUID.randomUUID(), "P" + level), level, 0);
    }

    @Test
    void eachNodeNeedsItsLevel() {
        assertTrue(PermissionHelper.hasPermission(player(0), "com.welriria.home"));
        assertFalse(PermissionHelper.hasPermission(player(0), "com.welriria.warn"));
        assertTrue(PermissionHelper.hasPermission(player(1), "com.welriria.seen"));
        assertFalse(PermissionHelper.hasPermission(player(1), "com.welriria.ban"));
        assertTrue(PermissionHelper.hasPermission(player(2), "com.welriria.ban"));
        assertFalse(PermissionHelper.hasPermission(player(2), "com.welriria.homecheck"));
        assertTrue(PermissionHelper.hasPermission(player(3), "com.welriria.homecheck"));
    }

    @Test
    void unknownNodesNeedLevelTwo() {
        // Ban with a capital B matches no known node, so level 1 fails and level 2 passes, as for
        // any unknown node.
        assertFalse(PermissionHelper.hasPermission(player(1), "com.welriria.Ban"));
        assertTrue(PermissionHelper.hasPermission(player(2), "com.welriria.Ban"));
    }
}

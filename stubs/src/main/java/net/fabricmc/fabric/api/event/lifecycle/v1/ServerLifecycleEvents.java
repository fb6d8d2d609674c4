// Stand-in for Fabric API (not served here): the server lifecycle events src/ registers on; the stand-in server fires them.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {
    }

    /** Fired once the server has started and is about to tick. */
    public static final Event<ServerStarted> SERVER_STARTED = EventFactory.createArrayBacked(ServerStarted.class,
            listeners -> server -> {
                for (ServerStarted listener : listeners) {
                    listener.onServerStarted(server);
                }
            });

    /** Fired when the server begins to stop, before its players are disconnected. */
    public static final Event<ServerStopping> SERVER_STOPPING = EventFactory.createArrayBacked(ServerStopping.class,
            listeners -> server -> {
                for (ServerStopping listener : listeners) {
                    listener.onServerStopping(server);
                }
            });

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}

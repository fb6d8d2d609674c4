// Stand-in for Fabric API (not served here): the chat/command message events src/ registers on; the stand-in server fires them.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2168;
import net.minecraft.class_2556;
import net.minecraft.class_3222;
import net.minecraft.class_7471;

public final class ServerMessageEvents {
    private ServerMessageEvents() {
    }

    /** Fired before a player's chat message is broadcast; false from any listener drops it. */
    public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = EventFactory.createArrayBacked(AllowChatMessage.class,
            listeners -> (message, sender, params) -> {
                for (AllowChatMessage listener : listeners) {
                    if (!listener.allowChatMessage(message, sender, params)) {
                        return false;
                    }
                }
                return true;
            });

    /** Fired before a command's message (e.g. /say) is broadcast; false from any listener drops it. */
    public static final Event<AllowCommandMessage> ALLOW_COMMAND_MESSAGE = EventFactory.createArrayBacked(AllowCommandMessage.class,
            listeners -> (message, source, params) -> {
                for (AllowCommandMessage listener : listeners) {
                    if (!listener.allowCommandMessage(message, source, params)) {
                        return false;
                    }
                }
                return true;
            });

    @FunctionalInterface
    public interface AllowChatMessage {
        boolean allowChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params);
    }

    @FunctionalInterface
    public interface AllowCommandMessage {
        boolean allowCommandMessage(class_7471 message, class_2168 source, class_2556.class_7602 params);
    }
}

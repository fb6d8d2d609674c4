// Stand-in for Minecraft's dedicated server start (not served here): fires the command registration and
// SERVER_STARTED as Fabric API does, runs the server, and reads console lines: /commands as the console,
// and verbs that stand for what players do in the game. Everything anyone is sent is printed, one line
// each, prefixed with who sees it. On stop it fires SERVER_STOPPING, then disconnects every player.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1548;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2478;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_268;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3336;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_5454;
import net.minecraft.class_7157;
import net.minecraft.class_7471;
import net.minecraft.class_7924;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Of Fabric API's server lifecycle events, only SERVER_STARTED and SERVER_STOPPING fire in this
 * stub. Fabric API on a real server also fires SERVER_STARTING before start-up completes and
 * SERVER_STOPPED once shutdown ends, and neither fires here.
 */
public final class Main {
    private static final String USAGE = "Usage: /<command> | join <name> [level] [ping] | leave <name> | as <name> <text> | "
            + "move <name> x y z [yaw pitch] | setblock [world] x y z <block> [line1|line2|line3|line4] | break|use|attack <name> x y z | "
            + "useitem <name> | give <name> <item> [count] | hotbar <name> <0-8> | spawn <creeper|item> x y z [world] | explode <id> | "
            + "portal <name> <overworld|the_nether|the_end> | damage <name> <amount> | respawn <name> | tick [n] | "
            + "show <name> | show world [world] [x y z] | take|shift <name> <slot> | stop";
    private static PrintStream out = System.out;
    private static MinecraftServer server;
    private static CommandDispatcher<class_2168> dispatcher;

    private Main() {
    }

    public static synchronized void print(String who, String text) {
        for (String line : text.replaceAll("\u00a7.", "").split("\n")) {
            out.println("[" + who + "] " + line);
        }
        out.flush();
    }

    /** The name of an online player, else the id; the stand-in packets name players with it. */
    public static String playerName(UUID id) {
        class_3222 player = server.method_3760().method_14602(id);
        return player == null ? id.toString() : player.method_7334().getName();
    }

    /** Starts the server after the mod's onInitialize and runs it until stop or the end of the input. */
    public static void run(InputStream in, PrintStream output) {
        out = output;
        server = new MinecraftServer();
        dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() { }, class_2170.class_5364.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        print("console", "Server started. " + USAGE);
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line = lines.readLine(); line != null && !line.trim().equals("stop"); line = lines.readLine()) {
                    String typed = line.trim();
                    if (!typed.isEmpty()) {
                        server.executeConsoleLine(() -> handle(typed));
                    }
                }
            } catch (IOException e) {
                print("console", "(error) " + e);
            }
            server.executeConsoleLine(() -> server.method_3747(false));
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        server.runLoop();
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3222 player : List.copyOf(server.method_3760().method_14571())) {
            server.disconnect(player, class_2561.method_43470("Server closed"));
        }
        server.flushDisconnects();
        print("console", "Server stopped");
    }

    private static void handle(String line) {
        if (line.startsWith("/")) {
            execute(line.substring(1), new class_2168(server, null, "Server", 4));
            return;
        }
        String[] args = line.split("\\s+");
        try {
            switch (args[0]) {
                case "join" -> join(args[1], args.length > 2 ? Integer.parseInt(args[2]) : 0, args.length > 3 ? Integer.parseInt(args[3]) : 0);
                case "leave" -> server.disconnect(player(args[1]), class_2561.method_43470("left the game"));
                case "as" -> as(player(args[1]), line.split("\\s+", 3)[2]);
                case "move" -> move(player(args[1]), args);
                case "setblock" -> setblock(args);
                case "break" -> breakBlock(player(args[1]), pos(args, 2));
                case "use", "attack" -> interact(args[0], player(args[1]), pos(args, 2));
                case "useitem" -> useItem(player(args[1]));
                case "give" -> give(player(args[1]), args[2], args.length > 3 ? Integer.parseInt(args[3]) : 1);
                case "hotbar" -> {
                    player(args[1]).method_31548().field_7545 = Integer.parseInt(args[2]);
                    print("console", args[1] + " selected hotbar slot " + args[2]);
                }
                case "spawn" -> spawn(args);
                case "explode" -> explode(Integer.parseInt(args[1]));
                case "portal" -> portal(player(args[1]), world(args[2]));
                case "damage" -> damage(player(args[1]), Float.parseFloat(args[2]));
                case "respawn" -> respawn(player(args[1]));
                case "tick" -> {
                    int count = args.length > 1 ? Integer.parseInt(args[1]) : 1;
                    for (int i = 0; i < count; i++) {
                        server.tick();
                    }
                }
                case "show" -> show(args);
                case "take" -> take(player(args[1]), Integer.parseInt(args[2]));
                case "shift" -> shift(player(args[1]), Integer.parseInt(args[2]));
                default -> print("console", USAGE);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("console", e instanceof IndexOutOfBoundsException || e.getMessage() == null ? USAGE : e.getMessage());
        }
    }

    private static void execute(String command, class_2168 source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
            e.printStackTrace();
        }
    }

    private static class_3222 player(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    private static class_3218 world(String name) {
        class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(name)));
        if (world == null) {
            throw new IllegalArgumentException("No world " + name + ": overworld, the_nether or the_end");
        }
        return world;
    }

    private static class_2338 pos(String[] args, int from) {
        return class_2338.ofFloored(Double.parseDouble(args[from]), Double.parseDouble(args[from + 1]), Double.parseDouble(args[from + 2]));
    }

    private static String describe(class_2338 pos) {
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }

    private static void join(String name, int level, int latency) {
        if (server.method_3760().method_14566(name) != null) {
            throw new IllegalArgumentException(name + " is already online");
        }
        // Every player gets the offline-mode UUID, derived from "OfflinePlayer:" plus the name, as
        // an offline-mode server computes it. An online-mode server would use the authenticated
        // account's UUID instead.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3336 ban = server.method_3760().method_14563().get(profile);
        if (ban != null) {
            print(name, "(disconnected) You are banned from this server.\nReason: " + ban.getReason()
                    + (ban.getExpiry() != null ? "\nYour ban will be removed on " + ban.getExpiry() : ""));
            return;
        }
        server.method_3793().add(profile);
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        class_3222 player = new class_3222(server, overworld, profile, level, latency);
        class_2338 spawn = overworld.method_43126();
        player.setPosition(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        server.method_3760().method_14571().add(player);
        overworld.addEntity(player);
        print("console", name + " joined the game");
        // Of Fabric API's play connection events, only JOIN fires on joining here. INIT, which
        // Fabric API fires earlier when the play network handler is set up, never fires in this
        // stub.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
    }

    private static void as(class_3222 player, String text) {
        class_7471 message = new class_7471(text);
        if (text.startsWith("/")) {
            // Fabric API fires ALLOW_COMMAND_MESSAGE only for the message that /say, /me or /teammsg
            // broadcasts, never for a typed command, and this server has none of those three.
            execute(text.substring(1), class_2168.of(player));
        } else if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(message, player, new class_2556.class_7602())) {
            // A real server broadcasts an allowed chat line as a signed chat message with its
            // message type. This stub sends the text "<name> text" as a plain broadcast instead.
            server.method_3760().method_43514(class_2561.method_43470("<" + player.method_7334().getName() + "> " + text), false);
        }
    }

    private static void move(class_3222 player, String[] args) {
        player.setPosition(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
        if (args.length > 6) {
            player.method_36456(Float.parseFloat(args[5]));
            player.method_36457(Float.parseFloat(args[6]));
        }
    }

    private static void setblock(String[] args) {
        boolean named = !args[1].matches("-?[0-9.]+");
        class_3218 world = named ? world(args[1]) : server.method_3847(class_1937.field_25179);
        int at = named ? 2 : 1;
        class_2338 pos = pos(args, at);
        class_2248 block = class_2246.byName(args[at + 3]);
        if (block == null) {
            throw new IllegalArgumentException("Unknown block " + args[at + 3] + ": " + class_2246.names());
        }
        world.method_8501(pos, block.method_9564());
        if (block instanceof class_2478) {
            String text = String.join(" ", Arrays.copyOfRange(args, at + 4, args.length));
            world.setBlockEntity(new class_2625(pos, text.split("\\|")));
        }
        print("console", "Placed " + block + " at " + describe(pos) + " in " + world.method_27983().method_29177());
    }

    private static void breakBlock(class_3222 player, class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        String name = player.method_7334().getName();
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            // When BEFORE refuses, Fabric API also fires PlayerBlockBreakEvents.CANCELED. This
            // stub only prints the refusal and fires no CANCELED event.
            print("console", name + " could not break " + state.method_26204() + " at " + describe(pos));
            return;
        }
        world.method_8501(pos, class_2246.field_10124.method_9564());
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, state, blockEntity);
        print("console", name + " broke " + state.method_26204() + " at " + describe(pos) + ", now " + world.method_8320(pos).method_26204());
    }

    private static void interact(String verb, class_3222 player, class_2338 pos) {
        class_3218 world = player.method_51469();
        // Only the callback runs here, and its result is only reported. Unlike the game, nothing
        // applies vanilla block use or attack behaviour afterwards, whatever the callback returns.
        class_1269 result = verb.equals("use")
                ? UseBlockCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, new class_3965(pos))
                : AttackBlockCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND, pos, class_2350.UP);
        print("console", player.method_7334().getName() + " " + verb + " " + world.method_8320(pos).method_26204() + " at " + describe(pos)
                + ": " + (result == class_1269.field_5814 ? "refused" : "went ahead"));
    }

    private static void useItem(class_3222 player) {
        // As with blocks, only the callback's result is reported, and no vanilla item use follows.
        class_1269 result = UseItemCallback.EVENT.invoker().interact(player, player.method_51469(), class_1268.MAIN_HAND);
        print("console", player.method_7334().getName() + " use " + player.method_6047() + ": " + (result == class_1269.field_5814 ? "refused" : "went ahead"));
    }

    private static void give(class_3222 player, String item, int count) {
        class_1799 stack = new class_1799(class_1802.byId(item), count);
        String given = stack.toString();
        player.method_31548().method_7394(stack);
        print("console", "Gave " + given + " to " + player.method_7334().getName());
    }

    private static void spawn(String[] args) {
        class_3218 world = args.length > 5 ? world(args[5]) : server.method_3847(class_1937.field_25179);
        class_1297 entity = switch (args[1]) {
            case "creeper" -> new class_1548(world);
            case "item" -> new class_1542(world, new class_1799(class_1802.byId("cobblestone")));
            default -> throw new IllegalArgumentException("spawn creeper|item x y z [world]");
        };
        entity.setPosition(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
        world.addEntity(entity);
        print("console", "Spawned " + entity + " in " + world.method_27983().method_29177() + (entity.isRemoved() ? ", removed at once" : ""));
    }

    private static void explode(int id) {
        for (class_3218 world : server.method_3738()) {
            for (class_1297 entity : world.getEntities()) {
                if (entity.getId() == id && entity instanceof class_1548 creeper) {
                    int before = world.getExplosionCount();
                    creeper.method_7006();
                    if (world.getExplosionCount() == before) {
                        print("console", "creeper #" + id + " did not explode" + (creeper.isRemoved() ? " and is gone" : ""));
                    }
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No creeper #" + id);
    }

    private static void portal(class_3222 player, class_3218 target) {
        player.method_5731(new class_5454(target, new class_243(player.method_23317(), player.method_23318(), player.method_23321()),
                player.method_36454(), player.method_36455()));
        print("console", player.method_7334().getName() + " is in " + player.method_51469().method_27983().method_29177());
    }

    private static void damage(class_3222 player, float amount) {
        boolean dealt = player.damage(new class_1282("generic"), amount);
        print("console", player.method_7334().getName() + (dealt ? " took " + amount + " damage" : " took no damage") + ", health " + player.getHealth());
    }

    private static void respawn(class_3222 player) {
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        class_2338 spawn = overworld.method_43126();
        player.method_6033(player.method_6063());
        player.moveToWorld(overworld, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5);
        // A real respawn builds a new player entity, so AFTER_RESPAWN receives two distinct
        // objects as old and new player. This stub passes the same object for both.
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, player, false);
        print("console", player.method_7334().getName() + " respawned");
    }

    private static void show(String[] args) {
        if (args[1].equals("world")) {
            boolean named = args.length > 2 && !args[2].matches("-?[0-9.]+");
            class_3218 world = named ? world(args[2]) : server.method_3847(class_1937.field_25179);
            int at = named ? 3 : 2;
            class_2338 center = args.length > at + 2 ? pos(args, at) : world.method_43126();
            String name = world.method_27983().method_29177().toString();
            print("console", name + ": time " + world.getTimeOfDay() + ", weather " + world.describeWeather() + ", spawn "
                    + describe(world.method_43126()) + " angle " + world.method_43127());
            print("console", name + ": entities " + world.getEntities());
            print("console", name + ": blocks near " + describe(center) + " " + world.blocksNear(center, 8));
            return;
        }
        class_3222 player = player(args[1]);
        String name = player.method_7334().getName();
        class_268 team = server.method_3845().method_1164(name);
        print("console", String.format("%s: %s %.2f %.2f %.2f yaw %.1f pitch %.1f, mode %s, health %.1f, food %s, fire %d, air %d",
                name, player.method_51469().method_27983().method_29177(), player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455(), player.field_13974.method_14257().displayName(), player.getHealth(),
                player.method_7344(), player.getFireTicks(), player.getAir()));
        print("console", name + ": effects " + player.getEffects() + ", custom name "
                + (player.getCustomName() == null ? "none" : player.getCustomName().getString()) + ", team " + (team == null ? "none" : team));
        print("console", name + ": inventory " + slots(player.method_31548()));
        print("console", name + ": ender chest " + slots(player.method_7274()));
    }

    private static String slots(net.minecraft.class_1263 inventory) {
        StringBuilder slots = new StringBuilder("[");
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) {
                slots.append(slots.length() == 1 ? "" : ", ").append(i).append(": ").append(inventory.method_5438(i));
            }
        }
        return slots.append("]").toString();
    }

    private static void take(class_3222 player, int slot) {
        class_1707 screen = player.getOpenScreen();
        if (screen == null) {
            throw new IllegalArgumentException(player.method_7334().getName() + " has no open screen");
        }
        class_1799 taken = screen.getInventory().method_5441(slot);
        String description = taken.toString();
        player.method_31548().method_7394(taken);
        print("console", player.method_7334().getName() + " took " + description + " from slot " + slot);
    }

    private static void shift(class_3222 player, int slot) {
        class_1707 screen = player.getOpenScreen();
        if (screen == null) {
            throw new IllegalArgumentException(player.method_7334().getName() + " has no open screen");
        }
        String description = player.method_31548().method_5438(slot).toString();
        screen.quickMoveFromPlayer(slot);
        print("console", player.method_7334().getName() + " shift-clicked " + description + " from own slot " + slot);
    }
}

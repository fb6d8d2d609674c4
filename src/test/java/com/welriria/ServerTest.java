/*
 * Exercises server upkeep through TestServer: spawn and its protection, creeper and mob switches,
 * dimension locks, clearlag, auto-restart, maintenance, broadcasts, info commands, playtime,
 * teams, mail and the update notice. Most tests use one scripted run. Tests of saved settings call
 * run a second time to check that the next start reads back what the first one wrote.
 * Timing-dependent tests keep a TestServer open and await its lines. The regex constants absorb
 * values that change with elapsed time.
 */
package com.welriria;

import static com.welriria.TestServer.has;
import static com.welriria.TestServer.lacks;
import static com.welriria.TestServer.matches;
import static com.welriria.TestServer.run;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 27 to 38: server upkeep, and the saved settings that must survive a restart. */
class ServerTest {
    /** The countdown after /clearlag on 5: 0 to 300 seconds, however long the run takes. */
    private static final String NEXT_CLEAR_WITHIN_5_MINUTES = "\\[console] Next clear in: (300|[12]?\\d?\\d) seconds";
    /** A playtime of one second or more ("1s", "12s", "1m 5s"), never "0s". */
    private static final String PLAYTIME_OF_A_SECOND_OR_MORE = "Your playtime: ([1-9]\\d*[dhms] ?)+";

    @BeforeEach
    void clean() throws Exception {
        TestServer.clean();
    }

    @Test
    void spawnsetSendsSpawnFirstJoinAndRespawnThere() throws Exception {
        // Admin sets the spawn at 100 70 -20 facing yaw 90 pitch 10. Steve's first join, his
        // respawn after 30 damage and his /spawn must each put him there.
        List<String> out = run("join Admin 3", "move Admin 100 70 -20 90 10", "as Admin /spawnset", "join Steve", "show Steve",
                "move Steve 0 64 0", "damage Steve 30", "respawn Steve", "show Steve", "move Steve 5 64 5", "as Steve /spawn", "show Steve");
        has(out, "[Admin] [Spawn] Spawn point set to 100, 70, -20 in overworld (saved persistently)",
                "[Steve] [Spawn] Teleported to spawn at 100.0, 70.0, -20.0");
        // The script has three show steps, and each must report the spawn with its yaw and pitch.
        assertShownThreeTimesAt(out, "[console] Steve: minecraft:overworld 100.00 70.00 -20.00 yaw 90.0 pitch 10.0");
    }

    private static void assertShownThreeTimesAt(List<String> out, String fragment) {
        // Counts the lines that contain the fragment. Exactly three are required, so a missing or
        // extra placement fails with all the output printed.
        if (out.stream().filter(line -> line.contains(fragment)).count() != 3) {
            org.junit.jupiter.api.Assertions.fail("Not three lines with \"" + fragment + "\" in:\n" + String.join("\n", out));
        }
    }

    @Test
    void savedSpawnIsLoadedAtTheNextStart() throws Exception {
        // The first run only saves the spawn. The second must load it, placing Steve there and,
        // once protection is on, guarding the block next to it.
        run("join Admin 3", "move Admin 100 70 -20", "as Admin /spawnset");
        List<String> out = run("join Steve", "show Steve", "/spawnprotect on", "setblock 101 70 -20 stone", "break Steve 101 70 -20");
        has(out, "[console] Steve: minecraft:overworld 100.00 70.00 -20.00", "[console] Steve could not break minecraft:stone at 101 70 -20");
    }

    @Test
    void firstJoinSpawnAndSeenDoNotDependOnJoinMessages() throws Exception {
        run("join Admin 3", "move Admin 100 70 -20", "as Admin /spawnset");
        Path config = Paths.get("config/welriria.json");
        // Join messages are switched off in the saved config between runs, to show that first-join
        // spawning and /seen still work without them.
        Files.writeString(config, Files.readString(config).replace("\"enableJoinMessages\": true", "\"enableJoinMessages\": false"));
        List<String> out = run("join Steve", "show Steve", "/seen Steve", "join Admin 3");
        // The loaded notice must still reach Admin on join, while the is-now-online message is
        // absent.
        has(out, "[console] Steve: minecraft:overworld 100.00 70.00 -20.00", "[console] Steve is currently online!",
                "[Admin] [Valx' Essential] Version 1.3.0 Enhanced Beta 1 successfully loaded.");
        lacks(out, "is now online");
    }

    @Test
    void spawnProtectionRefusesBreaksAndCreepersNearSpawn() throws Exception {
        // Stone at 3 64 3 lies near the spawn and stone at 40 64 40 lies outside it. Under
        // protection the first creeper is removed without exploding. After /spawnprotect off, the
        // second creeper breaks one block.
        List<String> out = run("join Admin 3", "as Admin /spawnset", "/spawnprotect on", "setblock 3 64 3 stone", "setblock 40 64 40 stone",
                "break Admin 3 64 3", "break Admin 40 64 40", "spawn creeper 2 64 2", "explode 2", "/spawnprotect off",
                "/spawnprotect status", "spawn creeper 2 64 2", "explode 3");
        has(out, "[Admin] [Valx' Essential] You cannot break blocks in the protected spawn area!",
                "[console] Admin could not break minecraft:stone at 3 64 3", "[console] Admin broke minecraft:stone at 40 64 40",
                "[console] creeper #2 did not explode and is gone", "[console] [Orin' Essential] Status: Disabled",
                "[console] Explosion at 2.0 64.0 2.0 in minecraft:overworld (power 3.0): 1 blocks broken");
    }

    @Test
    void essentialSwitchesCreeperExplosionsAndMobs() throws Exception {
        // Toggles creeper block damage, then mob spawning. Creeper #3, spawned while spawning is
        // off, is removed at once. killall then removes the one mob but leaves item #5 in the
        // world.
        List<String> out = run("setblock 1 64 1 stone", "/essential creeper explosion off", "spawn creeper 0 64 0", "explode 1",
                "/essential creeper explosion on", "spawn creeper 0 64 0", "explode 2", "/essential mob spawn off", "spawn creeper 9 64 9",
                "/essential mob spawn on", "spawn creeper 9 64 9", "spawn item 9 64 9", "/essential mob killall", "show world",
                "/essential status");
        has(out, "[console] Explosion at 0.0 64.0 0.0 in minecraft:overworld (power 3.0): 0 blocks broken",
                "[console] Explosion at 0.0 64.0 0.0 in minecraft:overworld (power 3.0): 1 blocks broken",
                "[console] Spawned creeper #3 at 9.0 64.0 9.0 in minecraft:overworld, removed at once",
                "[console] [Valx' Essential] Killed 1 mobs", "[console] minecraft:overworld: entities [item #5 at 9.0 64.0 9.0",
                "[console] [Essential] - Creeper explosions: ", "[console] [Essential] - Mob spawning: ");
    }

    @Test
    void lockedDimensionsKeepPlayersOut() throws Exception {
        // With the nether locked, both the portal step and using a nether_portal block are refused
        // and Steve stays in the overworld. After unlock, the portal step moves him.
        List<String> out = run("join Steve", "/dimensions lock nether", "portal Steve the_nether", "setblock 3 64 3 nether_portal",
                "use Steve 3 64 3", "/dimensions status", "/dimensions unlock nether", "portal Steve the_nether");
        has(out, "[Steve] [Valx' Essential] Access to Nether is currently locked!", "[console] Steve is in minecraft:overworld",
                "[Steve] [Valx' Essential] The Nether portal is currently locked!", "[console] Steve use minecraft:nether_portal at 3 64 3: refused",
                "[console] - Nether: Locked", "[console] Steve is in minecraft:the_nether");
    }

    @Test
    void clearlagClearsItemsAndKeepsItsSchedule() throws Exception {
        // /clearlag now removes the item but keeps creeper #2, and the schedule set with on 5 must
        // carry into the following runs.
        List<String> out = run("spawn item 0 64 0", "spawn creeper 1 64 1", "/clearlag now", "show world", "/clearlag on 5", "/clearlag status");
        has(out, "[console] [Valx' Essential] Cleared 1 items from all dimensions", "[console] minecraft:overworld: entities [creeper #2",
                "[console] [Valx' Essential] Status: Enabled (every 5 minutes)");
        matches(out, NEXT_CLEAR_WITHIN_5_MINUTES);
        // A fresh run still reports a countdown, so the schedule is read back at start. Switching
        // it off then reports Disabled.
        matches(run("/clearlag status"), NEXT_CLEAR_WITHIN_5_MINUTES);
        has(run("/clearlag off", "/clearlag status"), "[console] [Valx' Essential] Status: Disabled");
    }

    @Test
    void autorestartKeepsItsUnitAndRestartStops() throws Exception {
        // Each run reads the interval saved by the run before, so the unit given, minutes or
        // hours, must be kept.
        has(run("/autorestart 30 minutes"), "[console] [Valx' Essential] Auto-restart enabled! Server will restart every 30 minutes.");
        has(run("/autorestart"), "[console] [Valx' Essential] Auto-restart is enabled - Interval: 30 minutes");
        has(run("/autorestart 2 hours", "/autorestart"), "Interval: 2 hours");
        has(run("/autorestart off", "/autorestart"), "[console] [Valx' Essential] Auto-restart is disabled");
        // /restart is checked on a live server, which is awaited until it reports that it stopped.
        try (TestServer server = new TestServer()) {
            server.send("join Steve", "/restart");
            server.await("[Steve] [Valx' Essential] Server restarting now!");
            server.await("[console] Server stopped");
        }
    }

    @Test
    void autorestartKeepsOnlyTheLastIntervalSet() throws Exception {
        try (TestServer server = new TestServer()) {
            // Only the last interval may stay scheduled, so the earlier 6-minute settings,
            // including the one set after off, must leave no timer behind.
            server.send("join Admin 4", "/autorestart 6 minutes", "/autorestart off", "/autorestart 6 minutes", "/autorestart 7 minutes");
            server.await("[console] [Valx' Essential] Auto-restart enabled! Server will restart every 7 minutes.");
            // A 6-minute chain left pending would warn 60 s in; the 7-minute one warns at 120 s.
            Thread.sleep(65_000);
            lacks(server.lines, "Server restart in 5 minutes!");
        }
    }

    @Test
    void maintenanceLetsOnlyAllowedPlayersIn() throws Exception {
        // Steve is allowed, so he stays online when maintenance starts while Alex is disconnected.
        // Bob is refused until maintenance is off, and Admin at level 4 is never disconnected.
        List<String> out = run("join Admin 4", "join Steve", "join Alex", "/maintenance allow Steve", "/maintenance on", "join Bob",
                "/maintenance list", "/maintenance status", "as Steve still here", "/maintenance off", "join Bob", "as Bob hi");
        has(out, "[Alex] (disconnected) Server is in maintenance mode!", "[Bob] (disconnected) Server is in maintenance mode!",
                "[console] <Steve> still here", "[console] [Maintenance] Maintenance mode is enabled.", "[console] <Bob> hi");
        lacks(out, "[Admin] (disconnected) Server is in maintenance mode!");
    }

    @Test
    void alertAndClearchatReachEveryone() throws Exception {
        List<String> out = run("join Steve", "/alert hello everyone", "/clearchat");
        has(out, "[Steve] [ALERT] hello everyone", "[Steve] [STAFF] Chat has been cleared by staff");
    }

    @Test
    void listPingTpsSeenAndPlaytimeAnswer() throws Exception {
        // The third number after join is the ping, so Steve's /ping shows 7 and /ping Admin shows
        // 42. /seen works after Steve leaves and fails for a name never seen.
        List<String> out = run("join Admin 2 42", "join Steve 0 7", "/list", "as Steve /ping", "/ping Admin", "/tps", "leave Steve", "/seen Steve",
                "/seen Nobody", "as Admin /playtime");
        has(out, "[console] [Online Players] (2/20)", "[Steve] [Ping] Your ping: 7", "42", "[console] TPS: ", "[console] Player Steve was last seen: ",
                "[console] (error) [ValxEssential] Player Nobody not found in database!", "[Admin] Your playtime: ");
    }

    @Test
    void playtimePersistsAcrossJoins() throws Exception {
        try (TestServer server = new TestServer()) {
            server.send("join Steve");
            server.await("[console] Steve joined the game");
            // Sleeping just over a second makes the finished session at least 1s. The leave and
            // rejoin then show that the stored total outlasts the session.
            Thread.sleep(1100);
            server.send("leave Steve", "join Steve", "as Steve /playtime");
            server.await("[Steve] Your playtime: ");
            matches(server.lines, "\\[Steve] " + PLAYTIME_OF_A_SECOND_OR_MORE);
        }
    }

    @Test
    void playtimeOfAPlayerOnlineAtTheStopIsKept() throws Exception {
        // The server closes with Alex still online, so his session must be counted at shutdown for
        // the next run to show at least a second.
        try (TestServer server = new TestServer()) {
            server.send("join Alex");
            server.await("[console] Alex joined the game");
            Thread.sleep(1100);
        }
        matches(run("join Alex", "as Alex /playtime"), "\\[Alex] " + PLAYTIME_OF_A_SECOND_OR_MORE);
    }

    @Test
    void teamsFormInviteChatAndColourNametags() throws Exception {
        // Takes a team through create, invite, accept, deny, team chat, eject, leave and delete.
        // tick 100 advances the server before show Steve prints the valx_red team with its colour.
        List<String> out = run("join Admin", "join Steve", "join Alex", "as Admin /teams create red", "as Admin /teams invite Steve",
                "as Steve /teams invitations", "as Steve /teams accept red", "as Admin /teams invite Alex", "as Alex /teams deny red",
                "as Steve /teams chat hello team", "tick 100", "show Steve", "as Admin /teams info", "as Admin /teams eject Steve",
                "as Admin /teams list", "as Steve /teams leave", "as Admin /teams delete", "as Steve /teamtest");
        has(out, "[Admin] [Team] Team red created successfully!", "[Steve] - red", "[Admin] [Team] Steve: hello team",
                "team valx_red (colour field_1060", "[Admin] - Members (2): ", "[Admin] [Team] Team red deleted successfully",
                "[Steve] [TeamTest] This command works for all players!");
    }

    @Test
    void mailIsSentReadAndCleared() throws Exception {
        // Mail sent by Admin is read by Steve, and after a clear his inbox reports no mails.
        List<String> out = run("join Admin", "join Steve", "as Admin /mail send Steve hello there", "as Steve /mail", "as Steve /mail clear",
                "as Steve /mail");
        has(out, "[Admin] [Valx' Essential] Mail sent to Steve!", "hello there", "[Steve] [Valx' Essential] All mails cleared!",
                "[Steve] [Valx' Essential] You have no mails!");
    }

    @Test
    void updateNoticeReachesOperatorsOnly() throws Exception {
        // A local HTTP server on a free port answers /version with 9.9.9. The update check reaches
        // it through the welriria.updateUrl property set below.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/version", exchange -> {
            byte[] body = "9.9.9\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        // The earlier value of the property is kept so the finally block can put it back.
        String before = System.getProperty("welriria.updateUrl");
        System.setProperty("welriria.updateUrl", "http://127.0.0.1:" + http.getAddress().getPort() + "/version");
        try (TestServer server = new TestServer()) {
            server.send("join Steve", "join Admin 2");
            // Admin at level 2 must get the notice, while Steve at the default level must not.
            server.await("[Admin] [Valx' Essential] New Update available");
            lacks(server.lines, "[Steve] [Valx' Essential] New Update available");
        } finally {
            System.setProperty("welriria.updateUrl", before);
            http.stop(0);
        }
    }
}

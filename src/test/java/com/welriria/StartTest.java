/*
 * Checks start-up and the configuration files. It confirms that commands and listeners are
 * registered and that config files are written on a first run and read on the next. It also checks
 * that malformed files give way to defaults while homes and player data survive in .broken copies,
 * and that /vereload and the join and leave switches take effect.
 */
package com.welriria;

import static com.welriria.TestServer.has;
import static com.welriria.TestServer.lacks;
import static com.welriria.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 2: the start and the configuration files. */
class StartTest {
    @BeforeEach
    void clean() throws Exception {
        TestServer.clean();
    }

    @Test
    void startRegistersCommandsAndListeners() throws Exception {
        // A vanilla command and an unknown one show that the server's own dispatcher still works
        // beside the mod's commands.
        List<String> out = run("join Admin 4", "/day", "/nosuchcommand");
        has(out, "[Admin] [Valx' Essential] Version 1.3.0 Enhanced Beta 1 successfully loaded.",
                "[console] Time has been set to day", "[console] (error) Unknown or incomplete command");
    }

    @Test
    void configFilesAreWrittenThenRead() throws Exception {
        // An empty run only starts and stops the server, which leaves the default files in place
        // for the checks and edits below.
        run();
        Path commands = Paths.get("config/welriria_commands.json");
        for (String file : List.of("welriria.json", "welriria/autorestart.json", "welriria/mail.json", "welriria/hat.json",
                "welriria/skull.json", "welriria/troll.json")) {
            assertTrue(Files.exists(Paths.get("config", file)), file);
        }
        // Disabling warn and renaming sethome to sh must take effect on the next start, so /warn
        // becomes unknown and /sh sets a home.
        Files.writeString(commands, Files.readString(commands).replace("\"warnCommand\": true", "\"warnCommand\": false")
                .replace("\"sethomeCommandName\": \"sethome\"", "\"sethomeCommandName\": \"sh\""));
        Path hat = Paths.get("config/welriria/hat.json");
        // Lowering the hat level to 0 lets Steve, at the default level, wear the stone he is
        // given.
        Files.writeString(hat, Files.readString(hat).replace("\"permission_level\": 3", "\"permission_level\": 0"));
        List<String> out = run("/warn Steve spam", "join Steve", "as Steve /sh base", "give Steve stone", "as Steve /hat");
        has(out, "[console] (error) Unknown or incomplete command", "[Steve] [OrinEssential] Set home 'base'!",
                "[Steve] [Valx' Essential] Item equipped as hat!");
    }

    @Test
    void malformedFilesFallBackToDefaultsAndStoredDataIsKept() throws Exception {
        // Each file is cut off in the middle of an object, so none of them can parse.
        for (String file : List.of("config/welriria_commands.json", "config/welriria_clearlag.json", "config/welriria_dimensions.json",
                "world/config/welriria_spawn.json", "config/welriria_homes.json", "config/welriria_playerdata.json")) {
            Files.createDirectories(Paths.get(file).getParent());
            Files.writeString(Paths.get(file), "{\"Steve\": ");
        }
        List<String> out = run("join Steve", "as Steve /sethome base", "/clearlag status", "/dimensions status", "as Steve /spawn");
        // Homes still save, clearlag and dimensions show their defaults, and /spawn falls back to
        // 0, 64, 0.
        has(out, "[Steve] [OrinEssential] Set home 'base'! (1/5)", "[console] [Valx' Essential] Status: Disabled",
                "[console] - Nether: Unlocked", "[Steve] [Spawn] Teleported to spawn at 0, 64, 0");
        // The unreadable homes and player data are kept in .broken files with their text
        // unchanged, so the stored data is not lost to the defaults.
        assertEquals("{\"Steve\": ", Files.readString(Paths.get("config/welriria_homes.json.broken")));
        assertEquals("{\"Steve\": ", Files.readString(Paths.get("config/welriria_playerdata.json.broken")));
    }

    @Test
    void vereloadReadsTheJoinMessageAgain() throws Exception {
        try (TestServer server = new TestServer()) {
            server.send("join Admin 4");
            // Waiting for the default join message makes sure the config exists before it is
            // rewritten.
            server.await("[Admin] [+] Admin is now online");
            Path config = Paths.get("config/welriria.json");
            Files.writeString(config, Files.readString(config).replace("[+] %player% is now online", "Welcome %player%"));
            // /vereload must pick up the new text without a restart, so Steve's join shows the
            // edited message.
            server.send("/vereload", "join Steve");
            server.await("[Steve] Welcome Steve");
        }
    }

    @Test
    void joinAndLeaveMessagesFollowTheSettings() throws Exception {
        // An empty run writes the default config, so the leave switch can be edited before the
        // next run.
        run();
        Path config = Paths.get("config/welriria.json");
        Files.writeString(config, Files.readString(config).replace("\"enableLeaveMessages\": true", "\"enableLeaveMessages\": false"));
        List<String> out = run("join Admin 4", "join Steve", "leave Steve");
        // Join messages stay on while the leave message is suppressed, and the plain left-the-game
        // line is still printed.
        has(out, "[Admin] [+] Steve is now online", "[console] Steve left the game");
        lacks(out, "is now offline");
    }
}

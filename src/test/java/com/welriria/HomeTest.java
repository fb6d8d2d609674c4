/*
 * Checks the home commands end to end through scripted TestServer runs: setting a home,
 * teleporting to it, listing, deleting and staff checks, plus the limits on name and count. Each
 * test compares the returned lines with has and lacks.
 */
package com.welriria;

import static com.welriria.TestServer.has;
import static com.welriria.TestServer.lacks;
import static com.welriria.TestServer.run;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 3 to 6: homes. */
class HomeTest {
    /**
     * Each test starts from wiped state, so homes left by an earlier test cannot count toward the
     * five-home limit.
     */
    @BeforeEach
    void clean() throws Exception {
        TestServer.clean();
    }

    @Test
    void homeTakesThePlayerBack() throws Exception {
        // Steve stores base at 10 70 -5 facing yaw 90, walks away and uses /home base, and the
        // show line must report the same position and yaw.
        List<String> out = run("join Steve", "move Steve 10 70 -5 90 0", "as Steve /sethome base", "move Steve 300 64 300",
                "as Steve /home base", "show Steve");
        has(out, "[Steve] [OrinEssential] Set home 'base'! (1/5)", "[Steve] [ValxEssential] Teleported to home 'base'!",
                "[console] Steve: minecraft:overworld 10.00 70.00 -5.00 yaw 90.0");
    }

    @Test
    void homeNamesAndTheLimitAreEnforced() throws Exception {
        // The 21-character name and a.b are refused. h1 to h5 then fill the five slots and h6 is
        // refused. The final h1 reuses an existing name, so it updates that home instead of
        // counting against the limit.
        List<String> out = run("join Steve", "as Steve /sethome abcdefghijklmnopqrstu", "as Steve /sethome a.b",
                "as Steve /sethome h1", "as Steve /sethome h2", "as Steve /sethome h3", "as Steve /sethome h4",
                "as Steve /sethome h5", "as Steve /sethome h6", "as Steve /sethome h1");
        has(out, "Home name must be 20 characters or less!", "Home name can only contain letters, numbers, and underscores!",
                "Set home 'h5'! (5/5)", "You have reached the maximum number of homes (", "Updated home 'h1'");
        lacks(out, "Set home 'h6'");
    }

    @Test
    void homeListsTheHomes() throws Exception {
        List<String> out = run("join Steve", "as Steve /sethome base", "as Steve /home list");
        // A home set right after join sits at the join position 0.5, 64.0, 0.5, and the list
        // prints it with its dimension.
        has(out, "[Steve] [ValxEssential] Your homes (1/5):", "[Steve]   - base: 0.5, 64.0, 0.5 (overworld)");
    }

    @Test
    void delhomeRemovesTheHome() throws Exception {
        List<String> out = run("join Steve", "as Steve /sethome base", "as Steve /delhome base", "as Steve /home base");
        // After deletion the same name reports not found instead of teleporting.
        has(out, "[Steve] [ValxEssential] Deleted home 'base'! (0/5)", "[Steve] (error) [ValxEssential] Home 'base' not found!");
    }

    @Test
    void homecheckIsForStaff() throws Exception {
        // Admin joins at level 3, which is enough for /homecheck. Steve gets the unknown-command
        // error, so the command is hidden from him rather than refused.
        List<String> out = run("join Admin 3", "join Steve", "as Steve /sethome base", "as Admin /homecheck Steve",
                "as Steve /homecheck Admin");
        has(out, "[Admin] [ValxEssential] Homes for player 'Steve' (1/5):", "[Admin]   - base: 0.5, 64.0, 0.5 (overworld)",
                "[Steve] (error) Unknown or incomplete command");
    }
}

/*
 * Each test runs one script on a fresh server through TestServer.run, which types the lines, sends
 * stop and returns every printed line. has and lacks then look for fragments anywhere in that
 * output, so the order of the expected lines is not checked.
 */
package com.welriria;

import static com.welriria.TestServer.has;
import static com.welriria.TestServer.lacks;
import static com.welriria.TestServer.run;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 14 to 26: world and player commands. */
class WorldPlayerTest {
    /**
     * Runs before every test, because a start reads whatever config and world folders an earlier
     * start saved, and one test's state would otherwise leak into the next.
     */
    @BeforeEach
    void clean() throws Exception {
        TestServer.clean();
    }

    @Test
    void timeAndWeatherCommandsChangeTheWorld() throws Exception {
        List<String> out = run("/night", "show world", "/day", "/rain", "show world", "/sun", "show world", "/clearweather", "show world");
        // The show world lines are matched by content alone: time 13000 after /night; time 0 and
        // rain, with a rain count of 6000, after /day and /rain; then clear counts of 1000000 and
        // 0 after /sun and /clearweather.
        has(out, "[console] minecraft:overworld: time 13000, weather clear", "[console] minecraft:overworld: time 0, weather rain (clear 0, rain 6000)",
                "weather clear (clear 1000000, rain 0)", "weather clear (clear 0, rain 0)");
    }

    @Test
    void gmChangesTheGameMode() throws Exception {
        List<String> out = run("join Admin 2", "as Admin /gm c", "show Admin", "as Admin /gm a", "show Admin");
        // Both show Admin outputs are checked, creative after /gm c and adventure after /gm a.
        has(out, "[Admin] Gamemode changed to Creative", "mode creative", "mode adventure");
    }

    @Test
    void godModeBlocksDamage() throws Exception {
        List<String> out = run("join Admin 2", "as Admin /god", "damage Admin 5", "as Admin /god", "damage Admin 5");
        // The first /god turns protection on, so 5 damage leaves health at 20.0. The second /god
        // turns it off, and 5 damage gives 20 - 5 = 15.0.
        has(out, "[console] Admin took no damage, health 20.0", "[console] Admin took 5.0 damage, health 15.0");
    }

    @Test
    void vanishHidesFromNewPlayersWithoutStaffVisibilityAndRestoresTheOldMode() throws Exception {
        List<String> out = run("join Admin 4", "as Admin /gm c", "as Admin /vanish", "show Admin", "join Steve", "join Mod 2", "as Admin /vanish",
                "show Admin");
        // Mod joins after the vanish and must get no player list line at all, while Steve, who
        // also joins after it, gets one that removes Admin.
        lacks(out, "[Mod] (player list)");
        // The second /vanish must bring back creative, the mode set by /gm c before vanishing, not
        // the spectator mode shown while hidden.
        has(out, "mode spectator", "effects [minecraft:invisibility 999999t]", "[Steve] (player list) removed Admin",
                "[Admin] [Valx' Essential] Vanish mode disabled! You are now visible and back to Creative mode.", "mode creative, health 20.0");
    }

    @Test
    void healAndFeedRestoreAnotherPlayer() throws Exception {
        List<String> out = run("join Admin 2", "join Steve", "damage Steve 12", "as Admin /heal Steve", "as Admin /feed Steve", "show Steve");
        // Steve takes 12 damage, then must be back at 20.0 health with food 20 and saturation
        // 20.0, and each message must name Admin.
        has(out, "[Steve] [Heal] You have been healed by Admin", "[Steve] [Feed] Your hunger has been restored by Admin",
                "health 20.0, food 20 (saturation 20.0)");
    }

    @Test
    void lookupReadsAndWritesTheTargetsInventory() throws Exception {
        List<String> out = run("join Admin 2", "join Steve", "give Steve diamond 3", "give Steve oak_log 5", "give Admin diamond 2",
                "as Admin /lookup Steve", "take Admin 1", "show Steve", "shift Admin 0", "show Steve", "as Admin /enderchest Steve");
        // Slot 1 of the opened screen holds Steve's oak_log x5, so take leaves only diamond x3 in
        // slot 0. The shift then adds Admin's 2 diamonds to that stack, 3 + 2 = 5. The screen has
        // 54 slots for the inventory and 27 for the ender chest.
        has(out, "[Admin] (screen) Steve's Inventory [54 slots] 0: minecraft:diamond x3, 1: minecraft:oak_log x5",
                "[console] Admin took minecraft:oak_log x5 from slot 1", "[console] Steve: inventory [0: minecraft:diamond x3]",
                "[console] Steve: inventory [0: minecraft:diamond x5]",
                "[Admin] (screen) Steve's Ender Chest [27 slots]");
    }

    @Test
    void ignoredPlayersCannotMessageAndReplyAnswersTheLast() throws Exception {
        List<String> out = run("join Steve", "join Alex", "as Steve /ignore Alex", "as Alex /msg Steve hey", "as Steve /msg Alex yo",
                "as Alex /r back");
        has(out, "[Alex] (error) [ValxEssential] This player is ignoring you!", "[Alex] [Steve -> You] yo", "[Steve] [Alex -> You] back");
        // The blocked message must never arrive, and /r from Alex goes to Steve, the last player
        // who messaged Alex.
        lacks(out, "[Steve] [Alex -> You] hey");
    }

    @Test
    void protectSignsGuardChestsDoorsAndThemselves() throws Exception {
        List<String> out = run("setblock 0 64 0 chest", "setblock 1 64 0 wall_sign [protect]|Steve", "setblock 9 64 9 door",
                "setblock 9 65 10 sign [protect]", "join Steve", "join Eve", "use Steve 0 64 0", "use Eve 0 64 0", "attack Eve 1 64 0",
                "attack Eve 9 64 9", "attack Eve 9 65 10");
        // Only Steve may use the chest. Eve is refused on the chest, the wall sign beside it, the
        // door and the sign at 9 65 10.
        has(out, "[console] Steve use minecraft:chest at 0 64 0: went ahead", "[console] Eve use minecraft:chest at 0 64 0: refused",
                "[console] Eve attack minecraft:oak_wall_sign at 1 64 0: refused", "[console] Eve attack minecraft:oak_door at 9 64 9: refused",
                "[console] Eve attack minecraft:oak_sign at 9 65 10: refused");
    }

    @Test
    void upLandsOnTopOfASingleRoofBlock() throws Exception {
        List<String> out = run("setblock 0 70 0 stone", "join Admin 2", "as Admin /up", "show Admin");
        // A single stone sits at y 70 over x 0, z 0, and /up must put Admin on it at y 71.00,
        // centred at 0.50 on x and z.
        has(out, "[console] Admin: minecraft:overworld 0.50 71.00 0.50");
    }

    @Test
    void hatSwapsTheHeldItemWithTheHelmet() throws Exception {
        List<String> out = run("join Admin 3", "give Admin diamond 2", "as Admin /hat", "give Admin stone", "as Admin /hat", "show Admin");
        // The first /hat moves the 2 held diamonds into slot 39. The second /hat swaps them with
        // the stone given next, leaving the diamonds in slot 0 and the stone in slot 39.
        has(out, "[Admin] [Valx' Essential] Item equipped as hat!", "[Admin] [Valx' Essential] Hat swapped with hand item!",
                "[console] Admin: inventory [0: minecraft:diamond x2, 39: minecraft:stone x1]");
    }

    @Test
    void hatTakesTheHeldSlotWhenAnEarlierSlotHoldsTheSameItem() throws Exception {
        List<String> out = run("join Admin 3", "give Admin diamond 64", "give Admin diamond 2", "hotbar Admin 1", "as Admin /hat", "show Admin");
        // Slot 0 holds 64 diamonds and slot 1, selected by hotbar 1, holds 2. Only the held 2 may
        // move to slot 39.
        has(out, "[console] Admin: inventory [0: minecraft:diamond x64, 39: minecraft:diamond x2]");
    }

    @Test
    void skullGivesAHeadOfAnOnlineOrKnownPlayer() throws Exception {
        List<String> out = run("join Admin 3", "join Steve", "leave Steve", "as Admin /skull Steve", "as Admin /skull Nobody", "/skull Admin",
                "show Admin");
        // Steve has left, so his head must come from a player seen before. Nobody never joined,
        // and the console is refused because it is not a player.
        has(out, "[Admin] [Valx' Essential] You received Steve's head!", "[Admin] (error) [Valx' Essential] Player 'Nobody' not found!",
                "[console] (error) [Valx' Essential] Only players can use this command!",
                "[console] Admin: inventory [0: minecraft:player_head x1 minecraft:profile=Steve/5627dd98-e6be-3c21-b8a8-e92344183641]");
    }

    @Test
    void clearplayerEmptiesInventoryAndEnderChest() throws Exception {
        List<String> out = run("join Admin 3", "join Steve", "give Steve diamond", "as Admin /clearplayer Steve", "show Steve");
        // An inventory of [] shows the given diamond is gone after the clear.
        has(out, "[Steve] [Valx' Essential] Your inventory and enderchest have been cleared by an admin", "[console] Steve: inventory []");
    }

    @Test
    void nickRenamesChat() throws Exception {
        List<String> out = run("join Admin 2", "as Admin /nick Boss", "as Admin hello", "show Admin");
        // Chat must show the nickname with a * prefix and never the real name.
        has(out, "[console] <*Boss> hello", "custom name *Boss");
        lacks(out, "<Admin> hello");
    }

    @Test
    void trolledPlayersBreakBlocksIntoWater() throws Exception {
        List<String> out = run("join Admin 3", "join Steve", "setblock 5 64 5 stone", "setblock 6 64 6 stone", "break Steve 5 64 5",
                "as Admin /troll Steve", "break Steve 6 64 6");
        // The first break, before /troll, leaves air, and the same kind of break after /troll
        // leaves water.
        has(out, "[console] Steve broke minecraft:stone at 5 64 5, now minecraft:air", "[console] Steve broke minecraft:stone at 6 64 6, now minecraft:water");
    }
}

/*
 * Drives the moderation commands through scripted TestServer runs: mute and unmute, kick, ban and
 * tempban with unban, warnings, freeze and unfreeze, and chat slowmode. Each test starts from
 * cleaned state and checks the captured lines. matches is used wherever a remaining time depends
 * on how long the run takes.
 */
package com.welriria;

import static com.welriria.TestServer.has;
import static com.welriria.TestServer.lacks;
import static com.welriria.TestServer.matches;
import static com.welriria.TestServer.run;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 7 to 13: moderation. */
class ModerationTest {
    @BeforeEach
    void clean() throws Exception {
        TestServer.clean();
    }

    @Test
    void muteBlocksChatAndPrivateMessagesButNoOtherCommandsUntilUnmute() throws Exception {
        // Steve joins at level 1 so his /warn can go through while he is muted. The mute must
        // block chat and /msg, /tell and /r, but not /warn, and unmute must let chat through
        // again.
        List<String> out = run("join Steve 1", "join Alex", "as Alex /msg Steve yo", "/mute Steve 10m spam", "as Steve hello",
                "as Steve /msg Alex hi", "as Steve /tell Alex hi", "as Steve /r hi", "as Steve /warn Alex language", "/unmute Steve",
                "as Steve back again");
        has(out, "[Steve] [ValxEssential] You have been muted for 10 minutes for: spam", "[Alex] Reason: language", "[Alex] <Steve> back again",
                "[Steve] (error) [ValxEssential] You are muted and cannot send private messages!");
        // The time left keeps counting down while the script runs, so minutes or seconds, singular
        // or plural, are all accepted.
        matches(out, "\\[Steve] \\[ValxEssential] You are muted for \\d+ (minute|second)s?! Reason: spam");
        lacks(out, "<Steve> hello");
        // No private message from Steve may reach Alex while Steve is muted.
        lacks(out, "[Alex] [Steve -> You]");
    }

    @Test
    void kickDisconnectsWithTheReason() throws Exception {
        List<String> out = run("join Steve", "/kick Steve bye", "as Steve still here?");
        // Once kicked, Steve is gone, so the following as Steve step fails with no player online.
        has(out, "[Steve] (disconnected) [Kicked] bye", "[console] Steve left the game", "[console] No player Steve is online");
    }

    @Test
    void banKicksAndKeepsThePlayerOutUntilUnban() throws Exception {
        // The second join must be refused with the ban text and reason. Only the join after /unban
        // lets Steve chat.
        List<String> out = run("join Steve", "/ban Steve 1d griefing", "join Steve", "as Steve hello", "/unban Steve", "join Steve", "as Steve back");
        has(out, "[console] [Valx Essential] Banned player 'Steve' for 1 day for: griefing", "[Steve] (disconnected) You are banned from this server.",
                "[Steve] Reason: griefing", "[Steve] Your ban will be removed on ", "[console] No player Steve is online",
                "[console] [ValxEssential] Unbanned player 'Steve'", "[console] <Steve> back");
    }

    @Test
    void tempbanRefusesAtJoinUntilUnban() throws Exception {
        List<String> out = run("join Steve", "/tempban Steve 1h test", "join Steve", "/banlist", "/unban Steve", "/banlist", "join Steve",
                "as Steve hello");
        // Both the refusal at join and the /banlist entry show the time left, which may already
        // have dropped below one hour.
        matches(out, "\\[Steve] \\(disconnected\\) You are banned for (1 hour|\\d+ minutes?)!",
                "\\[console] - Steve \\((1 hour|\\d+ minutes?)\\) - test by Server");
        has(out, "[Steve] (disconnected) You have been temporarily banned for 1 hour!", "[console] [ValxEssential] Unbanned player 'Steve'",
                "[console] [ValxEssential] No players are currently banned", "[console] <Steve> hello");
    }

    @Test
    void warnCountsAndNoticesTheThird() throws Exception {
        List<String> out = run("join Steve", "/warn Steve one", "/warn Steve two", "/warn Steve three");
        // The second warning reports the running count, and the third warning triggers the notice.
        has(out, "[Steve] Total warnings: 2", "[Steve] [NOTICE] You have 3 warnings! Further violations may result in punishment.");
    }

    @Test
    void frozenPlayerIsHeldAndBannedOnLeaving() throws Exception {
        // The freeze holds Steve at the join position despite the move. The block at 3 63 3 can be
        // neither broken nor used, and item use is refused too. Leaving while frozen bans him, so
        // his rejoin is refused.
        List<String> out = run("setblock 3 63 3 stone", "join Admin 2", "join Steve", "/freeze Steve stay", "tick", "move Steve 20 64 20 45 0", "tick",
                "show Steve", "break Steve 3 63 3", "use Steve 3 63 3", "useitem Steve", "leave Steve", "join Steve");
        has(out, "[Steve] (title) ⚠ FROZEN ⚠", "[Steve] (subtitle) stay", "[console] Steve: minecraft:overworld 0.50 64.00 0.50 yaw 0.0",
                "[console] Steve could not break minecraft:stone at 3 63 3", "[console] Steve use minecraft:stone at 3 63 3: refused",
                "[console] Steve use empty: refused", "[Admin] [FREEZE] Player Steve was automatically banned for disconnecting while frozen", "[Steve] (disconnected) You are banned for");
    }

    @Test
    void unfreezeLetsThePlayerMove() throws Exception {
        // The tick after /freeze comes before /unfreeze, and the later move must then stick.
        List<String> out = run("join Steve", "/freeze Steve", "tick", "/unfreeze Steve", "move Steve 20 64 20", "tick", "show Steve");
        has(out, "[Steve] [UNFROZEN] You have been unfrozen", "[console] Steve: minecraft:overworld 20.00 64.00 20.00");
    }

    @Test
    void slowmodeGatesChatForNonOperators() throws Exception {
        // Slowmode 5 lets Steve's first line through and blocks his second. Admin at level 2 sends
        // two lines in a row and the second still appears.
        List<String> out = run("join Admin 2", "join Steve", "/slowmode 5", "as Steve one", "as Steve two", "as Admin a", "as Admin b");
        has(out, "[console] <Steve> one", "[Steve] Slowmode active! Wait 5 more seconds before sending another message.",
                "[console] <Admin> b");
        lacks(out, "<Steve> two");
    }
}

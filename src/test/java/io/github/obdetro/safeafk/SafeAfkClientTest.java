/*
 * Each test starts a fresh game process through Game, sometimes seeded with a partial config, then
 * sends it commands. It checks the printed output for the mod's start-up, proximity warnings,
 * auto-disconnect and pause-menu behaviour. The whole output is passed as the assertion message,
 * so a failure shows what the game printed.
 */
package io.github.obdetro.safeafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SafeAfkClientTest {
    @Test
    void startInitializesModAndWritesDefaultConfig() throws Exception {
        Game game = new Game();
        // Playing with no commands still starts the game and its mod, and that alone must leave
        // the config file in place afterwards.
        String output = game.play();

        assertTrue(output.contains("safe-afk initialized"), output);
        assertEquals(new Gson().toJsonTree(new SafeAfkConfig()), JsonParser.parseString(Files.readString(game.config)));
    }

    @Test
    void proximityWarnsNearestFirstSkippingWhitelistUntilCooldownEnds() throws Exception {
        // The whitelist entry " bOB " still hides Bob at 1m, so entries are trimmed and compared
        // without case; Far at 200m is never listed.
        String output = new Game().withConfig("{\"proximity\": {\"whitelist\": [\" bOB \"]}}").play(
                "player C 0 0 10", "player Bob 1 0 0", "player E 30 0 0", "player A 3 0 0",
                "player D 20 0 0", "player B 0 5 0", "player Far 200 0 0",
                "tick 101", "player Far 201 0 0", "tick 1");

        // Five players are in range, sorted nearest first; three names are shown and the other two
        // are counted. Within tick 101 exactly one warning appears, and the next single tick gives
        // another.
        String warning = "[action bar] [Safe AFK] 5 player(s) nearby: A 3.0m, B 5.0m, C 10.0m +2 more\n"
                + "[sound] minecraft:block.note_block.pling (players) at 0.0 0.0 0.0, volume 0.7, pitch 1.6\n";
        assertTrue(output.contains("[world] Far at 200.0 0.0 0.0\n" + warning + "[world] Far at 201.0 0.0 0.0\n" + warning), output);
        assertFalse(output.contains("[chat]"), output);
    }

    @Test
    void autoDisconnectLeavesForClosestNonWhitelistedPlayerWithoutWarning() throws Exception {
        String output = new Game().withConfig("{\"autoDisconnect\": {\"enabled\": true, \"whitelist\": "
                + "[\"FAA5DCA3-C3D4-354B-AE1B-DDE9E5A14B3B\", \"4c774fe1d8fa3d9cb834984c5ca731bb\"]}}").play(
                "player Eve 0 0 20", "player Bob 2 0 0", "player Carl 0 3 0", "player Dan 0 0 12", "tick 1");

        assertTrue(output.contains("[disconnected] [Safe AFK] Detected nearby player Dan at 12.0m\n"), output);
        // Only the disconnect line is expected; the auto-disconnect path prints no action-bar
        // warning before leaving.
        assertFalse(output.contains("[action bar]"), output);
    }

    @Test
    void noEscMenuKeepsPauseMenuClosedOnFocusLossOnlyWhileOn() throws Exception {
        // The tick comes before the focus change so the mod has ticked once. With the default
        // config no Game Menu opens; with noEscMenu disabled it does.
        assertFalse(new Game().play("tick 1", "focus off").contains("[screen] Game Menu"));
        String output = new Game().withConfig("{\"noEscMenu\": {\"enabled\": false}}").play("tick 1", "focus off");
        assertTrue(output.contains("[screen] Game Menu"), output);
    }
}

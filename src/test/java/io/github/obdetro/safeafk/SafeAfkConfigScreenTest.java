/*
 * Drives the mod's settings screen by widget index: 1 and 2 are the proximity range and whitelist,
 * 3 toggles auto-disconnect, 4 and 5 are its range and whitelist, 6 is the pause-menu option, 7
 * saves and 8 cancels. Tests check both the written file and how the running game behaves
 * afterwards.
 */
package io.github.obdetro.safeafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class SafeAfkConfigScreenTest {
    @Test
    void saveWritesFileAndRunningConfigThenReturnsToParent() throws Exception {
        Game game = new Game();
        // The whitelist text mixes a full-width semicolon, a comma, an empty entry and a trailing
        // blank, yet the save keeps just Alex and Steve.
        String output = game.play(
                "config", "type 1 64", "type 2 Alex；Steve,, ", "click 3", "type 4 20", "type 5 bob", "click 6", "click 7",
                "player Bob 5 0 0", "player Alex 30 0 0", "player Zed 60 0 0", "player Yan 100 0 0", "tick 1",
                "player Cy 0 0 15", "tick 1");

        assertTrue(output.contains("  8 [Cancel]\n  text: Safe AFK Settings\n"), output);
        assertTrue(output.contains("[screen] none\n"), output);
        // Alex at 30m is whitelisted and Yan at 100m lies beyond the new 64m range. Bob still
        // warns, because the lowercase bob went only to the auto-disconnect whitelist.
        assertTrue(output.contains("[action bar] [Safe AFK] 2 player(s) nearby: Bob 5.0m, Zed 60.0m\n"), output);
        assertTrue(output.contains("[disconnected] [Safe AFK] Detected nearby player Cy at 15.0m\n"), output);
        SafeAfkConfig saved = new Gson().fromJson(Files.readString(game.config), SafeAfkConfig.class);
        assertEquals(64.0, saved.proximity.range);
        assertEquals(List.of("Alex", "Steve"), saved.proximity.whitelist);
        assertTrue(saved.autoDisconnect.enabled);
        assertEquals(20.0, saved.autoDisconnect.range);
        assertEquals(List.of("bob"), saved.autoDisconnect.whitelist);
        assertFalse(saved.noEscMenu.enabled);
    }

    @Test
    void badRangesKeepScreenOpenWithErrorAndCancelChangesNothing() throws Exception {
        Game game = new Game().withConfig("{\"autoDisconnect\": {\"range\": 12.34}}");
        game.play();
        String before = Files.readString(game.config);
        // Each failed save reprints the screen with its error, so the expected text runs from the
        // last error, through the cancel, to the reopened screen. That screen shows the saved
        // values, not the typed ones.
        String output = game.play(
                "config", "type 1 abc", "click 7", "type 1 64", "type 4 0.5", "click 7", "click 3", "click 8", "config");

        assertTrue(output.contains("  text: Proximity range must be a number\n"), output);
        assertTrue(output.contains("  text: Auto-disconnect range must be between 1 and 512\n"
                + "[screen] none\n[screen] Safe AFK Settings\n  0 [Enabled]\n  1 \"128\"\n"
                + "  2 \"\" (hint: Steve, Alex)\n  3 [Disabled]\n  4 \"12.3\"\n"), output);
        assertEquals(before, Files.readString(game.config));
    }
}

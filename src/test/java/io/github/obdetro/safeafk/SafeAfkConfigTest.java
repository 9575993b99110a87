/*
 * Checks how the config file is read at start: out-of-range or null values are replaced and
 * written back, while a file that fails to parse is left as it is and defaults are used.
 */
package io.github.obdetro.safeafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SafeAfkConfigTest {
    @Test
    void startRepairsHandEditedFileAndFallsBackToDefaultsOnUnreadableOne() throws Exception {
        // The expected repairs are range 9999 down to 512, cooldown 1 up to 20,
        // maxDisplayedPlayers 0 up to 1 and auto-disconnect range 0 up to 1; the null whitelist
        // falls back to its default.
        Game repaired = new Game().withConfig("{\"proximity\": {\"range\": 9999, \"whitelist\": null, "
                + "\"warningCooldownTicks\": 1, \"maxDisplayedPlayers\": 0}, \"autoDisconnect\": {\"range\": 0}}");
        repaired.play();
        SafeAfkConfig expected = new SafeAfkConfig();
        expected.proximity.range = 512.0;
        expected.proximity.warningCooldownTicks = 20;
        expected.proximity.maxDisplayedPlayers = 1;
        expected.autoDisconnect.range = 1.0;
        assertEquals(new Gson().toJsonTree(expected), JsonParser.parseString(Files.readString(repaired.config)));

        Game unreadable = new Game().withConfig("{ not json");
        String output = unreadable.play("player A 100 0 0", "tick 1");
        assertTrue(output.contains("Failed to load safe-afk config, using defaults"), output);
        assertTrue(output.contains("[action bar] [Safe AFK] 1 player(s) nearby: A 100.0m\n"), output);
        assertEquals("{ not json", Files.readString(unreadable.config));
    }
}

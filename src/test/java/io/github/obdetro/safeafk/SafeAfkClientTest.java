package io.github.obdetro.safeafk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SafeAfkClientTest {
    @Test
    void startInitializesModAndWritesDefaultConfig() throws Exception {
        Game game = new Game();
        String output = game.play();

        assertTrue(output.contains("safe-afk initialized"), output);
        assertEquals(new Gson().toJsonTree(new SafeAfkConfig()), JsonParser.parseString(Files.readString(game.config)));
    }
}

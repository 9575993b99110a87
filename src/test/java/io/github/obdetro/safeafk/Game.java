package io.github.obdetro.safeafk;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs the stand-in game as the start command does, in a JVM and folder of its own under the test
 * working directory; config/safe-afk.json there persists across plays.
 */
final class Game {
    final Path config;
    private final Path folder;

    Game() throws IOException {
        // Each game gets a fresh folder, so a config written by one test never reaches another.
        folder = Files.createTempDirectory(Path.of("").toAbsolutePath(), "game");
        config = folder.resolve("config").resolve("safe-afk.json");
    }

    Game withConfig(String json) throws IOException {
        Files.createDirectories(config.getParent());
        Files.writeString(config, json);
        return this;
    }

    /**
     * Feeds the commands one a line and returns everything the game printed, logs included.
     */
    String play(String... commands) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp",
                System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main")
                .directory(folder.toFile())
                .redirectErrorStream(true)
                .start();
        // Closing the writer ends standard input, which ends the game's read loop. Without the
        // close, readAllBytes below would block forever.
        try (Writer input = process.outputWriter(StandardCharsets.UTF_8)) {
            input.write(String.join("\n", commands) + "\n");
        }
        // The output is read to the end before waitFor, so a full output pipe cannot stall the
        // child.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }
}

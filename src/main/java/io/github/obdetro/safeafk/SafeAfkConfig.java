/*
 * Holds the mod's settings as public fields in three nested sections and maps them to a
 * pretty-printed safe-afk.json in Fabric's config directory through Gson. load reads the file or
 * starts from defaults, repairs the values with validate, and writes them back, so a successful
 * load leaves the file holding the repaired values. If loading fails, it falls back to fresh
 * defaults and does not save them. save also validates before writing, and the two whitelist
 * checks match a player's name or UUID against one section's list.
 */
package io.github.obdetro.safeafk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.player.Player;

public final class SafeAfkConfig {
    /**
     * Turning off HTML escaping keeps characters such as < or ' literal in the saved names.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    private static final Path CONFIG_PATH = FabricLoader
            .getInstance()
            .getConfigDir()
            .resolve("safe-afk.json");

    /**
     * Fields missing from the JSON keep these defaults; a section written as null becomes null
     * here, and validate replaces it.
     */
    public Proximity proximity = new Proximity();
    public AutoDisconnect autoDisconnect = new AutoDisconnect();
    public NoEscMenu noEscMenu = new NoEscMenu();

    public static SafeAfkConfig load() {
        try {
            // The directory is created first so the save at the end can write the file.
            Files.createDirectories(CONFIG_PATH.getParent());
            SafeAfkConfig config;
            if (Files.exists(CONFIG_PATH)) {
                try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                    config = GSON.fromJson(reader, SafeAfkConfig.class);
                }
                // Gson yields null for an empty file, which is treated like a missing one.
                if (config == null) {
                    config = new SafeAfkConfig();
                }
            } else {
                config = new SafeAfkConfig();
            }

            config.validate();
            config.save();
            return config;
        } catch (Exception exception) {
            SafeAfkClient.LOGGER.warn("Failed to load safe-afk config, using defaults", exception);
            SafeAfkConfig fallback = new SafeAfkConfig();
            fallback.validate();
            return fallback;
        }
    }

    public boolean isProximityWhitelisted(Player player) {
        return isWhitelisted(player, proximity.whitelist);
    }

    public boolean isAutoDisconnectWhitelisted(Player player) {
        return isWhitelisted(player, autoDisconnect.whitelist);
    }

    /**
     * Validating here clamps values set by the config screen before they reach disk; a write
     * failure is only logged.
     */
    public void save() {
        validate();
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            GSON.toJson(this, writer);
        } catch (IOException exception) {
            SafeAfkClient.LOGGER.warn("Failed to save safe-afk config", exception);
        }
    }

    /**
     * An entry matches after trimming, ignoring case, against the name, the dashed UUID, or the
     * UUID without dashes; " steve " matches a player named Steve.
     */
    private boolean isWhitelisted(Player player, List<String> whitelist) {
        if (player == null || whitelist == null || whitelist.isEmpty()) {
            return false;
        }
        String name = player.getName().getString();
        String uuid = player.getUUID().toString();
        String compactUuid = uuid.replace("-", "");
        for (String entry : whitelist) {
            if (entry == null) {
                continue;
            }
            String normalized = entry.trim();
            if (normalized.equalsIgnoreCase(name)
                    || normalized.equalsIgnoreCase(uuid)
                    || normalized.equalsIgnoreCase(compactUuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Repairs in place: null sections and lists become defaults, ranges are clamped to 1–512 (1000
     * becomes 512, 0 becomes 1), the cooldown is at least 20 ticks and at least one name is
     * displayed.
     */
    private void validate() {
        if (proximity == null) {
            proximity = new Proximity();
        }
        if (autoDisconnect == null) {
            autoDisconnect = new AutoDisconnect();
        }
        if (noEscMenu == null) {
            noEscMenu = new NoEscMenu();
        }
        proximity.range = clamp(proximity.range, 1.0, 512.0);
        proximity.warningCooldownTicks = Math.max(20, proximity.warningCooldownTicks);
        proximity.maxDisplayedPlayers = Math.max(1, proximity.maxDisplayedPlayers);
        if (proximity.whitelist == null) {
            proximity.whitelist = new ArrayList<>();
        }
        autoDisconnect.range = clamp(autoDisconnect.range, 1.0, 512.0);
        if (autoDisconnect.whitelist == null) {
            autoDisconnect.whitelist = new ArrayList<>();
        }
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Default warning: 128-block range, a 100-tick cooldown, and action bar plus sound without
     * chat, showing up to three names.
     */
    public static final class Proximity {
        public boolean enabled = true;
        public double range = 128.0;
        public List<String> whitelist = new ArrayList<>();
        public int warningCooldownTicks = 100;
        public boolean actionBar = true;
        public boolean chat = false;
        public boolean sound = true;
        public int maxDisplayedPlayers = 3;
    }

    public static final class AutoDisconnect {
        /**
         * Auto-disconnect is off unless the user turns it on.
         */
        public boolean enabled = false;
        public double range = 32.0;
        public List<String> whitelist = new ArrayList<>();
    }

    public static final class NoEscMenu {
        public boolean enabled = true;
    }
}

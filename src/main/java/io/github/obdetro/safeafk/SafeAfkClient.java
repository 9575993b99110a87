/*
 * On every end of client tick, this code mirrors the "No Esc menu" toggle into the game's
 * pause-on-lost-focus option and then checks the other players in the loaded level. The
 * auto-disconnect check runs first: if it finds a non-whitelisted player within its range, it
 * drops the server connection and skips the warning for that tick. Otherwise the proximity check
 * lists players within its own range, closest first, announces them by action bar, chat or sound,
 * and then waits a cooldown before scanning again. Two static fields carry state between ticks, a
 * cooldown counter and a disconnect latch, and both reset whenever there is no player or level.
 */
package io.github.obdetro.safeafk;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements Fabric's client entrypoint, so Fabric calls onInitializeClient once and that call
 * wires the tick handler.
 */
public final class SafeAfkClient implements ClientModInitializer {
    public static final String MOD_ID = "safe-afk";
    static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Starts as defaults so getConfig never returns null before onInitializeClient loads the file;
     * setConfig replaces the whole object.
     */
    private static SafeAfkConfig config = new SafeAfkConfig();
    /**
     * Ticks left before the next proximity scan; while positive, each tick only decrements it.
     */
    private static int proximityWarningCooldownTicks;
    /**
     * Latch set before a disconnect attempt so later ticks in the same level don't try again;
     * cleared on leaving the world, on disabling the feature, or when there was no connection to
     * close.
     */
    private static boolean autoDisconnectTriggered;

    @Override
    public void onInitializeClient() {
        // Loading before registering the tick handler means the first tick already sees the file's
        // values.
        config = SafeAfkConfig.load();
        ClientTickEvents.END_CLIENT_TICK.register(SafeAfkClient::onClientTick);
        LOGGER.info("safe-afk initialized");
    }

    public static SafeAfkConfig getConfig() {
        return config;
    }

    public static void setConfig(SafeAfkConfig config) {
        SafeAfkClient.config = config;
    }

    public static void onClientTick(Minecraft client) {
        LocalPlayer localPlayer = client.player;
        ClientLevel level = client.level;
        // Read once so the whole tick works from one config object even if setConfig swaps it.
        SafeAfkConfig currentConfig = config;
        // With "No Esc menu" on, the game must not open its pause menu when the window loses
        // focus; the Esc key is left alone.
        client.options.pauseOnLostFocus = !currentConfig.noEscMenu.enabled;
        // Out of a world: resetting both means the next join scans at once and can disconnect
        // again.
        if (localPlayer == null || level == null) {
            proximityWarningCooldownTicks = 0;
            autoDisconnectTriggered = false;
            return;
        }

        if (!currentConfig.autoDisconnect.enabled) {
            // Turning the feature off re-arms the latch, so turning it back on can trigger again.
            autoDisconnectTriggered = false;
        } else if (!autoDisconnectTriggered) {
            Player triggeringPlayer = findAutoDisconnectPlayer(level, localPlayer, currentConfig);
            if (triggeringPlayer != null) {
                autoDisconnectTriggered = true;
                disconnectForNearbyPlayer(client, localPlayer, triggeringPlayer);
                // Returning here skips the proximity warning on the tick that disconnects.
                return;
            }
        }

        if (!currentConfig.proximity.enabled) {
            proximityWarningCooldownTicks = 0;
            return;
        }

        // With the default 100 ticks, a warning is followed by 100 silent ticks, so the next scan
        // comes about five seconds later at the usual 20 ticks per second.
        if (proximityWarningCooldownTicks > 0) {
            proximityWarningCooldownTicks--;
            return;
        }

        List<Player> nearbyPlayers = findNearbyPlayers(level, localPlayer, currentConfig);
        // No cooldown is set when nobody is near, so the scan repeats every tick until someone
        // shows up.
        if (nearbyPlayers.isEmpty()) {
            return;
        }

        proximityWarningCooldownTicks = currentConfig.proximity.warningCooldownTicks;
        showProximityWarning(client, localPlayer, nearbyPlayers, currentConfig);
    }

    /**
     * Returns the nearest player other than the local one who is within the auto-disconnect range
     * and not on its whitelist, or null.
     */
    private static Player findAutoDisconnectPlayer(
            ClientLevel level,
            LocalPlayer localPlayer,
            SafeAfkConfig currentConfig) {
        // Squared distances avoid a square root; range 32 gives 1024, so a player 30 blocks away
        // (900) qualifies.
        double rangeSquared = currentConfig.autoDisconnect.range * currentConfig.autoDisconnect.range;
        Player closestPlayer = null;
        double closestDistanceSquared = Double.MAX_VALUE;
        for (Player otherPlayer : level.players()) {
            if (otherPlayer.getUUID().equals(localPlayer.getUUID())
                    || currentConfig.isAutoDisconnectWhitelisted(otherPlayer)) {
                continue;
            }

            double distanceSquared = localPlayer.distanceToSqr(otherPlayer);
            // The strict less-than keeps the first player found when two are equally close.
            if (distanceSquared <= rangeSquared && distanceSquared < closestDistanceSquared) {
                closestPlayer = otherPlayer;
                closestDistanceSquared = distanceSquared;
            }
        }
        return closestPlayer;
    }

    private static void disconnectForNearbyPlayer(
            Minecraft client,
            LocalPlayer localPlayer,
            Player triggeringPlayer) {
        // Builds a reason such as "[Safe AFK] Detected nearby player Steve at 12.3m"; Locale.ROOT
        // keeps the decimal point a dot.
        Component reason = Component.literal(String.format(
                Locale.ROOT,
                "[Safe AFK] Detected nearby player %s at %.1fm",
                triggeringPlayer.getName().getString(),
                Math.sqrt(localPlayer.distanceToSqr(triggeringPlayer))));
        if (client.getConnection() != null) {
            LOGGER.info("Disconnecting from server: {}", reason.getString());
            client.getConnection().getConnection().disconnect(reason);
        } else {
            // With no connection to close, the latch is re-armed so the next tick checks again.
            autoDisconnectTriggered = false;
        }
    }

    /**
     * Collects every non-whitelisted player other than the local one within the proximity range.
     */
    private static List<Player> findNearbyPlayers(
            ClientLevel level,
            LocalPlayer localPlayer,
            SafeAfkConfig currentConfig) {
        double rangeSquared = currentConfig.proximity.range * currentConfig.proximity.range;
        List<Player> nearbyPlayers = new ArrayList<>();
        for (Player otherPlayer : level.players()) {
            if (otherPlayer.getUUID().equals(localPlayer.getUUID())
                    || currentConfig.isProximityWhitelisted(otherPlayer)) {
                continue;
            }
            if (localPlayer.distanceToSqr(otherPlayer) <= rangeSquared) {
                nearbyPlayers.add(otherPlayer);
            }
        }
        // Closest first, so when the list is cut short the nearest names are the ones shown.
        nearbyPlayers.sort(Comparator.comparingDouble(localPlayer::distanceToSqr));
        return nearbyPlayers;
    }

    private static void showProximityWarning(
            Minecraft client,
            LocalPlayer localPlayer,
            List<Player> nearbyPlayers,
            SafeAfkConfig currentConfig) {
        // Example: 5 players nearby with a limit of 3 gives "5 player(s) nearby: A 4.0m, B 9.5m, C
        // 20.0m +2 more".
        int displayedCount = Math.min(currentConfig.proximity.maxDisplayedPlayers, nearbyPlayers.size());
        String names = nearbyPlayers
                .stream()
                .limit(displayedCount)
                .map(player -> describePlayer(localPlayer, player))
                .collect(Collectors.joining(", "));
        int hiddenCount = nearbyPlayers.size() - displayedCount;
        String suffix = hiddenCount > 0 ? " +" + hiddenCount + " more" : "";
        Component message = Component.literal(
                "[Safe AFK] " + nearbyPlayers.size() + " player(s) nearby: " + names + suffix);

        // Each channel is checked on its own; with all three off the cooldown is still used up,
        // but nothing is shown.
        if (currentConfig.proximity.actionBar) {
            localPlayer.sendOverlayMessage(message);
        }
        if (currentConfig.proximity.chat) {
            localPlayer.sendSystemMessage(message);
        }
        if (currentConfig.proximity.sound && client.level != null) {
            client.level.playLocalSound(
                    localPlayer.getX(),
                    localPlayer.getY(),
                    localPlayer.getZ(),
                    SoundEvents.NOTE_BLOCK_PLING.value(),
                    SoundSource.PLAYERS,
                    0.7F,
                    1.6F,
                    false);
        }
    }

    /**
     * Formats one entry as name plus distance to one decimal, e.g. "Alex 7.5m".
     */
    private static String describePlayer(LocalPlayer localPlayer, Player player) {
        double distance = Math.sqrt(localPlayer.distanceToSqr(player));
        return String.format(Locale.ROOT, "%s %.1fm", player.getName().getString(), distance);
    }
}

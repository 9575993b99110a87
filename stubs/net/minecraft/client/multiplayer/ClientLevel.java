// Stand-in for Minecraft's ClientLevel: the players in the world, the local one first; a local
// sound is printed.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public final class ClientLevel {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(LocalPlayer localPlayer) {
        players.add(localPlayer);
    }

    public List<Player> players() {
        return players;
    }

    public void playLocalSound(
            double x,
            double y,
            double z,
            SoundEvent sound,
            SoundSource source,
            float volume,
            float pitch,
            boolean distanceDelay) {
        // This stub ignores distanceDelay, which Minecraft uses to delay a sound by its distance
        // from the listener.
        System.out.printf(Locale.ROOT, "[sound] %s (%s) at %.1f %.1f %.1f, volume %.1f, pitch %.1f%n",
                sound.id(), source.name().toLowerCase(Locale.ROOT), x, y, z, volume, pitch);
    }
}

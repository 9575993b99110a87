// Stand-in for the Minecraft 26.1 client: the world, connection, open screen and options that the
// stand-in launcher (net.minecraft.client.main.Main) drives.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;

public final class Minecraft {
    public final Options options = new Options();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private ClientPacketListener connection;

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // The size is fixed at 427 by 240 here, where the real client uses the scaled window
            // size.
            screen.init(this, 427, 240);
        }
        System.out.println("[screen] " + (screen == null ? "none" : screen.getTitle().getString()));
    }

    /**
     * Loads a world with the local player at 0 0 0; a disconnect unloads it again.
     */
    public void joinWorld() {
        player = new LocalPlayer("Player");
        level = new ClientLevel(player);
        connection = new ClientPacketListener(new Connection(() -> {
            player = null;
            level = null;
            connection = null;
        }));
    }
}

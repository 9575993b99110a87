// Stand-in for Minecraft's network Connection: a disconnect is printed and the world unloaded.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public final class Connection {
    private final Runnable onDisconnect;

    public Connection(Runnable onDisconnect) {
        this.onDisconnect = onDisconnect;
    }

    public void disconnect(Component reason) {
        System.out.println("[disconnected] " + reason.getString());
        onDisconnect.run();
    }
}

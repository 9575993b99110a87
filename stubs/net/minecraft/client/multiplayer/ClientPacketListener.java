// Stand-in for Minecraft's ClientPacketListener: holds the connection to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;

public final class ClientPacketListener {
    private final Connection connection;

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}

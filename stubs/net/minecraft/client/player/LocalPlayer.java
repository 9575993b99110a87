// Stand-in for Minecraft's LocalPlayer: action bar and chat messages are printed.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class LocalPlayer extends Player {
    public LocalPlayer(String name) {
        super(name);
    }

    public void sendOverlayMessage(Component message) {
        System.out.println("[action bar] " + message.getString());
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString());
    }
}

// Stand-in for Minecraft's Options: the one option read by the stand-in game.
package net.minecraft.client;

public final class Options {
    public boolean pauseOnLostFocus = true;
}

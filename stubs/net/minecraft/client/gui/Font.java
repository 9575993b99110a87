// Stand-in for Minecraft's Font: the stand-in game prints text instead of drawing glyphs.
package net.minecraft.client.gui;

public final class Font {
}

// Stand-in for Minecraft's GuiGraphicsExtractor: records the text a screen draws, in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();

    public void text(Font font, Component text, int x, int y, int color) {
        lines.add(text.getString());
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        lines.add(text.getString());
    }

    public List<String> lines() {
        return lines;
    }
}

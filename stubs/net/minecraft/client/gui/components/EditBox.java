// Stand-in for Minecraft's EditBox: a text value cut to its maximum length, with a hint shown
// while it is empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public final class EditBox {
    private String value = "";
    private int maxLength = 32;
    private Component hint = Component.empty();

    /**
     * Bounds and message are ignored here, where the real EditBox keeps them.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value.isEmpty() ? "\"\" (hint: " + hint.getString() + ")" : "\"" + value + "\"";
    }
}

// Stand-in for Minecraft's Component: literal or translatable text; translations come from the
// language files that the stand-in launcher loads into LANGUAGE.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String text;
    private final Object[] arguments;

    private Component(String text, Object[] arguments) {
        this.text = text;
        this.arguments = arguments;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... arguments) {
        return new Component(key, arguments);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        if (arguments == null) {
            return text;
        }
        Object[] resolved = Arrays.stream(arguments)
                .map(argument -> argument instanceof Component component ? component.getString() : argument)
                .toArray();
        // Formatting uses String.format, so any Java specifier works here, while Minecraft
        // translations accept only %s, %n$s and %%.
        return String.format(LANGUAGE.getOrDefault(text, text), resolved);
    }
}

// Stand-in game launcher: does the part of the Minecraft 26.1 client and of Fabric Loader that the
// mod needs (language files, `client` entrypoints, a world, client ticks, the `modmenu` config
// screen, window focus), driven by one command a line on standard input.
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class Main {
    private static final String USAGE =
            "usage: player NAME X Y Z | tick N | config | type N TEXT | click N | focus off | focus on | join";

    private final Minecraft minecraft = new Minecraft();
    private boolean focused = true;

    public static void main(String[] args) throws IOException {
        FabricLoader loader = FabricLoader.getInstance();
        for (String modId : loader.getModIds()) {
            try (InputStream language = Main.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
                if (language != null) {
                    JsonParser.parseReader(new InputStreamReader(language, StandardCharsets.UTF_8))
                            .getAsJsonObject()
                            .entrySet()
                            .forEach(entry -> Component.LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        }
        for (ClientModInitializer initializer : loader.getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }

        Main game = new Main();
        // A world is loaded before any command is read, whereas the Minecraft client starts on its
        // title screen with no world.
        game.join();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            try {
                if (!game.run(line)) {
                    System.out.println(USAGE);
                }
            } catch (NumberFormatException exception) {
                System.out.println(USAGE);
            }
        }
    }

    /**
     * Runs one command line; false means the line could not be read.
     */
    private boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "player" -> {
                if (words.length != 5) {
                    return false;
                }
                double x = Double.parseDouble(words[2]);
                double y = Double.parseDouble(words[3]);
                double z = Double.parseDouble(words[4]);
                if (minecraft.level == null) {
                    System.out.println("[world] none loaded; use join");
                    return true;
                }
                Player player = minecraft.level.players().stream()
                        .filter(existing -> existing.getName().getString().equals(words[1]))
                        .findFirst()
                        .orElseGet(() -> {
                            Player added = new Player(words[1]);
                            minecraft.level.players().add(added);
                            return added;
                        });
                player.setPos(x, y, z);
                System.out.println("[world] " + words[1] + " at " + x + " " + y + " " + z);
            }
            case "tick" -> {
                if (words.length != 2) {
                    return false;
                }
                int ticks = Integer.parseInt(words[1]);
                for (int tick = 0; tick < ticks; tick++) {
                    // Only the END_CLIENT_TICK listeners run; nothing of the game's own tick, such
                    // as moving entities, happens here.
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
                }
            }
            case "config" -> {
                // Only the first modmenu entrypoint is used, whereas Mod Menu offers a config
                // screen for every mod that declares one.
                ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
                minecraft.setScreen(modMenu.getModConfigScreenFactory().create(minecraft.screen));
                printScreen();
            }
            case "type", "click" -> {
                String[] parts = line.stripLeading().split(" ", 3);
                if (parts.length < 2) {
                    return false;
                }
                Screen screen = minecraft.screen;
                List<Object> widgets = screen == null ? List.of() : screen.renderables();
                int index = Integer.parseInt(parts[1]);
                Object widget = index >= 0 && index < widgets.size() ? widgets.get(index) : null;
                if (widget instanceof EditBox editBox && words[0].equals("type")) {
                    editBox.setValue(parts.length > 2 ? parts[2] : "");
                } else if (widget instanceof Button button && words[0].equals("click")) {
                    button.onPress();
                } else {
                    return false;
                }
                if (minecraft.screen == screen) {
                    printScreen();
                }
            }
            case "focus" -> {
                if (words.length != 2 || !words[1].matches("on|off")) {
                    return false;
                }
                boolean lost = focused && words[1].equals("off");
                focused = words[1].equals("on");
                System.out.println("[window] focus " + words[1]);
                if (lost && minecraft.screen == null && minecraft.options.pauseOnLostFocus) {
                    // A plain Screen with no widgets, titled Game Menu, is opened here in place of
                    // Minecraft's pause screen.
                    minecraft.setScreen(new Screen(Component.literal("Game Menu")));
                }
            }
            case "join" -> join();
            default -> {
                return false;
            }
        }
        return true;
    }

    private void join() {
        minecraft.joinWorld();
        System.out.println("[world] joined as Player at 0 0 0");
    }

    /**
     * Prints each widget of the open screen, numbered in order, then the text the screen draws.
     */
    private void printScreen() {
        List<Object> widgets = minecraft.screen.renderables();
        for (int index = 0; index < widgets.size(); index++) {
            System.out.println("  " + index + " " + widgets.get(index));
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        minecraft.screen.extractRenderState(graphics, 0, 0, 0.0F);
        graphics.lines().forEach(text -> System.out.println("  text: " + text));
    }
}

/*
 * Settings screen that copies the current config into local flags and text boxes, lays out seven
 * label-and-control rows, and writes the values back only when Save succeeds. The toggle buttons
 * flip their flag and relabel themselves, and the text fields hold the two ranges and the
 * comma-separated whitelists. saveAndClose parses and range-checks every field before touching the
 * config, so a bad value shows a red error above the rows and leaves the config unchanged. Closing
 * returns to the parent screen through a Minecraft screen-switching method chosen by reflection.
 * Labels and title are drawn each frame from the same Layout geometry that places the widgets.
 */
package io.github.obdetro.safeafk.screen;

import io.github.obdetro.safeafk.SafeAfkClient;
import io.github.obdetro.safeafk.SafeAfkConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SafeAfkConfigScreen extends Screen {
    private static final int ROW_HEIGHT = 24;
    private static final int CONTROL_HEIGHT = 20;

    /**
     * Shown again on close, whether through Save, Cancel or the base screen's close action.
     */
    private final Screen parent;
    /**
     * These flags hold the edited state until Save; the config is not touched while toggling.
     */
    private boolean proximityEnabled;
    private EditBox proximityRange;
    private EditBox proximityWhitelist;
    private boolean autoDisconnectEnabled;
    private EditBox autoDisconnectRange;
    private EditBox autoDisconnectWhitelist;
    private boolean noEscMenuEnabled;
    /**
     * Set by a failed save and drawn until the screen closes; a later failure replaces it.
     */
    private Component errorMessage;

    public SafeAfkConfigScreen(Screen parent) {
        super(Component.translatable("screen.safe-afk.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Each call rebuilds the widgets from the stored config, so values that were edited but
        // not saved are replaced.
        SafeAfkConfig config = SafeAfkClient.getConfig();
        Layout layout = layout();

        proximityEnabled = config.proximity.enabled;
        addRenderableWidget(toggleButton(
                layout,
                0,
                proximityToggleText(),
                button -> {
                    proximityEnabled = !proximityEnabled;
                    button.setMessage(proximityToggleText());
                }));

        // The hint text appears only while the box is empty.
        proximityRange = field(layout, 1, "128");
        proximityRange.setValue(formatNumber(config.proximity.range));
        addRenderableWidget(proximityRange);

        proximityWhitelist = field(layout, 2, "Steve, Alex");
        proximityWhitelist.setValue(joinWhitelist(config.proximity.whitelist));
        addRenderableWidget(proximityWhitelist);

        autoDisconnectEnabled = config.autoDisconnect.enabled;
        addRenderableWidget(toggleButton(
                layout,
                3,
                autoDisconnectToggleText(),
                button -> {
                    autoDisconnectEnabled = !autoDisconnectEnabled;
                    button.setMessage(autoDisconnectToggleText());
                }));

        autoDisconnectRange = field(layout, 4, "32");
        autoDisconnectRange.setValue(formatNumber(config.autoDisconnect.range));
        addRenderableWidget(autoDisconnectRange);

        autoDisconnectWhitelist = field(layout, 5, "Steve, Alex");
        autoDisconnectWhitelist.setValue(joinWhitelist(config.autoDisconnect.whitelist));
        addRenderableWidget(autoDisconnectWhitelist);

        noEscMenuEnabled = config.noEscMenu.enabled;
        addRenderableWidget(toggleButton(
                layout,
                6,
                noEscMenuToggleText(),
                button -> {
                    noEscMenuEnabled = !noEscMenuEnabled;
                    button.setMessage(noEscMenuToggleText());
                }));

        // Buttons go 8 px below the seventh row but never within 24 px of the bottom; with height
        // 240, top is 32 and buttonY is min(216, 208) = 208.
        int buttonY = Math.min(height - 24, layout.top + 7 * ROW_HEIGHT + 8);
        // Save spans width/2-105 to width/2-5 and Cancel spans width/2+5 to width/2+105, leaving a
        // 10 px gap at the center.
        addRenderableWidget(Button.builder(Component.translatable("screen.safe-afk.config.save"), button -> saveAndClose())
                .bounds(width / 2 - 105, buttonY, 100, CONTROL_HEIGHT)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("screen.safe-afk.config.cancel"), button -> onClose())
                .bounds(width / 2 + 5, buttonY, 100, CONTROL_HEIGHT)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta) {
        // The base screen's state is added first, so the title, labels and error are added on top
        // of it.
        super.extractRenderState(graphics, mouseX, mouseY, tickDelta);
        Layout layout = layout();
        // Title sits 20 px above the first row but no higher than y 8.
        graphics.centeredText(font, title, width / 2, Math.max(8, layout.top - 20), 0xFFFFFFFF);

        label(graphics, "screen.safe-afk.config.proximity_enabled", layout, 0);
        label(graphics, "screen.safe-afk.config.proximity_range", layout, 1);
        label(graphics, "screen.safe-afk.config.proximity_whitelist", layout, 2);
        label(graphics, "screen.safe-afk.config.auto_disconnect_enabled", layout, 3);
        label(graphics, "screen.safe-afk.config.auto_disconnect_range", layout, 4);
        label(graphics, "screen.safe-afk.config.auto_disconnect_whitelist", layout, 5);
        label(graphics, "screen.safe-afk.config.no_esc_menu_enabled", layout, 6);

        if (errorMessage != null) {
            // Error line sits between the title and the first row.
            graphics.centeredText(font, errorMessage, width / 2, Math.max(18, layout.top - 10), 0xFFFF5555);
        }
    }

    @Override
    public void onClose() {
        // Without a Minecraft instance the screen has not been set up, so closing does nothing.
        if (minecraft != null) {
            showScreen(parent);
        }
    }

    private void showScreen(Screen screen) {
        try {
            // A reflection failure becomes an unchecked exception, since the screen cannot leave
            // otherwise.
            MinecraftScreenMethods.SHOW_SCREEN.invoke(minecraft, screen);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to switch Minecraft screen", exception);
        }
    }

    private Layout layout() {
        // Example: width 400 gives content width 370, label column 185 (half, bounded to 170–220),
        // left edge 15 and controls 185 wide.
        int contentWidth = Math.min(520, width - 30);
        int labelWidth = Math.min(220, Math.max(170, contentWidth / 2));
        int left = (width - contentWidth) / 2;
        // Starts the rows 90 px above the vertical middle, but never above y 32, leaving room for
        // the title and error line.
        int top = Math.max(32, height / 2 - 90);
        return new Layout(left, top, labelWidth, contentWidth - labelWidth);
    }

    private EditBox field(Layout layout, int row, String hint) {
        EditBox editBox = new EditBox(
                font,
                layout.controlLeft(),
                layout.rowY(row),
                layout.controlWidth,
                CONTROL_HEIGHT,
                Component.empty());
        // Raised to 512 characters so long whitelists fit.
        editBox.setMaxLength(512);
        editBox.setHint(Component.literal(hint));
        return editBox;
    }

    private Button toggleButton(Layout layout, int row, Component text, Button.OnPress onPress) {
        return Button.builder(text, onPress)
                .bounds(layout.controlLeft(), layout.rowY(row), layout.controlWidth, CONTROL_HEIGHT)
                .build();
    }

    private void label(GuiGraphicsExtractor graphics, String translationKey, Layout layout, int row) {
        graphics.text(
                font,
                Component.translatable(translationKey),
                layout.left,
                layout.rowY(row) + 6,
                0xFFA0A0A0);
    }

    /**
     * Every field is parsed before the first assignment to the config, so any validation error
     * leaves the stored settings as they were.
     */
    private void saveAndClose() {
        try {
            double parsedProximityRange = parseNumber(
                    proximityRange.getValue(),
                    "screen.safe-afk.config.proximity_range",
                    1.0,
                    512.0);
            List<String> parsedProximityWhitelist = parseWhitelist(proximityWhitelist.getValue());
            double parsedAutoDisconnectRange = parseNumber(
                    autoDisconnectRange.getValue(),
                    "screen.safe-afk.config.auto_disconnect_range",
                    1.0,
                    512.0);
            List<String> parsedAutoDisconnectWhitelist = parseWhitelist(autoDisconnectWhitelist.getValue());

            SafeAfkConfig config = SafeAfkClient.getConfig();
            config.proximity.enabled = proximityEnabled;
            config.proximity.range = parsedProximityRange;
            config.proximity.whitelist = parsedProximityWhitelist;
            config.autoDisconnect.enabled = autoDisconnectEnabled;
            config.autoDisconnect.range = parsedAutoDisconnectRange;
            config.autoDisconnect.whitelist = parsedAutoDisconnectWhitelist;
            config.noEscMenu.enabled = noEscMenuEnabled;
            // save clamps and writes to disk; the object was changed in place, so the tick handler
            // already sees the new values.
            config.save();
            SafeAfkClient.setConfig(config);
            onClose();
        } catch (IllegalArgumentException exception) {
            // The message is already translated text from validationError, shown as is.
            errorMessage = Component.literal(exception.getMessage());
        }
    }

    private Component proximityToggleText() {
        return toggleText(proximityEnabled);
    }

    private Component autoDisconnectToggleText() {
        return toggleText(autoDisconnectEnabled);
    }

    private Component noEscMenuToggleText() {
        return toggleText(noEscMenuEnabled);
    }

    private static Component toggleText(boolean enabled) {
        return Component.translatable(enabled
                ? "screen.safe-afk.config.enabled"
                : "screen.safe-afk.config.disabled");
    }

    /**
     * Trims and parses the text; empty or non-numeric text throws not_number, and "600" with
     * bounds 1–512 throws out_of_range naming the label and "1" and "512".
     */
    private static double parseNumber(String rawValue, String labelKey, double min, double max) {
        try {
            double value = Double.parseDouble(rawValue.trim());
            if (value < min || value > max) {
                // This IllegalArgumentException is not a NumberFormatException, so it passes
                // through the catch below to saveAndClose.
                throw validationError(
                        "screen.safe-afk.config.error.out_of_range",
                        Component.translatable(labelKey),
                        formatNumber(min),
                        formatNumber(max));
            }
            return value;
        } catch (NumberFormatException exception) {
            throw validationError(
                    "screen.safe-afk.config.error.not_number",
                    Component.translatable(labelKey));
        }
    }

    private static IllegalArgumentException validationError(String translationKey, Object... arguments) {
        // Resolved to a string here so the exception message is ready to display.
        return new IllegalArgumentException(Component.translatable(translationKey, arguments).getString());
    }

    private static List<String> parseWhitelist(String rawValue) {
        List<String> entries = new ArrayList<>();
        // Splits on ASCII and full-width commas and semicolons and drops blank pieces; "Steve,
        // ;Alex" gives [Steve, Alex].
        for (String part : rawValue.split("[,;，；]")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                entries.add(trimmed);
            }
        }
        return entries;
    }

    private static String joinWhitelist(List<String> whitelist) {
        if (whitelist == null || whitelist.isEmpty()) {
            return "";
        }
        // Joined with ", " so that parseWhitelist reads it back into the same entries.
        return String.join(", ", whitelist);
    }

    private static String formatNumber(double value) {
        // Whole numbers show without decimals (128.0 becomes "128"); others show one decimal place
        // (12.34 becomes "12.3").
        if (value == Math.rint(value)) {
            return Integer.toString((int)value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * Row geometry: labels start at left, and controls start labelWidth further right and span
     * controlWidth.
     */
    private record Layout(int left, int top, int labelWidth, int controlWidth) {
        private int controlLeft() {
            return left + labelWidth;
        }

        private int rowY(int row) {
            // Rows are 24 px apart, so row 3 starts at top + 72.
            return top + row * ROW_HEIGHT;
        }
    }

    // Picks whichever screen-switching method the running Minecraft version provides.
    private static final class MinecraftScreenMethods {
        private static final Method SHOW_SCREEN;

        static {
            // Tries setScreenAndShow first and falls back to setScreen; if neither exists, class
            // setup throws ExceptionInInitializerError the first time the screen closes.
            Method showScreen;
            try {
                showScreen = Minecraft.class.getMethod("setScreenAndShow", Screen.class);
            } catch (NoSuchMethodException ignored) {
                try {
                    showScreen = Minecraft.class.getMethod("setScreen", Screen.class);
                } catch (NoSuchMethodException exception) {
                    throw new ExceptionInInitializerError(exception);
                }
            }
            SHOW_SCREEN = showScreen;
        }
    }
}

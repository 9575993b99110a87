/*
 * Gives Mod Menu a factory that opens SafeAfkConfigScreen with the current screen as its parent.
 */
package io.github.obdetro.safeafk.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import io.github.obdetro.safeafk.screen.SafeAfkConfigScreen;

public final class SafeAfkModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SafeAfkConfigScreen::new;
    }
}

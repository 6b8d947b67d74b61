// Stand-in for Mod Menu (not the real Mod Menu).
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;

public final class ModMenu {
    private ModMenu() {}

    /** The config screen of the first mod that offers one, over parent; null when none does. */
    public static Screen getConfigScreen(Screen parent) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            Screen screen = api.getModConfigScreenFactory().create(parent);
            if (screen != null) return screen;
        }
        return null;
    }
}

/*
 * Tests the screen that ModMenu returns for this mod: two toggle buttons plus Done, where clicking
 * a toggle only changes its label and pending value. The file changes when the screen closes, by
 * Done or by Escape, and closing returns to the parent screen given to ModMenu.
 */
package nl.jalneria.dice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.ModMenu;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** The config screen that Mod Menu opens for the mod. */
class DiceConfigScreenTest {
    private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("dice.json");

    /**
     * Clicks both toggles once on each open, so every open flips both settings against what was
     * last saved.
     */
    private static List<AbstractWidget> open(Minecraft minecraft, Screen parent) {
        Screen screen = ModMenu.getConfigScreen(parent);
        assertInstanceOf(DiceConfigScreen.class, screen);
        minecraft.setScreen(screen);
        screen.children().get(0).onClick();
        screen.children().get(1).onClick();
        return screen.children();
    }

    @Test
    void modMenuOpensTogglesThatSaveOnlyOnDoneOrEscape() throws IOException {
        TestGame.clear();
        DiceConfig.load();
        DiceConfig.get().skeletonsEnabled = true;
        DiceConfig.get().announcementsEnabled = true;
        DiceConfig.save();
        String saved = Files.readString(CONFIG);
        Minecraft minecraft = new Minecraft(320, 240);
        Screen parent = new Screen(Component.literal("Mods")) { };
        minecraft.setScreen(parent);

        List<AbstractWidget> buttons = open(minecraft, parent);
        assertEquals(List.of("Die-Caster Skeletons: OFF", "Chat Announcements: OFF", "Done"),
                buttons.stream().map(b -> b.getMessage().getString()).toList());
        // Toggling alone leaves the file untouched even though the labels already read OFF.
        assertEquals(saved, Files.readString(CONFIG));
        buttons.get(2).onClick();
        assertSame(parent, minecraft.screen());
        // Done writes both flipped values; the expected file is the earlier one with each true
        // turned to false.
        assertEquals(saved.replace("true", "false"), Files.readString(CONFIG));

        buttons = open(minecraft, parent);
        // The second open starts from the saved false values, so one click brings the first toggle
        // back to ON.
        assertEquals("Die-Caster Skeletons: ON", buttons.get(0).getMessage().getString());
        assertTrue(minecraft.screen().keyPressed(Screen.KEY_ESCAPE));
        assertSame(parent, minecraft.screen());
        // Escape also saves, so the file returns to the original all-true text.
        assertEquals(saved, Files.readString(CONFIG));
    }
}

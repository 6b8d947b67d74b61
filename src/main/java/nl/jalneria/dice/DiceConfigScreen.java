/*
 * The two toggle buttons change the live DiceConfig object directly, so a change applies in memory
 * at once but is written to disk only when onClose runs. That happens through Done or any other
 * path that calls onClose.
 */
package nl.jalneria.dice;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * In-game settings screen with toggles for the dice config options. The config is saved on close.
 */
public class DiceConfigScreen extends Screen {

    private final Screen parent;

    public DiceConfigScreen(Screen parent) {
        super(Component.literal("Dice Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        DiceConfig config = DiceConfig.get();
        // The x offset is half the 200-pixel button width, which centres the buttons. y starts 30
        // above the midpoint, and the buttons sit at y, y+24 and y+52, leaving a larger gap before
        // Done.
        int x = this.width / 2 - 100;
        int y = this.height / 2 - 30;

        addRenderableWidget(Button.builder(skeletonsLabel(config), button -> {
            // Each toggle flips its field and then rebuilds its own label from the new value, so
            // the button text tracks the config state.
            config.skeletonsEnabled = !config.skeletonsEnabled;
            button.setMessage(skeletonsLabel(config));
        }).bounds(x, y, 200, 20).build());

        addRenderableWidget(Button.builder(announcementsLabel(config), button -> {
            config.announcementsEnabled = !config.announcementsEnabled;
            button.setMessage(announcementsLabel(config));
        }).bounds(x, y + 24, 200, 20).build());

        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(x, y + 52, 200, 20).build());
    }

    private static Component skeletonsLabel(DiceConfig config) {
        return Component.literal("Die-Caster Skeletons: " + (config.skeletonsEnabled ? "ON" : "OFF"));
    }

    private static Component announcementsLabel(DiceConfig config) {
        return Component.literal("Chat Announcements: " + (config.announcementsEnabled ? "ON" : "OFF"));
    }

    @Override
    public void onClose() {
        DiceConfig.save();
        // The save above runs even when there is no client to hand the parent screen back to.
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }
}

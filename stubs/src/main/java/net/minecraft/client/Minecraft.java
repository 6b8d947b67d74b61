// Stand-in for Minecraft's client (not the real game).
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    private final int width;
    private final int height;
    private Screen screen;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Screen screen() { return screen; }

    /** Closes the open screen's place and opens the new one (null: back to the game) at the window's size. */
    public void setScreen(Screen newScreen) {
        this.screen = newScreen;
        if (newScreen != null) newScreen.init(this, width, height);
    }
}

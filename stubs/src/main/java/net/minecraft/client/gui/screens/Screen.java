// Stand-in for Minecraft's Screen (not the real game).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static final int KEY_ESCAPE = 256;
    public int width;
    public int height;
    protected Minecraft minecraft;
    private final Component title;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Lays the screen out afresh at this size. */
    public final void init(Minecraft client, int newWidth, int newHeight) {
        this.minecraft = client;
        this.width = newWidth;
        this.height = newHeight;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() { return widgets; }

    /**
     * Escape always closes the screen here; the game's screen first asks shouldCloseOnEsc and
     * stays open when that is false.
     */
    public boolean keyPressed(int key) {
        if (key != KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public void onClose() {
        if (minecraft != null) minecraft.setScreen(null);
    }
}

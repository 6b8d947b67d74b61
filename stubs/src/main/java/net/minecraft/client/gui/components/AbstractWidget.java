// Stand-in for Minecraft's AbstractWidget (not the real game).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Bounds are final here; the game's widgets can be moved with setX and setY.
 */
public abstract class AbstractWidget {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }

    public void setMessage(Component newMessage) { this.message = newMessage; }

    /** A click on the widget. */
    public abstract void onClick();
}

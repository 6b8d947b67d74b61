// Stand-in for Minecraft's ChatFormatting (not the real game).
package net.minecraft;

public enum ChatFormatting {
    GRAY(0xAAAAAA), ITALIC(-1);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public boolean isColor() { return color >= 0; }

    public int getColor() { return color; }
}

// Stand-in for Minecraft's Style (not the real game).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, Boolean bold, Boolean italic) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(TextColor newColor) { return new Style(newColor, bold, italic); }

    public Style withColor(ChatFormatting format) {
        // Only colors and ITALIC apply here; the game also applies bold and the other formats.
        return format.isColor() ? withColor(TextColor.fromRgb(format.getColor())) : withItalic(format == ChatFormatting.ITALIC ? true : italic);
    }

    public Style withItalic(Boolean newItalic) { return new Style(color, bold, newItalic); }

    public Style withBold(Boolean newBold) { return new Style(color, newBold, italic); }

    public TextColor getColor() { return color; }
}

// Stand-in for Minecraft's Brightness (not the real game).
package net.minecraft.util;

public record Brightness(int block, int sky) {
}

// Stand-in for Minecraft's DataComponentType (not the real game).
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}

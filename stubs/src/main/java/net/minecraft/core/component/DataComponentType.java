// Stand-in for Minecraft's DataComponentType (not the real game): the key of one item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}

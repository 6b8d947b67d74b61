// Stand-in for Minecraft's Property (not the real game).
package net.minecraft.world.level.block.state.properties;

/** A named block state property. */
public record Property<T>(String name) {
}

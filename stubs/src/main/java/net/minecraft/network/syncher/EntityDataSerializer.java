// Stand-in for Minecraft's EntityDataSerializer (not the real game).
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(Class<T> type) {
}

// Stand-in for Minecraft's EntityDataSerializer (not the real game): the type of one synched value.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(Class<T> type) {
}

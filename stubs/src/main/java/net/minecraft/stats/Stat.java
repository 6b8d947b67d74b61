// Stand-in for Minecraft's Stat (not the real game).
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value, StatFormatter formatter) {
}

// Stand-in for Minecraft's StatFormatter (not the real game).
package net.minecraft.stats;

@FunctionalInterface
public interface StatFormatter {
    StatFormatter DEFAULT = Integer::toString;

    String format(int value);
}

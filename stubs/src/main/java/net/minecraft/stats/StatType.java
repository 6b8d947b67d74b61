// Stand-in for Minecraft's StatType (not the real game).
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public Stat<T> get(T value, StatFormatter formatter) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v, formatter));
    }

    public Stat<T> get(T value) {
        return get(value, StatFormatter.DEFAULT);
    }
}

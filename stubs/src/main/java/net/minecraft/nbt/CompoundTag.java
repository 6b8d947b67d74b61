// Stand-in for Minecraft's CompoundTag (not the real game).
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Holds only ints and int arrays; the game's CompoundTag holds any tag.
 */
public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) { values.put(key, value); }

    public void putIntArray(String key, int[] value) { values.put(key, value.clone()); }

    public boolean contains(String key) { return values.containsKey(key); }

    public int getIntOr(String key, int fallback) {
        return values.get(key) instanceof Integer value ? value : fallback;
    }

    public Optional<int[]> getIntArray(String key) {
        return values.get(key) instanceof int[] value ? Optional.of(value.clone()) : Optional.empty();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof int[] a ? a.clone() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompoundTag other) || !other.values.keySet().equals(values.keySet())) return false;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object theirs = other.values.get(e.getKey());
            if (!(e.getValue() instanceof int[] a ? theirs instanceof int[] b && Arrays.equals(a, b) : e.getValue().equals(theirs))) return false;
        }
        return true;
    }

    /**
     * Hashes keys only; the game's hashes the whole map.
     */
    @Override
    public int hashCode() { return values.keySet().hashCode(); }
}

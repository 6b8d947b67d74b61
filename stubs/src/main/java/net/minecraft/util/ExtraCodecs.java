// Stand-in for Minecraft's ExtraCodecs (not the real game).
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public final class ExtraCodecs {
    private ExtraCodecs() {}

    public static final class LateBoundIdMapper<I, V> {
        private final Map<I, V> values = new HashMap<>();

        public void put(I id, V value) {
            values.put(id, value);
        }

        public V getValue(I id) {
            return values.get(id);
        }
    }
}

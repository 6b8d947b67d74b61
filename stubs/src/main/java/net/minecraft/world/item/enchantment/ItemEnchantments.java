// Stand-in for Minecraft's ItemEnchantments (not the real game).
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }

    public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }

    @Override
    public boolean equals(Object o) { return o instanceof ItemEnchantments other && other.levels.equals(levels); }

    @Override
    public int hashCode() { return levels.hashCode(); }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments base) {
            this.levels = new LinkedHashMap<>(base.levels);
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            // Levels are not capped here, unlike the game, which clamps them to 255.
            if (level <= 0) levels.remove(enchantment);
            else levels.put(enchantment, level);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}

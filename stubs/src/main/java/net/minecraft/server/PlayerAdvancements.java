// Stand-in for Minecraft's PlayerAdvancements (not the real game).
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;

public class PlayerAdvancements {
    private final Map<Identifier, Set<String>> awarded = new HashMap<>();

    /** Awards one criterion; true when it was not awarded before. */
    public boolean award(AdvancementHolder advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        return awarded.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
    }

    public boolean isDone(AdvancementHolder advancement) {
        return awarded.getOrDefault(advancement.id(), Set.of()).containsAll(advancement.criteria());
    }
}

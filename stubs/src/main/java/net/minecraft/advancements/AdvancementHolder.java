// Stand-in for Minecraft's AdvancementHolder (not the real game).
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Set<String> criteria) {
}

// Stand-in for Minecraft's Enchantment (not the real game).
package net.minecraft.world.item.enchantment;

public record Enchantment(String description, int maxLevel) {
}

// Stand-in for Minecraft's Enchantment (not the real game): a data-driven enchantment's description and top level.
package net.minecraft.world.item.enchantment;

public record Enchantment(String description, int maxLevel) {
    public int getMaxLevel() { return maxLevel; }
}

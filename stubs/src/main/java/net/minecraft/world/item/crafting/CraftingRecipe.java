// Stand-in for Minecraft's CraftingRecipe (not the real game).
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<CraftingInput> {
    CraftingBookCategory category();
}

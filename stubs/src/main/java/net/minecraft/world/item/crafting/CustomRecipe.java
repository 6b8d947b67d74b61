// Stand-in for Minecraft's CustomRecipe (not the real game).
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {
    @Override
    public abstract RecipeSerializer<? extends CustomRecipe> getSerializer();
}

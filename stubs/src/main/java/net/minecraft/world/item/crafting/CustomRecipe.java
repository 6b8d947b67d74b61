// Stand-in for Minecraft's CustomRecipe (not the real game): a crafting recipe written in code.
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {
    @Override
    public abstract RecipeSerializer<? extends CustomRecipe> getSerializer();
}

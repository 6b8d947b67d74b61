// Stand-in for Minecraft's Recipe (not the real game).
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<I extends RecipeInput> {
    boolean matches(I input, Level level);

    ItemStack assemble(I input);

    RecipeSerializer<? extends Recipe<I>> getSerializer();
}

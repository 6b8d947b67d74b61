// Stand-in for Minecraft's ResultContainer (not the real game).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Uses the default split removeItem; the game's ResultContainer hands over the whole stack.
 */
public class ResultContainer implements Container {
    private ItemStack result = ItemStack.EMPTY;

    @Override
    public int getContainerSize() { return 1; }

    @Override
    public ItemStack getItem(int slot) { return result; }

    @Override
    public void setItem(int slot, ItemStack stack) { this.result = stack; }
}

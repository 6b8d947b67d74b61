// Stand-in for Minecraft's ResultSlot (not the real game).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot {
    private final CraftingContainer craftSlots;
    private final ResultContainer container;

    public ResultSlot(CraftingContainer craftSlots, ResultContainer container) {
        this.craftSlots = craftSlots;
        this.container = container;
    }

    public ItemStack getItem() { return container.getItem(0); }

    public void onTake(Player player, ItemStack stack) {
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            // One item is taken from each non-empty stack and no remainders, such as empty
            // buckets, are left, unlike the game, which also awards crafting stats.
            if (!craftSlots.getItem(i).isEmpty()) craftSlots.removeItem(i, 1);
        }
    }
}

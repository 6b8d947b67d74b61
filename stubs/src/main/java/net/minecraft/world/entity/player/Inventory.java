// Stand-in for Minecraft's Inventory (not the real game).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    private ItemStack offhand = ItemStack.EMPTY;
    private int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) { this.selected = slot; }

    public ItemStack getSelectedItem() { return items[selected]; }

    public ItemStack getOffhand() { return offhand; }

    public void setOffhand(ItemStack stack) { this.offhand = stack; }

    /** Puts the stack into this slot when it is empty or holds the same item and components; true when all of it went in. */
    public boolean add(int slot, ItemStack stack) {
        ItemStack there = items[slot];
        if (there.isEmpty()) {
            items[slot] = stack.copy();
            stack.setCount(0);
            return true;
        }
        if (!ItemStack.isSameItemSameComponents(there, stack)) return false;
        int moved = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
        there.grow(moved);
        stack.shrink(moved);
        return stack.isEmpty();
    }

    /** Fills matching stacks first, then empty slots; true when all of it went in. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (!items[i].isEmpty()) add(i, stack);
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) add(i, stack);
        }
        return stack.isEmpty();
    }
}

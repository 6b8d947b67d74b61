// Stand-in for Minecraft's CraftingInput (not the real game).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Unlike the game's CraftingInput, which also offers getItem(x, y) and an ingredient count, this
 * stub reads items only by flat index.
 */
public final class CraftingInput implements RecipeInput {
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    /** The smallest rectangle of the grid that holds every non-empty slot, as the game builds it. */
    public static CraftingInput of(int gridWidth, int gridHeight, List<ItemStack> grid) {
        int minX = gridWidth, minY = gridHeight, maxX = -1, maxY = -1;
        for (int i = 0; i < grid.size(); i++) {
            if (grid.get(i).isEmpty()) continue;
            minX = Math.min(minX, i % gridWidth);
            maxX = Math.max(maxX, i % gridWidth);
            minY = Math.min(minY, i / gridWidth);
            maxY = Math.max(maxY, i / gridWidth);
        }
        if (maxX < 0) return new CraftingInput(0, 0, List.of());
        List<ItemStack> trimmed = new java.util.ArrayList<>();
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) trimmed.add(grid.get(x + y * gridWidth));
        }
        return new CraftingInput(maxX - minX + 1, maxY - minY + 1, trimmed);
    }

    public int width() { return width; }

    public int height() { return height; }

    @Override
    public int size() { return items.size(); }

    @Override
    public ItemStack getItem(int index) { return items.get(index); }
}

// Stand-in for Minecraft's LootItem (not the real game).
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

/** A pool entry that gives one stack of an item, passed through its functions. */
public class LootItem {
    /**
     * Entries here carry no weight, quality or conditions of their own, unlike the game's item
     * entries.
     */
    private final Item item;
    private final List<LootItemFunction> functions;

    private LootItem(Item item, List<LootItemFunction> functions) {
        this.item = item;
        this.functions = functions;
    }

    public static Builder lootTableItem(ItemLike item) {
        return new Builder(item.asItem());
    }

    public void createItemStack(Consumer<ItemStack> output, RandomSource random) {
        ItemStack stack = new ItemStack(item);
        for (LootItemFunction function : functions) stack = function.apply(stack, random);
        if (!stack.isEmpty()) output.accept(stack);
    }

    public static final class Builder {
        private final Item item;
        private final List<LootItemFunction> functions = new ArrayList<>();

        private Builder(Item item) {
            this.item = item;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public LootItem build() { return new LootItem(item, List.copyOf(functions)); }
    }
}

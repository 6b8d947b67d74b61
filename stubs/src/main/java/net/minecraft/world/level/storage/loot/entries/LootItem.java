// Stand-in for Minecraft's LootItem (not the real game).
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public class LootItem extends LootPoolSingletonContainer {
    private final Item item;

    private LootItem(Item item, List<LootItemFunction> functions) {
        super(functions);
        this.item = item;
    }

    public static LootPoolSingletonContainer.Builder<?> lootTableItem(ItemLike item) {
        return new ItemBuilder(item.asItem());
    }

    @Override
    protected ItemStack createStack() { return new ItemStack(item); }

    private static final class ItemBuilder extends LootPoolSingletonContainer.Builder<ItemBuilder> {
        private final Item item;

        private ItemBuilder(Item item) {
            this.item = item;
        }

        @Override
        protected ItemBuilder getThis() { return this; }

        @Override
        public LootPoolEntryContainer build() { return new LootItem(item, List.copyOf(functions)); }
    }
}

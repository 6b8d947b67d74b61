// Stand-in for Minecraft's SetItemCountFunction (not the real game).
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public record SetItemCountFunction(NumberProvider count) implements LootItemFunction {
    public static LootItemFunction.Builder setCount(NumberProvider count) {
        return () -> new SetItemCountFunction(count);
    }

    @Override
    public ItemStack apply(ItemStack stack, RandomSource random) {
        // There is no add mode here: the rolled count always replaces the old one.
        stack.setCount(count.getInt(random));
        return stack;
    }
}

// Stand-in for Minecraft's SetEnchantmentsFunction (not the real game).
package net.minecraft.world.level.storage.loot.functions;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public record SetEnchantmentsFunction(Map<Holder<Enchantment>, NumberProvider> enchantments) implements LootItemFunction {
    @Override
    public ItemStack apply(ItemStack stack, RandomSource random) {
        ItemEnchantments.Mutable levels = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(stack));
        // There is no add mode: each listed level replaces the stack's, and a plain book is not
        // turned into an enchanted book as in the game.
        enchantments.forEach((enchantment, level) -> levels.set(enchantment, level.getInt(random)));
        stack.set(stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, levels.toImmutable());
        return stack;
    }

    public static class Builder implements LootItemFunction.Builder {
        private final Map<Holder<Enchantment>, NumberProvider> enchantments = new LinkedHashMap<>();

        public Builder withEnchantment(Holder<Enchantment> enchantment, NumberProvider level) {
            enchantments.put(enchantment, level);
            return this;
        }

        @Override
        public LootItemFunction build() { return new SetEnchantmentsFunction(enchantments); }
    }
}

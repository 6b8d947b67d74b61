// Stand-in for Minecraft's LootPoolSingletonContainer (not the real game).
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    private final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(List<LootItemFunction> functions) {
        this.functions = functions;
    }

    protected abstract ItemStack createStack();

    @Override
    public void createItemStack(Consumer<ItemStack> output, RandomSource random) {
        ItemStack stack = createStack();
        for (LootItemFunction function : functions) stack = function.apply(stack, random);
        if (!stack.isEmpty()) output.accept(stack);
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected final List<LootItemFunction> functions = new ArrayList<>();

        protected abstract T getThis();

        public T apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return getThis();
        }
    }
}

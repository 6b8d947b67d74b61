// Stand-in for Minecraft's LootItemFunction (not the real game).
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public interface LootItemFunction {
    ItemStack apply(ItemStack stack, RandomSource random);

    interface Builder {
        LootItemFunction build();
    }
}

// Stand-in for Minecraft's LootItemRandomChanceCondition (not the real game).
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.util.RandomSource;

/**
 * Tests a random source, not the game's loot context.
 */
public record LootItemRandomChanceCondition(float chance) implements LootItemCondition {
    public static LootItemCondition.Builder randomChance(float chance) {
        return () -> new LootItemRandomChanceCondition(chance);
    }

    @Override
    public boolean test(RandomSource random) { return random.nextFloat() < chance; }
}

/*
 * Registers a loot-table modify listener that ignores every table but the vanilla simple dungeon
 * chest, resolves Luck through the registries passed to the event, and appends one extra pool to
 * that table's builder; tables built before register runs get nothing.
 */
package nl.jalneria.dice;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

import nl.jalneria.dice.item.SlingshotItem;

/**
 * Adds a pool with a Luck enchanted book to dungeon chests (one roll, 20% chance).
 */
public final class DiceLuck {

    /**
     * Compared by equality with each table key the event reports.
     */
    private static final ResourceKey<LootTable> SIMPLE_DUNGEON =
            ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace("chests/simple_dungeon"));
    /**
     * Checked once per chest for the whole single-roll pool, so a chest gets either one Luck book
     * (1 in 5) or none.
     */
    private static final float CHANCE = 0.2F;

    private DiceLuck() {
    }

    public static void register() {
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            if (!key.equals(SIMPLE_DUNGEON)) return;

            // If Luck is absent from the registry, injection is skipped quietly instead of
            // throwing.
            Holder<Enchantment> luck = registries.lookupOrThrow(Registries.ENCHANTMENT).get(SlingshotItem.LUCK).orElse(null);
            if (luck == null) return;

            // Added beside the table's own pools rather than replacing them; the book's Luck level
            // is fixed at 1.
            tableBuilder.withPool(LootPool.lootPool()
                    .setRolls(ConstantValue.exactly(1.0F))
                    .when(LootItemRandomChanceCondition.randomChance(CHANCE))
                    .add(LootItem.lootTableItem(Items.ENCHANTED_BOOK)
                            .apply(new SetEnchantmentsFunction.Builder()
                                    .withEnchantment(luck, ConstantValue.exactly(1.0F)))));
        });
    }
}

// Stand-in for Minecraft's LootTable (not the real game).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootTable {
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = pools;
    }

    public static Builder lootTable() { return new Builder(); }

    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> items = new ArrayList<>();
        // Stacks are kept as made; the game splits any stack above its maximum stack size into
        // several stacks.
        for (LootPool pool : pools) pool.addRandomItems(items::add, random);
        return items;
    }

    /** Reads pools of item entries, with set_count functions and random_chance conditions. */
    public static Builder fromJson(JsonObject json) {
        Builder table = lootTable();
        if (!json.has("pools")) return table;
        for (JsonElement poolJson : json.getAsJsonArray("pools")) {
            JsonObject poolObject = poolJson.getAsJsonObject();
            LootPool.Builder pool = LootPool.lootPool().setRolls(NumberProvider.fromJson(poolObject.get("rolls")));
            // Every condition is read as random_chance and every function as set_count, whatever
            // its type field says; the game picks each kind by that field.
            for (JsonElement condition : poolObject.has("conditions") ? poolObject.getAsJsonArray("conditions") : new com.google.gson.JsonArray()) {
                pool.when(LootItemRandomChanceCondition.randomChance(condition.getAsJsonObject().get("chance").getAsFloat()));
            }
            for (JsonElement entryJson : poolObject.getAsJsonArray("entries")) {
                JsonObject entryObject = entryJson.getAsJsonObject();
                LootItem.Builder entry = LootItem.lootTableItem(
                        BuiltInRegistries.ITEM.getValue(Identifier.parse(entryObject.get("name").getAsString())));
                for (JsonElement function : entryObject.has("functions") ? entryObject.getAsJsonArray("functions") : new com.google.gson.JsonArray()) {
                    entry.apply(SetItemCountFunction.setCount(NumberProvider.fromJson(function.getAsJsonObject().get("count"))));
                }
                pool.add(entry);
            }
            table.withPool(pool);
        }
        return table;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public LootTable build() { return new LootTable(List.copyOf(pools)); }
    }
}
